package com.solvolia.nudetect.internal

/**
 * The action field sent to the 3DS server; the text is the value sent.
 */
enum class Action(private val action: String) {
    INIT("init"),
    CHALLENGE_REQUEST("challengeRequest"),
    APP_FINAL_CHALLENGE_RESPONSE("appFinalChallengeResponse");

    /**
     * toString gives the wire value, such as "init", not the constant name.
     */
    override fun toString() = action
}
