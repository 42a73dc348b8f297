/*
 * A finished challenge's transaction id and status; fromMap reads both, and missing keys give
 * null.
 */
package com.solvolia.nudetect

data class EMVCompletionEvent(
    val sdkTransactionID: String?,
    val transactionStatus: String?
) {
    companion object {
        fun fromMap(map: Map<String, Any?>) = EMVCompletionEvent(
            map["sdkTransactionID"] as String?,
            map["transactionStatus"] as String?
        )
    }
}
