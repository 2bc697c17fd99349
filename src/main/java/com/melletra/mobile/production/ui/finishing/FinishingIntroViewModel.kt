/*
 * Loads the QA status of the current phase and turns it into counts and dialogs for the finishing
 * intro screen. On construction it shows a progress indicator and reads the phase id from the
 * shared view model. With no phase id it logs an error and posts an error dialog. Otherwise it
 * asks NavRepository for the phase status, and the callback hands the response to handleResponse.
 * That method hides the progress indicator and then either updates the valid and issue counts or
 * posts a dialog chosen from the error kind.
 */
package com.melletra.mobile.production.ui.finishing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.ui.QaSharedViewModel
import kotlinx.coroutines.launch

class FinishingIntroViewModel(
    private val sharedViewModel: QaSharedViewModel,
    private val navRepository: NavRepository
) : ViewModel() {

    /**
     * Starts at 0 and changes only on a successful response with a body; which server total it
     * holds depends on the work order's code application type.
     */
    private val _validProgressCount = MutableLiveData(0)
    /**
     * Starts at 0 and is set from totalScansPerformedFailure for every code application type.
     */
    private val _issuesCount = MutableLiveData(0)
    /**
     * Show and hide requests for the progress indicator, each wrapped in Event.
     */
    private val _progressEvent = MutableLiveData<Event<ProgressContent>>()
    /**
     * Dialog requests for the screen, carrying the dialog type, the error code as text and the
     * message.
     */
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()

    val validProgressCount: LiveData<Int>
        get() = _validProgressCount

    val issuesCount: LiveData<Int>
        get() = _issuesCount

    val progressEvent: LiveData<Event<ProgressContent>>
        get() = _progressEvent

    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = _showCommonDialog

    /**
     * Runs once per instance, so the phase status is fetched a single time for the lifetime of
     * this view model.
     */
    init {
        // The progress indicator is posted before the request starts, so the screen shows it while
        // the phase status is loading.
        _progressEvent.value = Event(
            ProgressContent(QaProgressEvent.SHOW_COMMON_PROGRESS)
        )
        viewModelScope.launch {
            // The phase id is read only here, so a later change in the shared view model does not
            // reach this instance.
            val phaseId = sharedViewModel.currentPhaseId
            if (phaseId == null) {
                // The code is fixed at 7001, so the when below resolves to its else branch and
                // posts a generic ERROR dialog.
                val errorData = ErrorData(7001, "Phase id error")
                SentryUtil.captureNetworkError(
                    source = "FinishingIntroViewModel",
                    errorCode = errorData.errorCode,
                    errorMessage = errorData.errorMessage
                )
                when (errorData.errorCode) {
                    -1 -> {
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }

                    401 -> {
                        // The stored token is wiped before the LOGOUT dialog is posted, so the
                        // session is already cleared when the screen reacts to the event.
                        navRepository.wipeJwtToken()
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }

                    else -> {
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }
                }
            } else {
                // The request is sent only when a phase id exists, and its result comes back
                // through the callback into handleResponse.
                navRepository.getFlexibleQaPhaseStatus(
                    phaseId,
                    NetworkSimplifiedCallback<QaSessionStatus> { response -> handleResponse(response) }
                )
            }
        }
    }

    /**
     * Writes LiveData through value, so it must run on the main thread. It hides progress first
     * for every outcome, then handles success, specific error and general error separately.
     */
    internal fun handleResponse(response: ApiSTResponse<QaSessionStatus>) {
        _progressEvent.value = Event(
            ProgressContent(
                QaProgressEvent.HIDE_COMMON_PROGRESS
            )
        )
        when (response) {
            is ApiSuccessSTResponse -> {
                // A null body leaves both counts at their current values, which is 0 if no earlier
                // response set them.
                val qaSessionStatus = response.body as QaSessionStatus?
                qaSessionStatus?.let {
                    // Worked case: with totalScansPerformedOk 12 and totalCodesScannedOk 10, a
                    // STATIC or NO_AUTH order shows 12, and a SERIALIZED or HYBRID order shows 10.
                    val right = when (sharedViewModel.workOrder.codeApplication) {
                        CodeApplicationType.STATIC, CodeApplicationType.NO_AUTH -> it.totalScansPerformedOk
                        CodeApplicationType.SERIALIZED -> it.totalCodesScannedOk
                        CodeApplicationType.HYBRID -> it.totalCodesScannedOk
                        else -> {
                            // Any other code application type throws here, before either count is
                            // updated.
                            throw RuntimeException("Un-managed code application type")
                        }
                    }
                    _validProgressCount.value = right
                    _issuesCount.value = it.totalScansPerformedFailure
                }
            }

            is ApiSpecificErrorSTResponse -> {
                val errorData = response.errorData
                // Specific API errors are logged and shown as a blocking issue dialog, and the
                // token is kept for them.
                SentryUtil.captureSpecificError(
                    source = "FinishingIntroViewModel", errorData = errorData
                )
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                        errorCode = errorData.specificError.errorCode,
                        errorMessage = errorData.getErrorMessage()
                    )
                )
            }

            is ApiErrorSTResponse -> {
                val errorData = response.errorData
                SentryUtil.captureNetworkError(
                    source = "FinishingIntroViewModel",
                    errorCode = errorData.errorCode,
                    errorMessage = errorData.errorMessage
                )
                // Worked case: -1 gives a NETWORK_ISSUE dialog, 401 wipes the token and gives a
                // LOGOUT dialog, and any other code, such as 500, gives an ERROR dialog with the
                // code as text.
                when (errorData.errorCode) {
                    -1 -> {
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }

                    401 -> {
                        navRepository.wipeJwtToken()
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }

                    else -> {
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                                errorCode = errorData.errorCode.toString(),
                                errorMessage = errorData.errorMessage
                            )
                        )
                    }
                }
            }
        }
    }
}
