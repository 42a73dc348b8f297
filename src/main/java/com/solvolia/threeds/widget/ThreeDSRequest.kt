package com.solvolia.threeds.widget

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Intermediate request model used for 3DS Server communications. Holds the request body and, optionally, extra headers.
class ThreeDSRequest {

    /*
    * Map for the body request.
    * */
    var bodyMap = mutableMapOf<String, Any>()

    /*
    * Encoded body that should be added to the request.
    * If no value provided, the converted body from [bodyMap] will be used.
    * */
    var encodedBody: String? = null
        get() {
            // The body is re-encoded from bodyMap on every read unless encodedBody was set, so
            // later map edits show up in the result.
            return field ?: encodeMap(bodyMap)
        }

    /*
    * Dictionary holding headers that will be appended to the 3DS Server base request.
    * */
    val headers = mutableMapOf<String, String>()

    /*
    * Takes the request JSON String, which is converted into [bodyMap].
    * */
    constructor(request: String? = null) {
        // Null or empty input leaves bodyMap as a new empty map, encoding to "{}".
        request?.let {
            if (request.isNotEmpty()) {
                // Gson gives numbers as Double, so integers come back as values such as 1.0. Gson
                // may also return null for JSON null.
                bodyMap = Gson().fromJson(request, object : TypeToken<MutableMap<String, Any>>() {}.type)
            }
        }
    }

    private fun encodeMap(map: Map<String, Any>): String {
        return Gson().toJson(map)
    }

}
