/*
 * A runtime error's code and message; fromMap reads both and leaves absent keys null.
 */
package com.solvolia.nudetect

data class EMVRuntimeErrorEvent(
    val errorCode: String?,
    val errorMessage: String?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>) = EMVRuntimeErrorEvent(
            map["errorCode"] as String?,
            map["errorMessage"] as String?
        )
    }
}
