package com.melletra.mobile.android_api

// A generic class which holds a value with its loading status
sealed class Resource<T>(val data: T? = null, val specificErrorData: SpecificErrorData? = null, val errorData: ErrorDataDto? = null) {
    /**
     * Exactly one of data, specificErrorData or errorData is set per subclass; Success may still
     * carry null data.
     */
    class Success<T>(data: T?) : Resource<T>(data, null, null)
    class Error<T>(errorData: ErrorDataDto) : Resource<T>(null, null, errorData)
    class SpecificError<T>(errorData: SpecificErrorData) : Resource<T>(null, errorData, null)
    /**
     * Carries no payload; isLoading false can signal loading finished without a result yet.
     */
    class Loading<T>(val isLoading: Boolean = true) : Resource<T>(null, null, null)
}
