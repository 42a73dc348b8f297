/*
 * Drives one 3DS authentication as a chain of asynchronous callbacks. authenticate sends init,
 * uses its answer to create an EMV transaction, and sends the authentication request. When the
 * answer asks for a challenge, challenge runs the SDK challenge, and its completion posts the
 * final result. Every request passes through send, which calls the httpConnection hooks, decodes
 * the JSON answer with the shared Gson and hands the typed value to the next step. Any failure
 * stops the chain and goes through fail.
 */
package com.solvolia.threeds.widget.internal

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.solvolia.nudetect.AuthenticationResponse
import com.solvolia.nudetect.EMVAuthenticationRequestParameters
import com.solvolia.nudetect.EMVChallengeStatusReceiver
import com.solvolia.nudetect.EMVCompletionEvent
import com.solvolia.nudetect.EMVProtocolErrorEvent
import com.solvolia.nudetect.EMVRuntimeErrorEvent
import com.solvolia.nudetect.Error
import com.solvolia.nudetect.SupportedVersionsResponse
import com.solvolia.nudetect.WidgetOutcomeMessage
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.core.EMVChallengeParameters
import com.solvolia.threeds.core.EMVTransaction
import com.solvolia.threeds.core.ThreeDSSDK
import com.solvolia.threeds.widget.INdsConnectionFactory
import com.solvolia.threeds.widget.ThreeDSCallbacks
import com.solvolia.threeds.widget.ThreeDSRequest
import com.solvolia.threeds.widget.ThreeDSResponse

/**
 * Runs one 3DS authentication against the 3DS server at hostName: versions (init), the
 * authentication request (challengeRequest) and, when the server asks for one, the challenge and
 * its final result (appFinalChallengeResponse). Every failure reaches transaction.error once.
 */
class Authenticator(
    private val hostName: String,
    private val context: Context,
    private val authCallbacks: ThreeDSCallbacks,
    httpFactory: INdsConnectionFactory
) {
    /**
     * One NetworkService per Authenticator, shared by the init, challengeRequest and final
     * requests.
     */
    private val networkService = NetworkService(httpFactory)
    /**
     * Encodes the request parameters and decodes every server answer.
     */
    private val gson = Gson()

    /**
     * A non-null dsIdentifier overrides the one the server returns from init. timeout goes to each
     * request and to the challenge.
     */
    fun authenticate(sdk: ThreeDSSDK, pathname: String, dsIdentifier: String?, timeout: Long) {
        authCallbacks.supportedVersions.before.accept(null)
        // Init goes out with an empty request; every later step runs only inside its answer
        // callback.
        send(ThreeDSRequest(), SupportedVersionsResponse::class.java, { headers, body, callback ->
            networkService.init(hostName, headers, pathname, timeout, body, callback)
        }) { versions ->
            authCallbacks.supportedVersions.after.accept(versions)
            val transaction: EMVTransaction
            val parameters: EMVAuthenticationRequestParameters
            // Any exception from creating the transaction or reading its parameters ends the flow
            // with its normalized message. return@send leaves the callback before the
            // authentication request is built.
            try {
                transaction = sdk.threeDS2Service()
                    .createTransaction(dsIdentifier ?: versions.dsIdentifier, versions.messageVersion)
                parameters = transaction.getAuthenticationRequestParameters()
            } catch (e: Exception) {
                fail(e.normalizedMessage)
                return@send
            }
            authCallbacks.authenticate.before.accept(parameters)
            val request = ThreeDSRequest(gson.toJson(parameters))
            // Copies the server transaction id from the init answer into the body, leaving the key
            // out when it is null.
            versions.threeDSServerTransID?.let { request.bodyMap[SERVER_TRANSACTION_ID] = it }
            send(request, AuthenticationResponse::class.java, { headers, body, callback ->
                networkService.challengeRequest(hostName, headers, pathname, timeout, body, callback)
            }) { response ->
                authCallbacks.authenticate.after.accept(response)
                // Only transStatus "C" starts a challenge. Any other value, null included, closes
                // the transaction and ends the flow with no further callback here.
                if (response.transStatus == CHALLENGE) {
                    // The message version falls back from the ARes to the AReq parameters, then to
                    // "". For example, when the ARes value is null, the AReq value is used.
                    val messageVersion = response.messageVersion ?: parameters.messageVersion.orEmpty()
                    challenge(transaction, response, messageVersion, pathname, timeout)
                } else {
                    transaction.close()
                }
            }
        }
    }

    private fun challenge(
        transaction: EMVTransaction,
        response: AuthenticationResponse,
        messageVersion: String,
        pathname: String,
        timeout: Long
    ) {
        // Built once from the ARes; it both starts the challenge and fills the final request.
        val challengeParameters = EMVChallengeParameters(
            acsRefNumber = response.acsRefNumber,
            acsSignedContent = response.acsSignedContent,
            acsTransactionID = response.acsTransID,
            threeDSServerTransactionID = response.threeDSServerTransID
        )
        // Every outcome closes the transaction first. Only completed sends a further request; the
        // others end through fail.
        val receiver = object : EMVChallengeStatusReceiver {
            override fun completed(completionEvent: EMVCompletionEvent) {
                transaction.close()
                val request = ThreeDSRequest()
                // transStatus is set after prepareFinalCRes, so the completion status replaces any
                // value under that key; a null status leaves the map as prepared.
                NetworkService.prepareFinalCRes(request, challengeParameters, messageVersion)
                completionEvent.transactionStatus?.let { request.bodyMap[TRANS_STATUS] = it }
                send(request, WidgetOutcomeMessage::class.java, { headers, body, callback ->
                    networkService.challengeComplete(hostName, headers, pathname, timeout, body, callback)
                }) { outcome -> authCallbacks.challenge.completed.accept(outcome) }
            }

            override fun cancelled() = end(StatusMsg.CHALLENGE_CANCELLED, null)

            override fun timedout() = end(StatusMsg.CHALLENGE_TIMED_OUT, null)

            override fun protocolError(protocolErrorEvent: EMVProtocolErrorEvent) =
                protocolErrorEvent.errorMessage.run {
                    // Null fields print as "null": code "E1", description "Bad" and no details
                    // give "E1 Bad (null)".
                    end(StatusMsg.CHALLENGE_PROTOCOL_ERROR, "$errorCode $errorDescription ($errorDetails)")
                }

            override fun runtimeError(runtimeErrorEvent: EMVRuntimeErrorEvent) =
                end(StatusMsg.CHALLENGE_RUNTIME_ERROR, "${runtimeErrorEvent.errorCode} ${runtimeErrorEvent.errorMessage}")

            private fun end(status: StatusMsg, details: String?) {
                transaction.close()
                fail(status, details)
            }
        }
        try {
            // A non-Activity context throws ClassCastException, which the catch below handles.
            // timeout.toInt() keeps only the low 32 bits, so values beyond Int.MAX_VALUE wrap.
            transaction.doChallenge(context as Activity, challengeParameters, receiver, timeout.toInt())
        } catch (e: Exception) {
            // A challenge that fails to start is closed and reported here.
            transaction.close()
            fail(e.normalizedMessage)
        }
    }

    /**
     * Hands the request to httpConnection.before, sends it with call, and gives onAnswer the answer
     * decoded as type once httpConnection.after has seen it and it proved a JSON object.
     */
    private fun <T> send(
        request: ThreeDSRequest,
        type: Class<T>,
        call: (Map<String, String>, String, NetworkService.Continuation<NetworkService.Response>) -> Unit,
        onAnswer: (T) -> Unit
    ) {
        // The hook runs before headers and body are read, so any edit it makes to the request is
        // sent. A null body is sent as "".
        authCallbacks.httpConnection.before.accept(request)
        call(request.headers, request.encodedBody.orEmpty(), object : NetworkService.Continuation<NetworkService.Response>() {
            override fun resumeWith(result: Result<NetworkService.Response>) {
                // A transport failure reports REQUEST_FAILURE with the throwable's message and
                // skips onAnswer.
                result.onFailure {
                    fail(StatusMsg.REQUEST_FAILURE, it.message)
                }.onSuccess { response ->
                    authCallbacks.httpConnection.after.accept(ThreeDSResponse(response.data, response.headers))
                    // When validation rejects the data, send stops here without calling fail or
                    // onAnswer.
                    if (response.data.validateJsonMapWithCallback(authCallbacks)) {
                        val answer = try {
                            gson.fromJson(response.data, type)
                        } catch (e: JsonParseException) {
                            // JsonSyntaxException is also a JsonParseException, so malformed JSON
                            // lands here too.
                            fail(StatusMsg.JSON_DECODE_FAILURE, e.message)
                            return@onSuccess
                        }
                        onAnswer(answer)
                    }
                }
            }
        })
    }

    /**
     * Null or blank details give the status text alone. Details "timeout" give "The request to the
     * 3DS server failed: timeout".
     */
    private fun fail(status: StatusMsg, details: String?) =
        fail(if (details.isNullOrBlank()) status.toString() else "$status: $details")

    private fun fail(message: String) = authCallbacks.transaction.error.accept(generateError(message))

    companion object {
        private const val CHALLENGE = "C"
        private const val SERVER_TRANSACTION_ID = "threeDSServerTransID"
        private const val TRANS_STATUS = "transStatus"

        // Both overloads wrap the text unchanged, so generateError(status) equals
        // generateError(status.toString()).
        fun generateError(status: StatusMsg): Error = Error(status.toString())

        fun generateError(message: String): Error = Error(message)
    }
}
