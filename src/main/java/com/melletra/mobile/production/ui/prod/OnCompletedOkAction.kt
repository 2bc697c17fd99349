/*
 * Submits a scanned code to the current flexible QA phase and routes the asynchronous response
 * through onScanResponse. A successful auth result goes to manageAuthResult. Specific errors and
 * most plain errors go to the view model's error handlers, while a 409 shows the not-in-work-order
 * dialog.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData

/**
 * Sends the scanned code to the current flexible QA phase and handles the response.
 */
internal class OnCompletedOkAction(
    private val model: QaScanningViewModel,
    private val data: CodeData2D,
) {
    operator fun invoke() {
        // The current phase id is what gets sent to flexibleQASendScan as the session id.
        val sessionId = model.sharedViewModel.currentPhaseId
        if (sessionId == null) {
            // With no phase id, no request is sent, and handleError receives code 8002.
            model.handleError(ErrorData(8002, "Session ID error"))
            return
        }
        model.navRepository.flexibleQASendScan(
            sessionId,
            data,
            NetworkSimplifiedCallback<NewQaAuthResult> { response ->
                onScanResponse(model, data, response)
            }
        )
    }

    companion object {
        /**
         * The analysing progress is hidden before branching, so it disappears even for a null or
         * unmatched response. Beyond that, such a response is ignored, as is a success whose body
         * is not a NewQaAuthResult.
         */
        fun onScanResponse(model: QaScanningViewModel,d: CodeData2D, response: ApiSTResponse<*>?) {
            model.progressEvent.value = Event(
                ProgressContent(QaProgressEvent.HIDE_ANALYSING)
            )
            if (response is ApiSuccessSTResponse<*>) {
                (response.body as? NewQaAuthResult)?.let { model.manageAuthResult(it, d) }
            } else if (response is ApiSpecificErrorSTResponse<*>) {
                // Specific errors are tested before plain errors, so they reach
                // handleSpecificError rather than handleError.
                model.handleSpecificError(response.errorData)
            } else if (response is ApiErrorSTResponse<*>) {
                // 409: the code does not belong to the work order
                if (response.errorData.errorCode == 409) {
                    // The scanned code data is passed with the dialog type, so the dialog has the
                    // rejected code. Other error codes, including 401, fall through to
                    // handleError.
                    model.showDialog.value = Event(QaScanningDialogTypeWithData(QaScanningDialogType.NOT_IN_WO, d))
                } else {
                    model.handleError(response.errorData)
                }
            }
        }
    }
}
