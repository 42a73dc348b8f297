/*
 * Holds a 3DS Server reply as raw JSON text plus headers, and parses the text into a map with Gson
 * when asked.
 */
package com.solvolia.threeds.widget

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ThreeDSResponse(val encodedBody: String, val headers: Map<String, String>) {

    /*
    * Contains the decoded [encodedBody], unless set explicitly
    * */
    var decodedBody: Map<String, Any>? = null
        get() {
            // While unset, the body is parsed again on every read because the result is not
            // stored; Gson yields Double for JSON numbers, so 1 reads back as 1.0.
            return field ?: decodeMap(encodedBody)
        }

    private fun decodeMap(map: String): MutableMap<String, Any> {
        return Gson().fromJson(map, object : TypeToken<MutableMap<String, Any>>() {}.type)
    }

}
