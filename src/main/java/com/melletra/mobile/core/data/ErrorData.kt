/*
 * Error payload pairing a numeric code with a readable message.
 */
package com.melletra.mobile.core.data

data class ErrorData(
    val errorCode: Int,
    val errorMessage: String
)
