/*
 * Adapts a library Transaction to the EMVTransaction interface: each method calls the wrapped
 * transaction, converts library objects into the nudetect and EMV-prefixed types, and rethrows the
 * library exceptions it catches as their EMV counterparts. Results and events are turned into
 * string-keyed maps and passed to the target type's fromMap. A challenge copies the caller's
 * parameters into a new ChallengeParameters, then passes an anonymous ChallengeStatusReceiver that
 * forwards every callback to the caller's receiver after converting its event.
 */
package com.solvolia.threeds.core

import android.app.Activity
import android.app.ProgressDialog

import com.solvolia.nudetect.EMVAuthenticationRequestParameters
import com.solvolia.nudetect.EMVChallengeStatusReceiver
import com.solvolia.nudetect.EMVCompletionEvent
import com.solvolia.nudetect.EMVProtocolErrorEvent
import com.solvolia.nudetect.EMVRuntimeErrorEvent

import org.emvco.threeds.core.ChallengeParameters
import org.emvco.threeds.core.ChallengeStatusReceiver
import org.emvco.threeds.core.CompletionEvent
import org.emvco.threeds.core.ProtocolErrorEvent
import org.emvco.threeds.core.RuntimeErrorEvent
import org.emvco.threeds.core.Transaction
import org.emvco.threeds.core.exceptions.InvalidInputException
import org.emvco.threeds.core.exceptions.SDKRuntimeException

class EMVTransactionImpl(private val transaction: Transaction) : EMVTransaction {
    override fun getAuthenticationRequestParameters(): EMVAuthenticationRequestParameters {
        try {
            // The wrapped getAuthenticationRequestParameters is called once per key, six times in
            // all, and the map keys are the names fromMap receives, so renaming one changes what
            // it gets.
            return EMVAuthenticationRequestParameters.fromMap(
                mapOf(
                    "deviceData" to transaction.getAuthenticationRequestParameters().getDeviceData(),
                    "messageVersion" to transaction.getAuthenticationRequestParameters().getMessageVersion(),
                    "sdkAppID" to transaction.getAuthenticationRequestParameters().getSDKAppID(),
                    "sdkEphemeralPublicKey" to transaction.getAuthenticationRequestParameters().getSDKEphemeralPublicKey(),
                    "sdkReferenceNumber" to transaction.getAuthenticationRequestParameters().getSDKReferenceNumber(),
                    "sdkTransactionID" to transaction.getAuthenticationRequestParameters().getSDKTransactionID()
                )
            )
        } catch (e: SDKRuntimeException) {
            // Only SDKRuntimeException is translated, keeping its message, error code and cause.
            throw EMVSDKRuntimeException(e.message, e.errorCode, e.cause)
        }
    }

    override fun getProgressView(activity: Activity): ProgressDialog {
        try {
            return transaction.getProgressView(activity)
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        }
    }

    override fun doChallenge(
        activity: Activity,
        challengeParams: EMVChallengeParameters,
        callback: EMVChallengeStatusReceiver,
        timeout: Int
    ) {
        // The copy happens before the try block, so anything thrown while setting these fields
        // escapes without translation into an EMV exception.
        val challengeParameters = ChallengeParameters().apply {
            setAcsRefNumber(challengeParams.acsRefNumber)
            setAcsSignedContent(challengeParams.acsSignedContent)
            setAcsTransactionID(challengeParams.acsTransactionID)
            set3DSServerTransactionID(challengeParams.threeDSServerTransactionID)
        }
        try {
            // Only an InvalidInputException thrown by this call itself is translated; if the
            // library invokes the receiver methods after doChallenge returns, anything they throw
            // is outside this try.
            transaction.doChallenge(
                activity, challengeParameters,
                object : ChallengeStatusReceiver {
                    // Cancellation and timeout carry no event, so they are forwarded directly.
                    override fun cancelled() {
                        callback.cancelled()
                    }

                    // The error fields go into a map nested under errorMessage, beside a top-level
                    // SDKTransactionID key whose capitalisation differs from sdkTransactionID in
                    // the completion event, so each must match its own fromMap.
                    override fun protocolError(protocolError: ProtocolErrorEvent) {
                        callback.protocolError(
                            EMVProtocolErrorEvent.fromMap(
                                mapOf(
                                    "errorMessage" to mapOf(
                                        "errorCode" to protocolError.getErrorMessage().getErrorCode(),
                                        "errorDescription" to protocolError.getErrorMessage().getErrorDescription(),
                                        "errorDetails" to protocolError.getErrorMessage().getErrorDetails(),
                                        "transactionID" to protocolError.getErrorMessage().getTransactionID(),
                                    ),
                                    "SDKTransactionID" to protocolError.getSDKTransactionID()
                                )
                            )
                        )
                    }

                    override fun runtimeError(runtimeError: RuntimeErrorEvent) {
                        callback.runtimeError(
                            EMVRuntimeErrorEvent.fromMap(
                                mapOf(
                                    "errorCode" to runtimeError.getErrorCode(),
                                    "errorMessage" to runtimeError.getErrorMessage()
                                )
                            )
                        )
                    }

                    // The transaction ID and status are copied as they are, with no check of the
                    // status value here.
                    override fun completed(completionEvent: CompletionEvent) {
                        callback.completed(
                            EMVCompletionEvent.fromMap(
                                mapOf(
                                    "sdkTransactionID" to completionEvent.getSDKTransactionID(),
                                    "transactionStatus" to completionEvent.getTransactionStatus()
                                )
                            )
                        )
                    }

                    override fun timedout() {
                        callback.timedout()
                    }
                }, timeout
            )
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        }
    }

    override fun close() {
        // Close is forwarded with no exception translation.
        transaction.close()
    }
}
