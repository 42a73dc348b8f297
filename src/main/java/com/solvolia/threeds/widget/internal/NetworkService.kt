/*
 * Sends 3DS messages to a backend as URL-encoded form posts and delivers the replies on the main
 * thread. init, challengeRequest and challengeComplete each put their payload under a data key
 * next to an action key naming the step. Each then builds a ServiceRequest for the host, headers
 * and timeout, and runs it on a new background thread. An HTTP 200 body becomes a Response; any
 * other status or any thrown exception resumes the Continuation with a failure. prepareFinalCRes
 * separately fills a request body with the fields of a final challenge response.
 */
package com.solvolia.threeds.widget.internal

import android.os.Handler
import android.os.Looper
import com.solvolia.nudetect.MsgType
import com.solvolia.nudetect.internal.Action
import com.solvolia.threeds.core.EMVChallengeParameters
import com.solvolia.threeds.widget.INdsConnectionFactory
import com.solvolia.threeds.widget.ThreeDSRequest
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class NetworkService(
    private val httpFactory: INdsConnectionFactory,
) {
    /**
     * Holds a main-looper Handler. resume and resumeWithException post to it, so resumeWith runs
     * on the main thread even though the request itself runs on a worker thread.
     */
    abstract class Continuation<T> {

        private val mainDispatcher = Handler(Looper.getMainLooper())

        abstract fun resumeWith(result: Result<T>)

        fun resume(value: T) {
            mainDispatcher.post {
                resumeWith(Result.success(value))
            }
        }

        fun resumeWithException(exception: Throwable) {
            mainDispatcher.post {
                resumeWith(Result.failure(exception))
            }
        }

    }

    data class Response(val headers: Map<String, String>, val data: String)

    /**
     * Posts the authentication request parameters unchanged as the data field, tagged with the
     * CHALLENGE_REQUEST action.
     */
    fun challengeRequest(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        authRequestParameters: String,
        callback: Continuation<Response>
    ) {
        val data: MutableMap<String, String> = HashMap()
        data[ACTION_KEY] = Action.CHALLENGE_REQUEST.toString()
        data[DATA_KEY] = authRequestParameters
        val serviceRequest = getService(host, headers, timeout)
        serviceRequest.send3DSRequest(
            uri,
            data,
            callback
        )
    }

    fun init(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        body: String,
        callback: Continuation<Response>
    ) {
        val data: MutableMap<String, String> = HashMap()
        data[ACTION_KEY] = Action.INIT.toString()
        data[DATA_KEY] = body
        val serviceRequest = getService(host, headers, timeout)
        serviceRequest.send3DSRequest(
            uri, data, callback
        )
    }

    fun challengeComplete(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        data: String,
        callback: Continuation<Response>
    ) {
        val dataMap: MutableMap<String, String> = HashMap()
        dataMap[ACTION_KEY] = Action.APP_FINAL_CHALLENGE_RESPONSE.toString()
        dataMap[DATA_KEY] = data
        val serviceRequest = getService(host, headers, timeout)
        serviceRequest.send3DSRequest(
            uri, dataMap, callback
        )
    }

    private fun getService(host: String, headers: Map<String, String>, timeout: Long): ServiceRequest =
        ServiceRequest(timeout, host, headers)


    private inner class ServiceRequest(
        private val timeout: Long,
        private val host: String,
        private val headers: Map<String, String>
    ) {
        // The timeout argument is read as minutes and converted to milliseconds, so 2 becomes
        // 120000; that one value is used for both the connect and the read timeout.
        private val timeoutInMS: Int = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.MINUTES).toInt()

        val send3DSRequest: (String, Map<String, String>, Continuation<Response>) -> Unit =
            { apiUri, requestBody, callback ->
                Thread {
                    try {
                        httpFactory
                            .openConnection(URL(formatUrlEndpoint(host, apiUri)))
                            .apply {
                                // The label is needed because inside apply a bare headers means
                                // the connection's property; this assigns the ServiceRequest's
                                // headers to it.
                                headers = this@ServiceRequest.headers
                                setConnectTimeout(timeoutInMS)
                                setReadTimeout(timeoutInMS)
                                val params = getDataString(requestBody).also { Logger.debug(it) }
                                write(params.toByteArray(charset = Charsets.UTF_8))
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    // A null body on success becomes an empty string. Here headers
                                    // is the connection's property, so the Response carries the
                                    // reply's headers, not the request's.
                                    val result = (read() ?: "").also { Logger.debug(it) }
                                    callback.resume(Response(headers, result))
                                } else {
                                    val errorBody = readError().also { Logger.debug(it) }
                                    // Non-200 replies fail with the error body as the Throwable's
                                    // message.
                                    callback.resumeWithException(Throwable(errorBody))
                                }
                            }

                    } catch (e: Exception) {
                        // Exceptions from opening, writing or reading reach the callback as
                        // failures instead of ending the thread silently.
                        callback.resumeWithException(e)
                    }
                }.start()
            }
    }

    /**
     * Builds a form-encoded string in the map's iteration order, for example action=X&data=a%3Db
     * for data "a=b". The first flag keeps a leading ampersand off.
     */
    private fun getDataString(params: Map<String, String>): String {
        val result = StringBuilder()
        var first = true
        params.forEach { (key, value) ->
            if (first)
                first = false
            else
                result.append("&")
            result.append(URLEncoder.encode(key, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(value, "UTF-8"))
        }
        return result.toString()
    }

    companion object {

        private const val ACTION_KEY = "action"
        private const val DATA_KEY = "data"

        /**
         * Transaction IDs are written only when non-null, so an absent ID leaves any existing
         * bodyMap entry untouched; messageType and messageVersion are always overwritten.
         */
        fun prepareFinalCRes(
            threeDSRequest: ThreeDSRequest,
            challengeParameters: EMVChallengeParameters,
            messageVersion: String
        ) {
            challengeParameters.acsTransactionID?.let {
                threeDSRequest.bodyMap["acsTransID"] = it
            }
            challengeParameters.threeDSServerTransactionID?.let {
                threeDSRequest.bodyMap["threeDSServerTransID"] = it
            }
            threeDSRequest.bodyMap["messageType"] = MsgType.C_RES.toString()
            threeDSRequest.bodyMap["messageVersion"] = messageVersion
        }

    }

}
