/*
 * Accepts the current QA phase and then updates its tolerances as two sequential repository
 * requests. Each failure hides the common progress and is reported through handleError or
 * handleSpecificError before returning. A missing phase id is reported as error 8003 without
 * sending any request. On success, the tolerances are reloaded into the shared view model and the
 * stage-completed dialog is shown.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData

internal suspend fun QaScanningViewModel.updateTolerances(){
    val phaseId: Int? = sharedViewModel.currentPhaseId
    if (phaseId==null) {
        progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
        handleError(ErrorData(8003, "Session id Error")) //Error Code - Session id error
        return
    }
    // The update request below is sent only if this accept response is neither kind of error.
    val qaPhaseAcceptResponse = NetworkUtils.awaitCallback<Void?> {
        navRepository.acceptFlexibleQAPhase(phaseId, it)
    }
    if (qaPhaseAcceptResponse is ApiErrorSTResponse) {
        progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
        handleError(qaPhaseAcceptResponse.errorData)
        return
    }

    if (qaPhaseAcceptResponse is ApiSpecificErrorSTResponse) {
        progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
        handleSpecificError(qaPhaseAcceptResponse.errorData)
        return
    }

    val response = NetworkUtils.awaitCallback<Void?> {
        navRepository.updateTolerances(phaseId, it)
    }
    // A response that is neither success nor either error type reaches the empty branch, so only
    // the final progress hide runs.
    if (response !is ApiSuccessSTResponse){
        when(response) {
            is ApiErrorSTResponse -> {
                handleError(response.errorData)
            }
            is ApiSpecificErrorSTResponse -> {
                handleSpecificError(response.errorData)
            }
            else -> {}
        }
    } else {
        // If the reload returns null, the previous sessionTolerances are kept, but the dialog is
        // still shown.
        val newTolerances = getSessionTolerances()
        if (newTolerances != null) {
            sharedViewModel.sessionTolerances = newTolerances
        }
        progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
        showDialog.value = Event(QaScanningDialogTypeWithData(
            QaScanningDialogType.STAGE_COMPLETED)
        )
    }
    // This runs on every path after the update request, so on success the progress is hidden both
    // before and after the dialog event.
    progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
}
