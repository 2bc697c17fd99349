/*
 * Wraps authenticated Retrofit calls so that an access token near expiry, or one rejected with
 * 401, is renewed with the stored refresh token and the request is then sent again. checkToken
 * either sends the request at once, with a callback that watches for 401, or goes straight to
 * refreshSession. Only one refresh runs at a time: lock guards refreshInProgress and
 * pendingResumes, and later callers queue a resume that re-sends or reports an error once
 * completeRefresh runs. Every branch of the refresh callback ends in completeRefresh, since a slot
 * left claimed would leave queued requests waiting with no resume. Requests are passed as builder
 * lambdas because a Retrofit Call can run only once, so each resend needs a new Call.
 */
package com.melletra.mobile.core.util

import android.content.Context
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.KnownError
import com.melletra.mobile.android_api.NetworkCallback
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.storage.TokenContent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TokenManager {

    val DEBUG_TAG: String = "TokenManager"

    fun <T> checkToken(
        context: Context,
        originalRequestBuilder: () -> Call<T>,
        callback: NetworkSimplifiedCallback<T>
    ) {
        // A new helper is made on each call, so token values are read from storage at the moment
        // of use.
        val prefs = SharedPreferencesHelper(context)
        if (!tokenRefreshIsNeeded(prefs)) {
            // The token is captured before sending so that, on a 401, the retry callback can tell
            // whether another flow has stored a newer token since then.
            val token = prefs.token
            val retryCallback = buildUnauthorizedRetryCallback(
                prefs,
                context,
                token,
                originalRequestBuilder,
                callback
            )
            originalRequestBuilder().enqueue(retryCallback)
            return
        }

        refreshSession(prefs, context, originalRequestBuilder, callback)
    }

    /**
     * refreshInProgress and pendingResumes are read and written only while holding lock.
     * pendingResumes is filled only while a refresh is in progress, and emptied when it completes.
     */
    private val lock: Any = Any()
    private var refreshInProgress: Boolean = false
    private val pendingResumes: MutableList<(RefreshResult) -> Unit> = ArrayList()

    /**
     * Outcome handed to queued callers. renewed true makes them resend; false makes them report
     * httpCode and message to their own callback.
     */
    internal data class RefreshResult(
        val renewed: Boolean,
        val httpCode: Int,
        val message: String?
    )

    /**
     * Returns true if the caller now owns the refresh and must later call completeRefresh.
     * Otherwise it queues resume and returns false, and the caller does nothing further.
     */
    internal fun claimRefreshSlot(resume: (RefreshResult) -> Unit): Boolean {
        synchronized(lock) {
            if (refreshInProgress) {
                pendingResumes.add(resume)
                return false
            }
            refreshInProgress = true
            return true
        }
    }

    internal fun completeRefresh(result: RefreshResult) {
        val toResume: List<(RefreshResult) -> Unit>
        synchronized(lock) {
            refreshInProgress = false
            // The queue is copied and cleared under the lock, then the resumes run after the lock
            // is released. A resumed caller that starts a new refresh therefore begins a fresh
            // cycle and is not swept into this one.
            toResume = ArrayList(pendingResumes)
            pendingResumes.clear()
        }
        for (resume in toResume) resume(result)
    }

    fun tokenRefreshIsNeeded(prefs: SharedPreferencesHelper): Boolean {
        val token = prefs.tokenContent ?: return false
        // expiry is in seconds and the clock is in milliseconds; a refresh is due within 5 minutes
        // of expiry. Example: expiry 1000 s gives 1,000,000 ms, and at now = 700,001 ms the sum
        // 1,000,001 exceeds it, so this returns true. With no stored token content it returns
        // false and the request goes out unchanged.
        return (System.currentTimeMillis() + 300000) > (token.expiry * 1000)
    }

    private fun <T> refreshSession(
        prefs: SharedPreferencesHelper,
        context: Context,
        originalRequestBuilder: () -> Call<T>,
        callback: NetworkSimplifiedCallback<T>
    ) {
        // If a refresh is already running, this request is resumed once that refresh completes.
        if (!claimRefreshSlot { result ->
                if (result.renewed) {
                    originalRequestBuilder().enqueue(callback)
                } else {
                    callback.onError(result.httpCode, result.message, null)
                }
            }) {
            return
        }

        // Capture the refresh token we actually sent so we can detect, in the callback, whether
        // it was consumed by a concurrent refresh while this request was in flight.
        val sentRefreshToken = prefs.refreshToken

        try {
            val refreshTokenCallback = buildRefreshCallback(
                prefs,
                context,
                sentRefreshToken,
                originalRequestBuilder,
                callback
            )
            val enterpriseApi = EnterpriseApiManager.getEnterpriseApi(prefs.baseUrl)
            val refreshCall = enterpriseApi.refreshToken(
                "qa",
                prefs.installUuid,
                prefs.refreshToken
            )
            refreshCall.enqueue(refreshTokenCallback)
        } catch (e: Throwable) {
            // Frees the slot before rethrowing so queued callers get renewed=false and an error,
            // instead of waiting forever.
            completeRefresh(RefreshResult(false, -1, e.localizedMessage))
            throw e
        }
    }

    internal fun <T> buildUnauthorizedRetryCallback(
        prefs: SharedPreferencesHelper,
        context: Context,
        sentToken: String?,
        originalRequestBuilder: () -> Call<T>,
        callback: NetworkSimplifiedCallback<T>
    ): Callback<T> {
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Without a refresh token a 401 is passed to the caller unchanged.
                if (response.code() == 401 && prefs.refreshToken != null) {
                    val current = prefs.token
                    // If the stored token differs from the one this request carried, another flow
                    // has already refreshed, so the request is resent as is. The resend uses the
                    // plain callback, so a second 401 reaches the caller directly.
                    if (current != null && !(current == sentToken)) {
                        originalRequestBuilder().enqueue(callback)
                    } else {
                        refreshSession(prefs, context, originalRequestBuilder, callback)
                    }
                } else {
                    callback.onResponse(call, response)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onFailure(call, t)
            }
        }
    }

    internal fun <T> buildRefreshCallback(
        prefs: SharedPreferencesHelper,
        context: Context,
        sentRefreshToken: String?,
        originalRequestBuilder: () -> Call<T>,
        callback: NetworkSimplifiedCallback<T>
    ): NetworkCallback<TokenResult?> {
        return object : NetworkCallback<TokenResult?>() {
            override fun onSuccess(call: Call<TokenResult?>, response: Response<TokenResult?>?) {
                val token = response?.body()?.token
                // Both values are stored as read, so a missing body stores null for each.
                prefs.token = token

                val newRefreshToken = response?.body()?.refreshToken
                prefs.refreshToken = newRefreshToken

                // The owner's request is resent before the queued callers are resumed.
                originalRequestBuilder().enqueue(callback)
                completeRefresh(RefreshResult(true, 200, null))
            }

            override fun onSpecificError(
                error: KnownError?,
                httpCode: Int,
                specificError: NetworkCallback.SpecificError?,
                call: Call<TokenResult?>?,
                response: Response<TokenResult?>?
            ) {
                // Lost the race: another concurrent refresh (across any flow) consumed our token
                // and rotated it. The refresh token we sent is therefore already invalidated, so
                // its rejection must not wipe the tokens of a still-logged-in user and force
                // re-login. A newer token exists, so retry the original request with it.
                val currentRefreshToken = prefs.refreshToken
                val tokenRotatedByAnotherFlow = sentRefreshToken != null && currentRefreshToken != null && currentRefreshToken != sentRefreshToken
                if (tokenRotatedByAnotherFlow) {
                    originalRequestBuilder().enqueue(callback)
                    // Queued callers see renewed=true and resend; the failing httpCode is passed
                    // along but not acted on.
                    completeRefresh(RefreshResult(true, httpCode, specificError?.errorMessage))
                    return
                }

                if (httpCode in 400..499) {
                    val apiCode: String? = specificError?.errorCode
                    val apiMessage: String? = specificError?.errorMessage
                    val tokenContent: TokenContent? = prefs.tokenContent
                    // Seconds since the access token expired; a negative value means it is still
                    // valid. Example: expiry 1000 and clock 1060 s give 60.
                    val expiredForSeconds: Long? = if (tokenContent != null) {
                        (System.currentTimeMillis() / 1000) - tokenContent.expiry
                    } else {
                        null
                    }
                    val currentWaitingCallers: Int
                    // The queue size is read under the lock because other threads may be adding to
                    // it.
                    synchronized(lock) { currentWaitingCallers = pendingResumes.size }
                    SentryUtil.captureEvent(
                        "token_refresh_rejected_forced_logout",
                        mapOf(
                            "http_code" to httpCode,
                            "body_error_code" to (apiCode ?: "none"),
                            "message" to (apiMessage ?: "none"),
                            "expired_for_seconds" to (expiredForSeconds ?: "none"),
                            "waiting_callers" to currentWaitingCallers
                        ),
                        mapOf(
                            "http_code" to httpCode.toString(),
                            "body_error_code" to (apiCode ?: "none"),
                            "waiting_callers" to currentWaitingCallers.toString()
                        )
                    )
                    // Any 4xx clears the stored tokens and is reported as 401 whatever the real
                    // code. Queued callers then get renewed=false and also receive onError with
                    // 401.
                    prefs.removeToken(context)
                    callback.onError(401, apiMessage, null)
                    completeRefresh(RefreshResult(false, 401, apiMessage))
                } else {
                    // Codes outside 4xx keep the stored tokens and pass the original error
                    // through.
                    callback.onSpecificError(error, httpCode, specificError)
                    completeRefresh(RefreshResult(false, httpCode, specificError?.errorMessage))
                }
            }

            override fun onError(httpCode: Int, message: String?, call: Call<TokenResult?>?, t: Throwable?) {
                // Same lost-race rule as onSpecificError: if another flow already rotated the
                // refresh token, the one we sent is invalidated and our failure reflects that,
                // not a genuinely expired refresh token. Retry with the newer token rather than
                // forcing a logout.
                val currentRefreshToken = prefs.refreshToken
                val tokenRotatedByAnotherFlow = sentRefreshToken != null && currentRefreshToken != null && currentRefreshToken != sentRefreshToken
                if (tokenRotatedByAnotherFlow) {
                    originalRequestBuilder().enqueue(callback)
                    completeRefresh(RefreshResult(true, httpCode, message))
                    return
                }

                if (httpCode in 400..499) {
                    val tokenContent: TokenContent? = prefs.tokenContent
                    val expiredForSeconds: Long? = if (tokenContent != null) {
                        (System.currentTimeMillis() / 1000) - tokenContent.expiry
                    } else {
                        null
                    }
                    val currentWaitingCallers: Int
                    synchronized(lock) { currentWaitingCallers = pendingResumes.size }
                    // body_error_code is always "none" here because this path has no
                    // SpecificError.
                    SentryUtil.captureEvent(
                        "token_refresh_rejected_forced_logout",
                        mapOf(
                            "http_code" to httpCode,
                            "body_error_code" to "none",
                            "message" to (message ?: "none"),
                            "expired_for_seconds" to (expiredForSeconds ?: "none"),
                            "waiting_callers" to currentWaitingCallers
                        ),
                        mapOf(
                            "http_code" to httpCode.toString(),
                            "body_error_code" to "none",
                            "waiting_callers" to currentWaitingCallers.toString()
                        )
                    )
                    prefs.removeToken(context)
                    callback.onError(401, message, t)
                    completeRefresh(RefreshResult(false, 401, message))
                } else {
                    // Non-4xx failures, network errors included, keep the stored tokens.
                    callback.onError(httpCode, message, t)
                    completeRefresh(RefreshResult(false, httpCode, message))
                }
            }
        }
    }
}
