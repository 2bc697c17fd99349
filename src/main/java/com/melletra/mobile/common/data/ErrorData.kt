package com.melletra.mobile.common.data

/**
 * Class which carries data related to errors.
 */
data class ErrorData(val errorCode: Int,
                     val errorMessage: String)
