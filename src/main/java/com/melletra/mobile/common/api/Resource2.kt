/*
 * Wraps a result of type T with a Status, optional data and error details. Callers build it
 * through the companion factories, each of which fixes a status and fills at most one of the two
 * error fields. Every factory passes data through unchanged, so even error and loading results can
 * still carry data.
 */
package com.melletra.mobile.common.api

import com.melletra.mobile.common.data.ErrorData
import com.melletra.mobile.common.data.SpecificErrorData
import com.melletra.mobile.common.def.Status

/**
 * Because T is declared out, a Resource2 of a subtype can be used where one of its supertype is
 * expected.
 */
data class Resource2<out T> (
    val status: Status,
    val data: T?,
    val specificErrorData: SpecificErrorData?,
    val errorData: ErrorData?
) {
    companion object {
        fun <T> error(errorData: ErrorData, data: T?): Resource2<T> {
            return Resource2(
                Status.ERROR,
                data,
                null,
                errorData
            )
        }

        fun <T> loading(data: T?): Resource2<T> {
            return Resource2(
                Status.LOADING,
                data,
                null,
                null
            )
        }

        /**
         * Shares the ERROR status with error(), so readers tell the two apart only by whether
         * specificErrorData or errorData is non-null.
         */
        fun <T> specificError(specificErrorData: SpecificErrorData, data: T?): Resource2<T> {
            return Resource2(
                Status.ERROR,
                data,
                specificErrorData,
                null
            )
        }

        fun <T> success(data: T?): Resource2<T> {
            return Resource2(
                Status.SUCCESS,
                data,
                null,
                null
            )
        }
    }
}
