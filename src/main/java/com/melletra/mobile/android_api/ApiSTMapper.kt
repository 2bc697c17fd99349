/*
 * Converts Retrofit responses into Resource values. resourceFromResponse runs the request and
 * wraps a success body. For a failure it reads the raw error body, parses it with parseErrorBody
 * and asks KnownError.getExceptionType to classify it. A recognised error becomes SpecificError;
 * anything else becomes a generic Error that carries the raw text.
 */
package com.melletra.mobile.android_api

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.Response

/**
 * Returns null on malformed JSON; other Gson exceptions propagate to the caller, where
 * resourceFromResponse catches them.
 */
fun parseErrorBody(error: String): ErrorContent? {
    return try {
        val gson = Gson()
        gson.fromJson(error, ErrorContent::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }
}

fun <T> resourceFromResponse(block: () -> Response<T>): Resource<T> {
    return try {
        val response = block()
        if(response.isSuccessful) {
            Resource.Success(response.body())
        } else {
            // If the error body cannot be read, an empty string is used instead, so classification
            // and the generic error still go ahead.
            val rawErrorMessage = try {
                response.errorBody()?.string().orEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            try {
                val errorContent: ErrorContent? = parseErrorBody(rawErrorMessage)
                // Example: a 404 with error_code 1001 becomes SpecificError with OBJECT_NOT_FOUND.
                // The same body with a 500 maps to UNKNOWN_ERROR and falls through to the generic
                // Error below.
                if(errorContent?.errorCode != null) {
                    val exceptionType = KnownError.getExceptionType(response.code(), errorContent.errorCode)
                    if(exceptionType != OtherError.UNKNOWN_ERROR) {
                        val errorData = SpecificErrorData(
                            networkKnownException = exceptionType,
                            httpCode = response.code(),
                            errorCode = errorContent.errorCode,
                            errorMessage = errorContent.errorMessage)
                        return Resource.SpecificError(errorData)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            val errDto = ErrorDataDto(code = response.code(), errorMessage = rawErrorMessage)
            Resource.Error(errDto)
        }
    } catch (e: IOException) {
          e.localizedMessage.let {
            val errorMessage = if(it.isNullOrEmpty()) "" else it
            val errDto = ErrorDataDto(code = -1, errorMessage = "Network Exception: $errorMessage")
            Resource.Error(errDto)
          }
    }


}
