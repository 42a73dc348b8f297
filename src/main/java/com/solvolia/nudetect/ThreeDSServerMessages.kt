package com.solvolia.nudetect

/**
 * The 3DS server's answer to init: its transaction id, the message versions it supports, the one
 * it chose, and its directory server.
 */
data class SupportedVersionsResponse(
    val threeDSServerTransID: String?,
    val messageVersion: String?,
    val supportedVersions: List<String>?,
    val dsIdentifier: String?
)

/**
 * The 3DS server's answer to challengeRequest (the ARes): transStatus "C" asks for a challenge.
 */
data class AuthenticationResponse(
    val transStatus: String?,
    val threeDSServerTransID: String?,
    val acsTransID: String?,
    val acsRefNumber: String?,
    val acsSignedContent: String?,
    val messageVersion: String?
)

/**
 * The 3DS server's answer to appFinalChallengeResponse: the outcome of the challenge.
 */
data class WidgetOutcomeMessage(
    val transStatus: String?,
    val threeDSServerTransID: String?,
    val acsTransID: String?
)

/**
 * What transaction.error receives.
 */
data class Error(val message: String)
