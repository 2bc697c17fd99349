/*
 * Flattens a JSON error body into plain lines, one per value, leaving non-JSON text untouched.
 */
package com.melletra.mobile.core.util

import org.json.JSONArray
import org.json.JSONObject

object ErrorFormatter {
    fun format(jsonString: String): String {
        val input = jsonString.trim()

        // Both this early return and the failure path give back the original, untrimmed string.
        if (!input.startsWith("{") && !input.startsWith("[")) {
            return jsonString
        }

        try {

            // A top-level array is wrapped under one key, so its elements print one per line, just
            // like an array field.
            val jsonObject = if (input.startsWith("[")) {
                JSONObject().put("items", JSONArray(input))
            } else {
                JSONObject(input)
            }

            val output = StringBuilder()

            val keys = jsonObject.keys()

            while (keys.hasNext()) {

                val value = jsonObject.get(keys.next())

                when (value) {

                    is JSONArray -> {
                        // Each array element becomes its own line, so
                        // {"email":["Taken","Invalid"]} yields "Taken\nInvalid" once the trailing
                        // newline is trimmed.
                        for (i in 0 until value.length()) {
                            output.append(value.getString(i)).append("\n")
                        }
                    }

                    is String -> {
                        output.append(value).append("\n")
                    }

                    else -> {
                        // Nested objects and numbers fall back to toString, so a nested object
                        // appears as its raw JSON text.
                        output.append(value.toString()).append("\n")
                    }
                }
            }

            return output.toString().trim()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonString
    }
}
