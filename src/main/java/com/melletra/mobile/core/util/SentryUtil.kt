/*
 * Wraps the Sentry SDK for initialization, breadcrumbs, user identity, custom events and reports
 * of network and API errors. addReportUserInfo and clearReportUserInfo set and reset the user and
 * the company tag on Sentry's shared scope, and every later event carries them.
 * captureNetworkError sorts failures by status code. Expected ones become breadcrumbs, other 4xx
 * codes become grouped warnings, and everything else becomes an exception that is also sent to
 * Firebase Crashlytics.
 */
package com.melletra.mobile.core.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.Message
import io.sentry.protocol.User as SentryUser

object SentryUtil {

    /**
     * Matches a JSON key "token" whose value opens an array, as in "token": [. A 400 response
     * whose message contains this is treated as an expected auth error.
     */
    private val tokenPattern = "\"token\"\\s*:\\s*\\[".toRegex()

    object EVENT_NAME_TROUBLESHOOT {
        const val EMERGENCY_QA_START = "EMERGENCY_QA_START"
        const val EMERGENCY_QA_DONE = "EMERGENCY_QA_DONE"
    }

    fun captureException(exception: Exception) {
        Sentry.captureException(exception)
    }

    /**
     * The Exception is created here, so its stack trace points to this call site rather than to
     * the place that failed.
     */
    fun captureException(msg: String) {
        this.captureException(Exception(msg))
    }

    @JvmStatic
    fun initSentry(context: Context, isDebug: Boolean) {
        SentryAndroid.init(context) { options: SentryAndroidOptions ->
            options.tracesSampleRate = 1.0
            options.setDebug(isDebug)
        }
    }

    fun addBreadcrumb(
        message: String,
        category: String,
        data: Map<String, Any?> = emptyMap()
    ) {
        val breadcrumb = Breadcrumb().apply {
            this.message = message
            this.category = category
            this.level = SentryLevel.INFO
        }
        // Null values are skipped, so a key mapped to null does not appear on the breadcrumb.
        data.forEach { (k, v) ->
            if (v != null) breadcrumb.setData(k, v)
        }
        Sentry.addBreadcrumb(breadcrumb)
    }


    fun addReportUserInfo(user: User) {
        val sentryUser = SentryUser().apply {
            this.email = user.email

            // An id of zero or below counts as unset, and the Sentry user then has no id.
            if (user.id > 0) {
                this.id = user.id.toString()
            }
        }
        Sentry.setUser(sentryUser)

        val company = user.company?.name
        // Removing the tag when there is no company name stops a previous user's company from
        // staying on later events.
        if (company.isNullOrEmpty()) {
            Sentry.removeTag("company")
        } else {
            Sentry.setTag("company", company)
        }
    }

    fun clearReportUserInfo() {
        Sentry.setUser(null)
        Sentry.removeTag("company")
    }

    fun captureEvent(
        eventName: String,
        extraProperties: Map<String, Any?>? = null,
        tags: Map<String, String>? = null
    ) {
        val event = SentryEvent().apply {
            val sentMessage = Message().apply {
                message = eventName
            }
            message = sentMessage
        }

        // Unlike addBreadcrumb, null values are passed through here as extras.
        extraProperties?.forEach { (key, value) ->
            event.setExtra(key, value)
        }
        tags?.forEach { (key, value) ->
            event.setTag(key, value)
        }

        Sentry.captureEvent(event)
    }

    fun captureNetworkError(source: String, errorCode: Int, errorMessage: String?) {
        when {
            // Codes -1 and 401, and a 400 whose message matches tokenPattern, only leave a
            // breadcrumb. Example: a 400 whose body contains "token": [ gets category "auth".
            errorCode == -1 || errorCode == 401 || (errorCode == 400 && errorMessage != null && tokenPattern.containsMatchIn(errorMessage)) -> {
                val type = if (errorCode == -1) "network" else "auth"
                Sentry.addBreadcrumb(
                    "Skipped expected $type error: $errorCode ($source)",
                    type
                )
            }

            // The fingerprint groups warnings by source and code, so a 404 from two sources makes
            // two separate issues.
            errorCode in 400..499 -> {
                val fingerprint = listOf("api-error", source, errorCode.toString())
                Sentry.captureMessage(
                    "API error $errorCode ($source)",
                    SentryLevel.WARNING
                ) { scope ->
                    scope.fingerprint = fingerprint
                    scope.setExtra("code", errorCode.toString())
                    scope.setExtra("errorMsg", errorMessage ?: "")
                }
            }

            else -> {
                // Reached for all other codes, such as 5xx or 0.
                val exception = RuntimeException("Network error: $errorCode, msg: $errorMessage")

                // runCatching keeps a Crashlytics failure, such as Firebase not being initialized,
                // from stopping the Sentry report below.
                runCatching {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
                Sentry.captureException(exception) { scope ->
                    scope.setExtra("origin", source)
                    scope.setExtra("code", errorCode.toString())
                    scope.setExtra("errorMsg", errorMessage ?: "")
                }
            }
        }
    }

    fun captureSpecificError(source: String, errorData: SpecificErrorData) {
        val specificError = errorData.specificError
        val errorCode = specificError.errorCode
        // errorCode is already a string here, so it goes into the fingerprint and extras
        // unchanged.
        val fingerprint = listOf("api-error", source, errorCode)
        Sentry.captureMessage(
            "API error $errorCode ($source)",
            SentryLevel.WARNING
        ) { scope ->
            scope.fingerprint = fingerprint

            scope.setExtra("errorCode", errorCode)
            scope.setExtra("errorMessage", specificError.errorMessage)

            // Missing display fields are sent as empty strings.
            scope.setExtra("errorDisplayTitle", specificError.errorDisplayTitle ?: "")
            scope.setExtra("errorDisplayMsg", specificError.errorDisplayMsg ?: "")
        }
    }
}
