/*
 * Gson model of an API error body, holding its code and message.
 */
package com.melletra.mobile.android_api

import com.google.gson.annotations.SerializedName

data class ErrorContent(
        @SerializedName("error_code") val errorCode: String,
        @SerializedName("error_message") val errorMessage: String
)
