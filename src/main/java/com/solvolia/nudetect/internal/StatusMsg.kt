/*
 * Pairs each failure kind with a fixed sentence that toString exposes, so a kind becomes
 * user-facing text without a lookup table.
 */
package com.solvolia.nudetect.internal

/**
 * Why the widget's flow failed; the text is the message transaction.error receives.
 */
enum class StatusMsg(private val message: String) {
    ACTIVITY_NOT_FOUND("The placeholder activity is no longer available"),
    INVALID_ENDPOINT("The endpoint is not a valid URL"),
    THREE_DSSDK_INITIALIZATION_FAILURE("The 3DS SDK could not be initialized"),
    JSON_DECODE_FAILURE("The 3DS server's answer is not a JSON object"),
    REQUEST_FAILURE("The request to the 3DS server failed"),
    CHALLENGE_CANCELLED("The challenge was cancelled"),
    CHALLENGE_TIMED_OUT("The challenge timed out"),
    CHALLENGE_PROTOCOL_ERROR("The challenge ended with a protocol error"),
    CHALLENGE_RUNTIME_ERROR("The challenge ended with a runtime error");

    /**
     * Authenticator.fail uses this text alone or as "text: details", for example "The request to
     * the 3DS server failed: timeout".
     */
    override fun toString() = message
}
