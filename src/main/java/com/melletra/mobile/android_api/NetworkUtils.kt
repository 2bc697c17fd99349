/*
 * Turns a callback-style request into a suspending call; the function given to
 * NetworkSimplifiedCallback resumes the coroutine and must run only once, since a second resume
 * throws.
 */
package com.melletra.mobile.android_api

import com.melletra.mobile.android_api.model.common.ApiSTResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object NetworkUtils {
    @JvmStatic
    suspend fun <T> awaitCallback(block: (NetworkSimplifiedCallback<T>) -> Unit) =
        suspendCoroutine<ApiSTResponse<T>> { cont ->
            block(NetworkSimplifiedCallback(cont::resume))
        }
}
