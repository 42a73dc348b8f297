/*
 * Pairs an error message with the SDK transaction id, building both from a nested map in fromMap.
 */
package com.solvolia.nudetect

/**
 * An EMVCo error message (Erro) that ended a challenge, for the SDK transaction it belongs to.
 */
data class EMVProtocolErrorEvent(
    val errorMessage: ErrorMessage,
    val sdkTransactionID: String?
) {
    data class ErrorMessage(
        val errorCode: String?,
        val errorDescription: String?,
        val errorDetails: String?,
        val transactionID: String?
    )

    companion object {
        fun fromMap(map: Map<String, Any?>): EMVProtocolErrorEvent {
            // The errorMessage entry must be a map. If it is missing or has another type, the cast
            // throws, so fromMap fails rather than returning an empty message.
            val message = map["errorMessage"] as Map<*, *>
            return EMVProtocolErrorEvent(
                ErrorMessage(
                    message["errorCode"] as String?,
                    message["errorDescription"] as String?,
                    message["errorDetails"] as String?,
                    message["transactionID"] as String?
                ),
                map["SDKTransactionID"] as String?
            )
        }
    }
}
