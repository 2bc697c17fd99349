/*
 * Generic failure details: the HTTP status, or -1 for network exceptions, with a message.
 */
package com.melletra.mobile.android_api

data class ErrorDataDto(
        val code: Int,
        val errorMessage: String
)
