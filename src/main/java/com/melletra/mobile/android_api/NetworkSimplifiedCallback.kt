/*
 * Adapts NetworkCallback events into ApiSTResponse values and delivers them to one handler
 * function. Success, generic error and specific error each become a different response subtype.
 * The extra overloads let callers report errors without a Call or Response.
 */
package com.melletra.mobile.android_api

import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import retrofit2.Call
import retrofit2.Response

class NetworkSimplifiedCallback<T>(
    private val responseHandler: (ApiSTResponse<T>) -> Unit
) : NetworkCallback<T>() {

    override fun onSuccess(call: Call<T>?, response: Response<T>?) {
        // A missing response or body is passed through as null under an unchecked cast to T.
        val successResponse = ApiSuccessSTResponse<T>(response?.body() as T)
        responseHandler(successResponse)
    }

    override fun onError(code: Int, message: String?, call: Call<T>?, throwable: Throwable?) {
        message?.let {
            val apiError = ApiErrorSTResponse<T>(ErrorData(code, it))
            responseHandler(apiError)
        } ?: run {
            val defaultErrorMessage = "Something weird just happened"
            val apiError = ApiErrorSTResponse<T>(ErrorData(0, defaultErrorMessage))
            responseHandler(apiError)
        }
    }

    override fun onSpecificError(
        networkKnownException: KnownError?,
        httpCode: Int,
        specificError: SpecificError?,
        call: Call<T>?,
        response: Response<T>?
    ) {
        // Both the classified error and its details are required; if either is null, the caller
        // gets a generic error with code 0 instead.
        if(networkKnownException != null && specificError != null) {
            // Uses the model.common SpecificErrorData, fully qualified because this package has
            // its own class of that name.
            val apiError = ApiSpecificErrorSTResponse<T>(
                com.melletra.mobile.android_api.model.common.SpecificErrorData(networkKnownException, specificError))
            responseHandler(apiError)
        } else {
            val defaultErrorMessage = "Something weird just happened"
            val apiError = ApiErrorSTResponse<T>(ErrorData(0, defaultErrorMessage))
            responseHandler(apiError)
        }
    }

    fun onError(code: Int, message: String?, throwable: Throwable?) {
        onError(code, message, null, throwable)
    }

    fun onSpecificError(networkKnownException: KnownError?, httpCode: Int, specificError: SpecificError?) {
        onSpecificError(networkKnownException, httpCode, specificError, null, null)
    }

}
