/*
 * Pulls a displayable message from a JSON error body. It returns the value of the first key, or
 * the input unchanged when the input is not a JSON object or has no keys.
 */
package com.melletra.mobile.core.util

import org.json.JSONException
import org.json.JSONObject

fun extractErrorMessage(jsonStr: String): String {
    try {
        val json = JSONObject(jsonStr)
        val names = json.names()
        if (names != null && names.length() > 0) {
            val firstKey = names[0] as String
            return json.getString(firstKey)
        }
    } catch (_: JSONException) {
        // not JSON — fall through to return raw string
    }
    return jsonStr
}
