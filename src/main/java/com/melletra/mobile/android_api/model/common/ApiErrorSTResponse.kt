/*
 * Failure variant of ApiSTResponse carrying a plain error code and message.
 */
package com.melletra.mobile.android_api.model.common

data class ApiErrorSTResponse<T> (
    val errorData: ErrorData
) : ApiSTResponse<T>()
