/*
 * Plain error payload for ApiErrorSTResponse: a numeric code and a message.
 */
package com.melletra.mobile.android_api.model.common

data class ErrorData(
    val errorCode: Int,
    val errorMessage: String
)
