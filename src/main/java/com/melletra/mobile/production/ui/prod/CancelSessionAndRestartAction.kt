/*
 * Restarts a flexible QA session by creating the replacement session first and cancelling the
 * current one only after creation succeeds, so a failed create leaves the current session in
 * place. If the cancel fails, it is only reported to Sentry, and the new session is still
 * published to the shared view model. On each path, finish runs once to hide progress and clear
 * the restarting flag. Back press is unblocked only when the swap did not happen.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData
import com.melletra.mobile.production.ui.qanav.NavigationCommand

/**
 * Creates a new flexible QA session for the work order, cancels the current one,
 * switches the shared state to the new session and navigates back to the QA navigation screen.
 */
internal class CancelSessionAndRestartAction(
    private val model: QaScanningViewModel,
    private val currentSession: FlexibleQaSession,
    private val woId: Int,
    private val reference: String,
) {
    /**
     * Suspends on two network calls, strictly one after the other. The create call must complete
     * before the cancel call is made.
     */
    suspend operator fun invoke() {
        // Until the new session is in place, every exit also re-enables back press.
        var sessionReplaced = false
        try {
            // A null result means createNewSession has already shown a dialog or handed the error
            // to handleError. Returning here still runs the finally block below, so progress is
            // hidden and back press is re-enabled.
            val newSession = createNewSession() ?: return
            // The cancel endpoint returns no body, so the awaited type is Void?. Only the response
            // class is inspected.
            val cancelResponse = NetworkUtils.awaitCallback<Void?> { callback ->
                cancelSession(model, currentSession, callback)
            }
            // A failed cancel is not fatal here, because the new session already exists. The
            // exception is only reported to Sentry, with both session ids, and the flow continues.
            if (cancelResponse !is ApiSuccessSTResponse<*>) {
                SentryUtil.captureException(
                    RuntimeException(
                        "cancelSessionAndRestart: cancel of session ${currentSession.id}" +
                            " failed after create ${newSession.id}: ${cancelResponse}"
                    )
                )
            }
            // State tied to the old session is cleared before the new session is written.
            model.sharedViewModel.clearSessionState()
            model.sharedViewModel.currentFlexibleQASession.value = newSession
            // This flag is set only after both writes succeed. If either write throws, the finally
            // block still unblocks back press.
            sessionReplaced = true
        } finally {
            if (!sessionReplaced) {
                finish(resetBackPressBlocked = true)
            }
        }
        try {
            // Navigation back to the QA navigation screen is posted as an Event. The finally block
            // hides progress and clears the restarting flag even if posting throws, and it leaves
            // backPressBlockedData unchanged.
            model.navigationCommands.value = Event(NavigationCommand.BackTo(R.id.qaNavFragment))
        } finally {
            finish(resetBackPressBlocked = false)
        }
    }

    /**
     * Returns the created session, or null on any other outcome. The specific-error branch is
     * tested before the generic error branch, so it gets its own log message.
     */
    private suspend fun createNewSession(): FlexibleQaSession? {
        val response = NetworkUtils.awaitCallback { callback ->
            model.navRepository.createFlexibleNewSession(woId, reference, callback)
        }
        if (response is ApiSuccessSTResponse<*>) {
            // The as? cast gives null when the body is missing or is not a FlexibleQaSession. Both
            // cases are treated as a failed create.
            return (response.body as? FlexibleQaSession).let {
                if (it == null) {
                    model.logCreateSessionError(
                        "cancelSessionAndRestart: create session returned null body " +
                            "for workorder $woId",
                    )
                    model.showDialog.value = Event(
                        QaScanningDialogTypeWithData(QaScanningDialogType.RESTART_SESSION_FAILED),
                    )
                    return null
                }
                it
            }
        }
        if (response is ApiSpecificErrorSTResponse) {
            model.logCreateSessionError(
                "cancelSessionAndRestart: create rejected with specific error " +
                    "${response.errorData.specificError.errorCode}: " +
                    "${response.errorData.specificError.errorMessage}",
            )
            model.showDialog.value = Event(
                QaScanningDialogTypeWithData(QaScanningDialogType.RESTART_SESSION_FAILED),
            )
            return null
        }
        if (response is ApiErrorSTResponse) {
            // A 401 is passed to handleError without a log entry or the restart-failed dialog.
            // Every other error code is logged and shows that dialog.
            if (response.errorData.errorCode == 401) {
                model.handleError(response.errorData)
            } else {
                model.logCreateSessionError(
                    "cancelSessionAndRestart: create failed " +
                        "${response.errorData.errorCode}: ${response.errorData.errorMessage}",
                )
                model.showDialog.value = Event(
                    QaScanningDialogTypeWithData(QaScanningDialogType.RESTART_SESSION_FAILED),
                )
            }
            return null
        }
        // A response that matches none of the classes above gets the dialog but no log entry.
        model.showDialog.value = Event(
            QaScanningDialogTypeWithData(QaScanningDialogType.RESTART_SESSION_FAILED),
        )
        return null
    }

    /**
     * The resetBackPressBlocked flag decides whether backPressBlockedData is set back to false.
     * Progress hiding and clearing restarting happen in both cases.
     */
    private fun finish(resetBackPressBlocked: Boolean) {
        model.progressEvent.value = Event(
            ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS),
        )
        model.restarting = false
        if (resetBackPressBlocked) {
            model.backPressBlockedData.value = false
        }
    }

    companion object {
        /**
         * Sends the cancel request for the session's id, and the callback receives the result.
         * invoke wraps this call in awaitCallback.
         */
        fun cancelSession(model: QaScanningViewModel, session: FlexibleQaSession, callback: NetworkSimplifiedCallback<Void?>) {
            model.navRepository.cancelFlexibleSession(session.id, callback)
        }
    }
}
