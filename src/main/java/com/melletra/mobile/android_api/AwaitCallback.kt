package com.melletra.mobile.android_api

import com.melletra.mobile.android_api.model.common.ApiSTResponse

/**
 * Suspends until the callback handed to [callbackSetter] delivers its response (the top-level
 * form of NetworkUtils.awaitCallback).
 */
suspend fun <T> awaitCallback(callbackSetter: (NetworkSimplifiedCallback<T>) -> Unit): ApiSTResponse<T> =
    NetworkUtils.awaitCallback(callbackSetter)
