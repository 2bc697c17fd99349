/*
 * Pairs a KnownError kind with the HTTP status, error code and message.
 */
package com.melletra.mobile.android_api

data class SpecificErrorData(
    val networkKnownException: KnownError,
    val httpCode: Int, val errorCode: String,
    val errorMessage: String
)
