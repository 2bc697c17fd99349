/*
 * Loads the details of one flexible QA session over the network and exposes the result, dialog
 * requests and progress signals as LiveData. loadSessionDetails checks the session, posts a
 * show-progress event, then calls the repository inside viewModelScope. A success updates
 * currentSessionDetails, specific errors go through manageSpecificErrorResponse, and other errors
 * go through showNetworkError. The progress event is then hidden. Both error paths report to
 * SentryUtil before they post a dialog event.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.OtherError
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel.QaWOProgressEvent
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel.WoListDialogType

import kotlinx.coroutines.launch

class SessionInfoViewModel(
    sharedViewModel: QaSharedViewModel,
    private val navRepository: NavRepository
) : ViewModel() {
    val TAG = "SessionInfoViewModel"
    /**
     * Holds the last session that loaded successfully; only the success branch of
     * loadSessionDetails writes it.
     */
    private val sessionDetailsData = MutableLiveData<FlexibleQaSession>()
    val currentSessionDetails: LiveData<FlexibleQaSession> = sessionDetailsData


    //sharedWith workOrderListViewModel
    private val showDialogData = MutableLiveData<Event<WoListDialogType>>()
    val showDialog: LiveData<Event<WoListDialogType>> = showDialogData

    private val showCommonDialogData = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> = showCommonDialogData

    private val progressEventData = MutableLiveData<Event<QaWOProgressEvent>>()
    val progressEvent: LiveData<Event<QaWOProgressEvent>> = progressEventData

    private val canContinueScanData = MutableLiveData<Boolean>()
    val isCanContinueScan: LiveData<Boolean> = canContinueScanData


    /**
     * Sends the error to Sentry first. A no-valid-calibration-session error then goes to the
     * work-order dialog stream, and any other error becomes a blocking common dialog with the
     * exception name and the server message.
     */
    private fun manageSpecificErrorResponse(specificErrorData: SpecificErrorData) {
        SentryUtil.captureSpecificError(TAG, specificErrorData)
        if (specificErrorData.networkException == OtherError.NO_VALID_CALIB_SESSION) {
            showDialogData.value = Event(WoListDialogType.NO_VALID_SESSION)
        } else {
            showCommonDialogData.value = Event(
                DataCommonNetworkEventData(
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                    specificErrorData.networkException.toString(),
                    specificErrorData.specificError.errorMessage
                )
            )
        }
    }

    /**
     * Maps the error code to a dialog type: -1 gives NETWORK_ISSUE, 401 gives LOGOUT, and 400 or
     * any other code gives ERROR. The code and message are passed on as strings.
     */
    fun showNetworkError(errorData: ErrorData) {
        SentryUtil.captureNetworkError(
            TAG, errorData.errorCode, errorData.errorMessage
        )
        when (errorData.errorCode) {
            -1 -> {
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }

            400 -> {
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }
            401 -> {
                // The token is wiped before the LOGOUT event is set, so it is already gone when
                // observers handle the dialog.
                navRepository.wipeJwtToken()
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.LOGOUT,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }
            else -> {
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }
        }
    }

    fun loadSessionDetails(currentSession: FlexibleQaSession?) {
        // A null session or id -1 is rejected as code 7004, which falls into the else branch of
        // showNetworkError and shows an ERROR dialog, with no request and no progress event.
        if(currentSession == null || currentSession.id == -1) { showNetworkError(ErrorData(7004, "session is wrong"))
            return}
        // LiveData value setters must run on the main thread, so this method must be called from
        // there.
        progressEventData.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            // The repository receives the callback from NetworkUtils.awaitCallback, and the result
            // it yields is matched by type below.
            when (val res = NetworkUtils.awaitCallback {
                navRepository.getFlexibleQaSessionDetails(currentSession.id, it)

            }) {
                is ApiSuccessSTResponse<*> -> {
                    // A null body is skipped, so currentSessionDetails keeps its earlier value.
                    val sessionDetails = res.body as FlexibleQaSession?
                    sessionDetails?.let {
                        sessionDetailsData.value = sessionDetails
                    }
                }
                is ApiSpecificErrorSTResponse -> {
                    manageSpecificErrorResponse(res.errorData)
                }
                is ApiErrorSTResponse -> {
                    showNetworkError(res.errorData)
                }
            }
            // Runs after whichever branch handled the response, in the same coroutine, so progress
            // is hidden on success and on both error paths.
            progressEventData.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }
  
}
