/*
 * Backs a flexible QA session screen with three operations: loading a session, loading its phases
 * and cancelling it. Each operation runs a callback-based request through
 * NetworkUtils.awaitCallback inside viewModelScope and turns the typed response into LiveData
 * events. Successful results go into the shared QaSharedViewModel (current session, next phase
 * info, default-session flag) or into this model's open-phase map and navigation event.
 * API-specific errors become a plain error dialog for NO_VALID_CALIB_SESSION and a blocking-issue
 * dialog otherwise, while generic errors pass through handleNetworkError, which chooses the dialog
 * by error code. A null session id stops every operation before any request is sent.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.OtherError
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.R
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel.QaWOProgressEvent
import com.melletra.mobile.production.util.ContinuousQaGating
import com.melletra.mobile.production.util.FlexiblePhaseNavigator
import java.util.EnumMap
import kotlinx.coroutines.launch

/**
 * sharedViewModel carries state that other screens read, such as the current session and the next
 * phase info. navRepository is used to refresh the continuous QA state before phases load and to
 * wipe the stored JWT when a request returns 401.
 */
class SessionDetailsViewModel(
    application: Application,
    private val sharedViewModel: QaSharedViewModel,
    val navRepository: NavRepository
) : AndroidViewModel(application) {

    /**
     * Used as the Sentry tag on every specific-error and network-error capture made here.
     */
    val TAG = "SessionDetailsViewModel"

    /**
     * Receives NO_VALID_CALIB_SESSION errors from all three requests, plus the null-id error from
     * cancelFlexibleSession. Each emission is wrapped in a new Event.
     */
    private val mutableShowDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showDialog: LiveData<Event<DataCommonNetworkEventData>> get() = mutableShowDialog

    /**
     * Receives blocking-issue dialogs for the other specific errors and every dialog that
     * handleNetworkError builds.
     */
    private val mutableShowCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = mutableShowCommonDialog

    /**
     * Within each operation, a SHOW emission is normally followed by a HIDE emission after the
     * response is handled.
     */
    private val mutableProgressEvent = MutableLiveData<Event<QaWOProgressEvent>>()
    val progressEvent: LiveData<Event<QaWOProgressEvent>> get() = mutableProgressEvent

    /**
     * The mutable holder is public. In the code here it only ever emits Back, after a successful
     * cancel.
     */
    val _navigationEvent = MutableLiveData<Event<NavigationEvent>>()
    val navigationEvent: LiveData<Event<NavigationEvent>> = _navigationEvent

    /**
     * Maps each phase type to its state, taken from the last successful phase-list response that
     * had a body.
     */
    private val mutableOpenPhases = MutableLiveData<EnumMap<FlexiblePhaseType, FlexiblePhaseState>>()
    val openPhases: LiveData<EnumMap<FlexiblePhaseType, FlexiblePhaseState>> = mutableOpenPhases

    // Loads the session and publishes it to the shared view model.
    fun loadSessionDetails(sessionId: Int?) {
        // Progress is shown before the null check, so a null id still produces a matched show and
        // hide pair.
        mutableProgressEvent.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
        if (sessionId == null) {
            mutableProgressEvent.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
            // Code 7002 matches none of handleNetworkError's special codes. It therefore ends up
            // as an ERROR dialog on showCommonDialog, with errorCode "7002", and is also reported
            // to Sentry.
            handleNetworkError(ErrorData(7002, "session id error"))
            return
        }

        viewModelScope.launch {
            // The coroutine suspends here until the request callback delivers one of the ST
            // response types.
            when (val response = NetworkUtils.awaitCallback<FlexibleQaSession>(SessionDetailsRequestCallback(this@SessionDetailsViewModel, sessionId, 2))) {
                is ApiSuccessSTResponse -> {
                    // If the body is null or of another type, the shared session is left unchanged
                    // and no dialog is shown; only the progress is hidden.
                    val body = response.body as? FlexibleQaSession
                    if (body != null) {
                        sharedViewModel.currentFlexibleQASession.value = body
                    }
                }
                is ApiSpecificErrorSTResponse -> {
                    val errorData = response.errorData
                    SentryUtil.captureSpecificError(TAG, errorData)

                    // Only NO_VALID_CALIB_SESSION uses the plain dialog channel; any other
                    // exception type is shown as a blocking issue with the server's code and
                    // message.
                    when (errorData.networkException) {
                        OtherError.NO_VALID_CALIB_SESSION -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowDialog.value = Event(data)
                        }
                        else -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowCommonDialog.value = Event(data)
                        }
                    }
                }
                is ApiErrorSTResponse -> {
                    handleNetworkError(response.errorData)
                }
                else -> Unit
            }

            // Runs after every branch of the when, including the else branch that does nothing.
            mutableProgressEvent.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    fun getFlexiblePhasesBySessionId(sessionId: Int?) {
        mutableProgressEvent.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
        if (sessionId == null) {
            mutableProgressEvent.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
            handleNetworkError(ErrorData(7002, "session id error"))
            return
        }

        // The flag is cleared before the request starts, so it reads false while the request is in
        // flight. Every branch that does not compute it sets it back to false.
        sharedViewModel.isReferencingDefaultSession = false
        viewModelScope.launch {
            // This refresh completes before the phase request, so the gating below reads the work
            // order's current continuous QA state.
            sharedViewModel.refreshContinuousQaStateIfNeeded(navRepository)

            when (val response = NetworkUtils.awaitCallback<FlexibleQAPhaseList>(SessionDetailsRequestCallback(this@SessionDetailsViewModel, sessionId, 1))) {
                is ApiSuccessSTResponse -> {
                    val phaseList = response.body as? FlexibleQAPhaseList
                    if (phaseList != null) {
                        // An EnumMap keyed by phase type holds one state per type. If results list
                        // two phases of the same type, the later phase's state overwrites the
                        // earlier one. Null results publish an empty map.
                        val phaseMap = EnumMap<FlexiblePhaseType, FlexiblePhaseState>(FlexiblePhaseType::class.java)
                        phaseList.results?.forEach { phase ->
                            phaseMap[phase.type] = phase.state
                        }
                        mutableOpenPhases.value = phaseMap
                        // Null results are treated as an empty list, so the gating sees
                        // phases.isEmpty() as true.
                        val phases = phaseList.results ?: emptyList()
                        // The flag is derived from whether there are any phases, the work order's
                        // continuous QA flag and state, and the session that loadSessionDetails
                        // last published. That session may still be null if its load has not
                        // finished.
                        sharedViewModel.isReferencingDefaultSession = ContinuousQaGating.isReferencingDefaultSession(
                            phases.isEmpty(),
                            sharedViewModel.workOrder.isContinuousQa,
                            sharedViewModel.workOrder.continuousQaState,
                            sharedViewModel.currentFlexibleQASession.value
                        )
                        // The next phase is resolved from the phase list as received. For example,
                        // a response with results but no valid body never reaches this point; it
                        // takes the else branch below instead.
                        sharedViewModel.nextPhaseInfo.value = FlexiblePhaseNavigator.resolveCurrentPhaseInfo(phases)
                    } else {
                        // No phase list returned: resolve as if there were no phases.
                        sharedViewModel.isReferencingDefaultSession = false
                        // The openPhases map is not updated in this branch, so it keeps whatever
                        // value it held before.
                        sharedViewModel.nextPhaseInfo.value = FlexiblePhaseNavigator.resolveCurrentPhaseInfo(emptyList())
                    }
                }
                is ApiSpecificErrorSTResponse -> {
                    sharedViewModel.isReferencingDefaultSession = false
                    val errorData = response.errorData
                    SentryUtil.captureSpecificError(TAG, errorData)
                    when (errorData.networkException) {
                        OtherError.NO_VALID_CALIB_SESSION -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowDialog.value = Event(data)
                        }
                        else -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowCommonDialog.value = Event(data)
                        }
                    }
                }
                is ApiErrorSTResponse -> {
                    sharedViewModel.isReferencingDefaultSession = false
                    handleNetworkError(response.errorData)
                }
                else -> {
                    sharedViewModel.isReferencingDefaultSession = false
                    // Code 8999 goes to handleNetworkError's else branch, which shows an ERROR
                    // dialog whose message includes the session id.
                    handleNetworkError(ErrorData(8999, "Api error from getFlexiblePhasesBySessionId::$sessionId"))
                }
            }

            mutableProgressEvent.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    /**
     * Unlike the other two operations, a null id here shows no progress. The error is sent to
     * showDialog with code "7006" as a string and a localized message.
     */
    fun cancelFlexibleSession(sessionId: Int?) {
        if (sessionId == null) {
            val data = DataCommonNetworkEventData(
                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                errorCode = "7006",
                errorMessage = getApplication<Application>().getString(R.string.close_session_error_null)
            )
            // Nothing is reported to Sentry on this path, because handleNetworkError is not
            // called.
            mutableShowDialog.value = Event(data)
            return
        }

        mutableProgressEvent.value = Event(QaWOProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            // The response type is Void? because only success or failure matters for a cancel; no
            // body is read.
            when (val response = NetworkUtils.awaitCallback<Void?>(SessionDetailsRequestCallback(this@SessionDetailsViewModel, sessionId, 0))) {
                is ApiSuccessSTResponse -> {
                    // Navigate back once the session is cancelled.
                    _navigationEvent.value = Event(NavigationEvent.Back)
                }
                is ApiSpecificErrorSTResponse -> {
                    val errorData = response.errorData
                    SentryUtil.captureSpecificError(TAG, errorData)

                    when (errorData.networkException) {
                        OtherError.NO_VALID_CALIB_SESSION -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowDialog.value = Event(data)
                        }
                        else -> {
                            val data = DataCommonNetworkEventData(
                                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                errorCode = errorData.specificError.errorCode,
                                errorMessage = errorData.specificError.errorMessage
                            )
                            mutableShowCommonDialog.value = Event(data)
                        }
                    }
                }
                is ApiErrorSTResponse -> {
                    handleNetworkError(response.errorData)
                }
                else -> {
                    // Code 7005 falls into handleNetworkError's else branch and becomes an ERROR
                    // dialog.
                    handleNetworkError(ErrorData(7005, "Api error from cancelFlexibleSession::$sessionId"))
                }
            }

            // The progress is hidden even after the Back event is emitted on success.
            mutableProgressEvent.value = Event(QaWOProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    /**
     * Back is emitted after a successful cancel. ToQaNav carries an optional phase type for
     * navigating to a QA phase.
     */
    sealed class NavigationEvent {
        data class ToQaNav(val phaseType: FlexiblePhaseType?) : NavigationEvent()
        object Back : NavigationEvent()
    }

    /**
     * Reports the failure to Sentry and then maps the code to a dialog type, always on
     * showCommonDialog. Code -1 gives NETWORK_ISSUE, 400 and any unlisted code give ERROR, and 401
     * gives LOGOUT. For example, 404 lands in the else branch as ERROR with errorCode "404".
     */
    private fun handleNetworkError(errorData: ErrorData) {
        SentryUtil.captureNetworkError(TAG, errorData.errorCode, errorData.errorMessage)
        when (errorData.errorCode) {
            -1 -> {
                val data = DataCommonNetworkEventData(
                    commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage
                )
                mutableShowCommonDialog.value = Event(data)
            }
            400 -> {
                val data = DataCommonNetworkEventData(
                    commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage
                )
                mutableShowCommonDialog.value = Event(data)
            }
            401 -> {
                // The token is wiped before the LOGOUT dialog is emitted, so it is already gone by
                // the time an observer reacts to the event.
                navRepository.wipeJwtToken()
                val data = DataCommonNetworkEventData(
                    commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage
                )
                mutableShowCommonDialog.value = Event(data)
            }
            else -> {
                val data = DataCommonNetworkEventData(
                    commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage
                )
                mutableShowCommonDialog.value = Event(data)
            }
        }
    }
}
