package com.solvolia.nudetect

/**
 * Receives how a challenge ended; exactly one of these is called per challenge.
 */
interface EMVChallengeStatusReceiver {
    /**
     * Only completed carries a transaction status for the final request.
     */
    fun completed(completionEvent: EMVCompletionEvent)
    fun cancelled()
    fun timedout()
    fun protocolError(protocolErrorEvent: EMVProtocolErrorEvent)
    fun runtimeError(runtimeErrorEvent: EMVRuntimeErrorEvent)
}
