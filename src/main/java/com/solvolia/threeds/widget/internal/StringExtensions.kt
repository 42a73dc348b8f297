/*
 * Provides two string helpers for the widget. One checks that a string decodes as a JSON map and
 * reports failures through the transaction error callback; the other joins a host and a path with
 * a single slash.
 */
package com.solvolia.threeds.widget.internal

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.widget.ThreeDSCallbacks

fun String.validateJsonMapWithCallback(authCallbacks: ThreeDSCallbacks): Boolean =
    try {
        // A null result takes the same JSON_DECODE_FAILURE path as a syntax error. Exceptions
        // other than JsonSyntaxException propagate to the caller.
        val map = Gson().fromJson<Any>(this, object : TypeToken<Map<String, Any>>() {}.type) as? Map<*, *>
        if (map == null) {
            Authenticator.generateError(StatusMsg.JSON_DECODE_FAILURE).also {
                authCallbacks.transaction.error.accept(it)
            }
            false
        } else {
            true
        }
    } catch (e: JsonSyntaxException) {
        Authenticator.generateError(StatusMsg.JSON_DECODE_FAILURE).also {
            authCallbacks.transaction.error.accept(it)
        }
        false
    }

fun formatUrlEndpoint(host: String, apiUri: String): String {
    val endpointHost = if (host.endsWith("/")) host.substringBeforeLast("/") else host
    val endpointUri = if (apiUri.startsWith("/")) apiUri.substring(1) else apiUri
    return "$endpointHost/$endpointUri"
}
