/*
 * Models a JSON error body that may carry its message in several different fields. It reduces a
 * raw response string to one readable message, or returns the raw text unchanged.
 */
package com.melletra.mobile.common.data

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericError(
    @JvmField
    val detail: String? = null,
    @JvmField
    val error_detail: String? = null,
    @JvmField
    val error_message: String? = null,
    @JvmField
    val otp_token: List<String>? = null,
    @JvmField
    val code: List<String>? = null,
    @JvmField
    val error_code: Int = 0,
) : Parcelable {
    companion object {
        /**
         * Utility function to extract human-readable error text from a generic json response
         */
        fun cleanError(rawError: String): String {
            // Starts as the input, so a body that parses but has none of the fields still returns
            // the raw text.
            var cleanedError = rawError

            try {
                // For example, {"code":["invalid"],"otp_token":["expired"]} gives "invalid",
                // because code is checked before otp_token.
                val errorData = Gson().fromJson(rawError, GenericError::class.java)
                // fromJson can return null, for example on empty input.
                if (errorData == null) {
                    return rawError
                }

                // The first field that is present wins, in this order.
                cleanedError = errorData.detail
                    ?: errorData.error_detail
                    ?: errorData.error_message
                    ?: errorData.code?.firstOrNull()
                    ?: errorData.otp_token?.firstOrNull()
                    ?: cleanedError
            } catch (e: JsonSyntaxException) {
                // Fail silently.
            }

            return cleanedError
        }
    }
}
