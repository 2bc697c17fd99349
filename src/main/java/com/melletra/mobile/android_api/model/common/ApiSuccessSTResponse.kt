/*
 * Success variant of ApiSTResponse holding the response body of type T.
 */
package com.melletra.mobile.android_api.model.common

data class ApiSuccessSTResponse<T>(
    val body: T
): ApiSTResponse<T>()
