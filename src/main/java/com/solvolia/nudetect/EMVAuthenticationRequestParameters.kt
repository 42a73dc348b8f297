/*
 * Holds the six authentication request values the SDK produces and rebuilds them from a
 * string-keyed map in fromMap.
 */
package com.solvolia.nudetect

/**
 * The SDK's part of the authentication request (AReq), under the EMVCo field names.
 */
data class EMVAuthenticationRequestParameters(
    val deviceData: String?,
    val messageVersion: String?,
    val sdkAppID: String?,
    val sdkEphemeralPublicKey: String?,
    val sdkReferenceNumber: String?,
    val sdkTransactionID: String?
) {
    companion object {
        /**
         * A missing key gives null, but a present value that is not a String makes the cast throw
         * ClassCastException.
         */
        fun fromMap(map: Map<String, Any?>) = EMVAuthenticationRequestParameters(
            map["deviceData"] as String?,
            map["messageVersion"] as String?,
            map["sdkAppID"] as String?,
            map["sdkEphemeralPublicKey"] as String?,
            map["sdkReferenceNumber"] as String?,
            map["sdkTransactionID"] as String?
        )
    }
}
