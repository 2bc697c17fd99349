/*
 * Backs a screen that lists the QA sessions of a work order, lets the user start a new session and
 * checks the device's registration with the server, publishing results and one-shot events through
 * LiveData. loadSessions fills the list with placeholder items and then starts one
 * checkPhaseForSessionItem coroutine per session. Each of those later replaces only its own item,
 * matched by session id, so the phase results depend on the list already being set. Every failed
 * request is routed to handleNetworkError or handleSpecificError, which pick a dialog stream.
 * startSession drives createNewSession, which stores the new session on the shared view model
 * before navigation is emitted.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.ApiError
import com.melletra.mobile.android_api.OtherError
import com.melletra.mobile.android_api.awaitCallback
import com.melletra.mobile.android_api.model.QA.ContinuousQaState
import com.melletra.mobile.android_api.model.QA.FlexibleDevice
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList
import com.melletra.mobile.android_api.model.QA.FlexibleQASessionList
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.QaSessionState
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.common.ProgressEvent
import com.melletra.mobile.production.util.ContinuousQaGating
import com.melletra.mobile.production.util.FlexiblePhaseNavigator
import com.melletra.mobile.production.util.StringUtils

import kotlinx.coroutines.launch

/**
 * sharedViewModel supplies the work order and receives the created session; navRepository issues
 * every server call and wipes the JWT on a 401.
 */
class SessionListViewModel(
    val sharedViewModel: QaSharedViewModel,
    val navRepository: NavRepository
) : ViewModel() {

    /**
     * Used as the tag for every Sentry capture made here.
     */
    val TAG = SessionListViewModel::class.java.simpleName

    /**
     * Always replaced with a whole new list, never changed in place, so observers get each update
     * as a fresh value.
     */
    private val mutableSessionItems = MutableLiveData<List<SessionItemUiModel>>()
    val sessionItems: LiveData<List<SessionItemUiModel>> get() = mutableSessionItems

    /**
     * Only ToQaNav is emitted by this class. It is a class, so each emission is a new instance,
     * while Back is a single shared object.
     */
    sealed class NavigationEvent {
        class ToQaNav() : NavigationEvent()
        object Back : NavigationEvent()
    }

    private val loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = loading

    // Tri-state: null while fetching, true when no session is OPEN, false otherwise.
    private val mutableCanCreateSession = MutableLiveData<Boolean?>()
    val isCanCreateSession: LiveData<Boolean?> get() = mutableCanCreateSession

    /**
     * Written only by handleSpecificError, for MEDIUM or KNOWN_VALIDATION_ERROR failures. Network
     * errors and other specific errors go to showCommonDialog instead.
     */
    private val mutableShowDialog =
        MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showDialog: LiveData<Event<DataCommonNetworkEventData>> get() = mutableShowDialog

    private val mutableShowCommonDialog =
        MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = mutableShowCommonDialog

    // Carries the workOrderId for the cannot-create-session dialog.
    private val mutableShowCannotCreateSessionDialog =
        MutableLiveData<Event<Int?>>()
    val showCannotCreateSessionDialog: LiveData<Event<Int?>> get() = mutableShowCannotCreateSessionDialog

    private val mutableProgressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>> get() = mutableProgressEvent

    val _navigationEvent = MutableLiveData<Event<NavigationEvent>>()
    val navigationEvent: LiveData<Event<NavigationEvent>> get() = _navigationEvent

    /**
     * Uses LiveData.setValue, so it must be called on the main thread. Calls from viewModelScope
     * coroutines meet this, because that scope runs on the main dispatcher.
     */
    fun setNavigationEvent(vale: Event<NavigationEvent>) {
        _navigationEvent.value = vale
    }

    fun setProgressEvent(values: Event<ProgressEvent>) {
        mutableProgressEvent.value = values
    }

    /**
     * Handles and processes an error encountered during network operations and dispatches the appropriate event.
     *
     * This function interprets various error codes to take specific actions such as user logout or common error dialog:
     *
     * - -1: Captures the exception in Sentry and shows a network issue dialog.
     * - 400: Captures the exception in Sentry and shows a common error dialog.
     * - 401: Captures the exception in Sentry, logs out the user by wiping out the JWT token, and shows a logout dialog.
     * - Other errors: Captures the exception in Sentry and shows a common error dialog.
     *
     * Each error is also captured and reported in Sentry. The handled errors are dispatched via the appropriate
     * UI events to notify the user of the situation in a structured manner.
     *
     * Usage scenario:
     * Typically called when network errors are caught, ensuring consistent error handling and user feedback.
     *
     * @param data ErrorData object containing details about the encountered error.
     */
    private fun handleNetworkError(data: ErrorData) {
        // Runs before the branch, so every error code is reported, including a 401 whose dialog
        // logs the user out.
        SentryUtil.captureNetworkError(TAG, data.errorCode, data.errorMessage)
        when (data.errorCode) {
            -1 -> {
                // -1 is the only code mapped to NETWORK_ISSUE. The 400 and else branches build
                // identical ERROR events.
                mutableShowCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.NETWORK_ISSUE,
                            data.errorCode.toString(),
                            data.errorMessage
                        )
                    )
            }

            400 -> {
                mutableShowCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.ERROR,
                            data.errorCode.toString(),
                            data.errorMessage
                        )
                    )
            }

            401 -> {
                // The token is wiped before the LOGOUT dialog is posted, so by the time an
                // observer reacts to the dialog the token is already gone.
                navRepository.wipeJwtToken()
                mutableShowCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.LOGOUT,
                            data.errorCode.toString(),
                            data.errorMessage
                        )
                    )
            }

            else -> {
                mutableShowCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.ERROR,
                            data.errorCode.toString(),
                            data.errorMessage
                        )
                    )
            }
        }
    }

    // we need to check the current device that we have is registered with the server
    suspend fun checkDevice(): Boolean {
        // awaitCallback suspends until navRepository delivers its result to the callback. Only a
        // success response returns true; every other outcome returns false.
        when (val checkDeviceResponse =
            awaitCallback<FlexibleDevice>(callbackSetter = { cb -> navRepository.getFlexibleQADevice(cb) })) {
            is ApiSuccessSTResponse<*> -> {
                val flexibleDevice = checkDeviceResponse.body as FlexibleDevice?
                return true
            }

            is ApiSpecificErrorSTResponse<*> -> {
                // This code returns false with no dialog. It is still not captured in Sentry,
                // because handleSpecificError is skipped.
                if (checkDeviceResponse.errorData.specificError.errorCode == "qa_session.device_not_registered") {
                    // do nothing to show the device name
                    return false
                } else {
                    handleSpecificError(checkDeviceResponse.errorData)
                    return false
                }
            }

            is ApiErrorSTResponse<*> -> {
                handleNetworkError(checkDeviceResponse.errorData)
                return false
            }

            else -> {
                // Covers any response type not matched above, with no dialog or report.
                return false
            }
        }
    }

    /**
     * The completed-session code is checked first, whatever networkException holds. After that,
     * MEDIUM or KNOWN_VALIDATION_ERROR goes to showDialog, and everything else becomes a blocking
     * common dialog. For example, a MEDIUM error with code "qa_session.completed_session_exists"
     * still shows the cannot-create dialog.
     */
    private fun handleSpecificError(data: SpecificErrorData) {
        SentryUtil.captureSpecificError(TAG, data)
        if (data.specificError.errorCode == "qa_session.completed_session_exists") {
            // Show the dialog explaining that a completed session already exists.
            mutableShowCannotCreateSessionDialog.value = Event(sharedViewModel.workOrder.workOrderId)
        } else if(data.networkException == ApiError.MEDIUM || data.networkException == OtherError.KNOWN_VALIDATION_ERROR ) {
            mutableShowDialog.value =
                Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        data.specificError.errorCode,
                        data.specificError.errorMessage
                    )
                )
        } else {
            mutableShowCommonDialog.value =
                Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                        data.specificError.errorCode,
                        data.specificError.errorMessage
                    )
                )
        }
    }


    /**
     * Progress is shown at once and hidden at the end of this coroutine, before the per-session
     * phase requests finish. Those pending phases are shown through each item's phaseLoading flag
     * instead. savedUUID is compared with each session's device installId to set isMySession.
     */
    fun loadSessions(savedUUID: String, woId: Int) {
        setProgressEvent(Event(ProgressEvent.SHOW_COMMON_PROGRESS))
        viewModelScope.launch {
            // Reset to the "still fetching" state.
            mutableCanCreateSession.value = null

            // Runs before the session request, so whatever it updates on the shared view model is
            // in place before the code below reads workOrder.
            sharedViewModel.refreshContinuousQaStateIfNeeded(navRepository)

            // The work-order id woId is what gets passed on to the callback setter for this
            // request.
            when (val response =
                awaitCallback<FlexibleQASessionList>(callbackSetter = SessionListRequestCallback(this@SessionListViewModel, woId, 1))) {
                is ApiSuccessSTResponse<*> -> {
                    // A success with a null body leaves the list unchanged and
                    // mutableCanCreateSession at null, so observers stay in the fetching state.
                    val sessionList = response.body as FlexibleQASessionList?
                    if (sessionList != null) {
                        val sessions = sessionList.results ?: emptyList()
                        // Each item starts with no open phase and phaseLoading true, until its own
                        // checkPhaseForSessionItem result replaces it.
                        mutableSessionItems.value = sessions.map {
                            SessionItemUiModel(
                                session = it,
                                currentOpenPhase = null,
                                phaseLoading = true,
                                isMySession = StringUtils.checkIsMySession(it.device.installId, savedUUID)
                            )
                        }

                        // Sessions can be created when none is OPEN.
                        mutableCanCreateSession.value = if(sessions.isEmpty()) {
                            true
                        } else {
                            // For example, states [COMPLETED, OPEN] give false, [COMPLETED] gives
                            // true, and an empty list gives true from the branch above.
                            !((sessions.any { it.state == QaSessionState.OPEN }))
                        }

                        // Once a session is COMPLETED, continuous QA moves from NONE to ONGOING.
                        if(sessions.isNotEmpty() && sessions.any { it.state == QaSessionState.COMPLETED }) {
                            // Only NONE is promoted, and any other state is left alone. The work
                            // order object on the shared view model is changed in place, not
                            // posted through LiveData.
                            if(sharedViewModel.workOrder.continuousQaState == ContinuousQaState.NONE) {
                                sharedViewModel.workOrder.continuousQaState = ContinuousQaState.ONGOING
                            }
                        }

                        // Fetch the phase of every session.
                        sessions.forEach { session ->
                            checkPhaseForSessionItem(session.id)
                        }
                    }
                }

                is ApiSpecificErrorSTResponse<*> -> {
                    handleSpecificError(response.errorData)
                }

                is ApiErrorSTResponse<*> -> {
                    handleNetworkError(response.errorData)
                }
            }
            setProgressEvent(Event(ProgressEvent.HIDE_COMMON_PROGRESS))
        }
    }

    /**
     * Launches its own coroutine and returns at once. The item list is read when the response
     * arrives, not at launch, so updates from other sessions' fetches are kept. Because
     * viewModelScope runs on the main dispatcher, these read-and-replace steps never interleave.
     * If the session id is no longer in the list, the map changes nothing.
     */
    fun checkPhaseForSessionItem(sessionId: Int) {
        viewModelScope.launch {
            when (val res =
                awaitCallback<FlexibleQAPhaseList>(callbackSetter = SessionListRequestCallback(this@SessionListViewModel, sessionId, 0))) {
                is ApiSuccessSTResponse<*> -> {
                    val responseData = res.body as FlexibleQAPhaseList?
                    if (responseData != null) {
                        val results = responseData.results ?: emptyList()
                        // Pick the OPEN phase with the highest id.
                        val device = results.filter { it.state == FlexiblePhaseState.OPEN }.maxByOrNull { it.id }
                        // Pre-compute the next-phase info for this session.
                        val nextPhaseInfo = FlexiblePhaseNavigator.resolveCurrentPhaseInfo(results)
                        val current = mutableSessionItems.value ?: emptyList()
                        // Can be null if the list was replaced since the request began. The gating
                        // call then receives a null session.
                        val currentItem = current.firstOrNull { it.session.id == sessionId }
                        val isReferencingDefaultSession = ContinuousQaGating.isReferencingDefaultSession(
                            results.isEmpty(),
                            sharedViewModel.workOrder.isContinuousQa,
                            sharedViewModel.workOrder.continuousQaState,
                            currentItem?.session
                        )

                        // tempNextPhaseInfo is set only here, on success.
                        val updated = current.map {
                            if (it.session.id == sessionId) it.copy(
                                currentOpenPhase = device,
                                phaseLoading = false,
                                tempNextPhaseInfo = nextPhaseInfo,
                                isReferencingDefault = isReferencingDefaultSession
                            ) else it
                        }
                        mutableSessionItems.value = updated
                    }
                }

                is ApiSpecificErrorSTResponse<*> -> {
                    // On failure the item stops loading and shows no open phase, with
                    // isReferencingDefault forced to false. copy keeps any earlier
                    // tempNextPhaseInfo.
                    handleSpecificError(res.errorData)
                    val current = mutableSessionItems.value ?: emptyList()
                    mutableSessionItems.value = current.map {
                        if (it.session.id == sessionId) it.copy(currentOpenPhase = null, phaseLoading = false, isReferencingDefault = false) else it
                    }
                }

                is ApiErrorSTResponse<*> -> {
                    // Same item reset as the specific-error branch, after the network error dialog
                    // is chosen.
                    handleNetworkError(res.errorData)
                    val current = mutableSessionItems.value ?: emptyList()
                    mutableSessionItems.value = current.map {
                        if (it.session.id == sessionId) it.copy(currentOpenPhase = null, phaseLoading = false, isReferencingDefault = false) else it
                    }
                }
            }
        }
    }

    /**
     * Re-registers the device under the given name with the server.
     * Best-effort: failures are only printed.
     */
    fun reregisterDevice(deviceName: String, uuid: String) {
        // The outcome reaches no LiveData, so an error response shows no dialog. Only exceptions
        // thrown while building or awaiting the call are caught here.
        viewModelScope.launch {
            try {
                val device = FlexibleDevice(
                    id = 0,
                    name = deviceName,
                    type = 0,
                    modelNumber = utils.deviceModelId,
                    installId = uuid,
                )
                // The trailing lambda is the callback setter: the repository posts the device and
                // reports through the callback it is given.
                val response = awaitCallback<FlexibleDevice> {
                    navRepository.postDeviceRegister(device, it)
                }
                if (response is ApiSuccessSTResponse<*>) {
                    val registeredDevice = response.body as FlexibleDevice?
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Suspends until the create request completes. It returns true only for a success with a
     * non-null body. A success with a null body falls through to false with no dialog.
     */
    suspend fun createNewSession(reference: String): Boolean {
        val response =
            awaitCallback(callbackSetter = SessionListCallbacks(this, reference, 2))
        when (response) {
            is ApiSuccessSTResponse<*> -> {
                val flexibleSession =
                    response.body as FlexibleQaSession?
                if (flexibleSession != null) {
                    // Clears the shared session state before the new session is assigned, so no
                    // state from a previous session stays alongside it. The assignment uses
                    // setValue, so callers must be on the main thread.
                    sharedViewModel.clearSessionState()
                    sharedViewModel.currentFlexibleQASession.value = flexibleSession
                    return true
                }
            }

            is ApiSpecificErrorSTResponse<*> -> {
                handleSpecificError(response.errorData)
                return false
            }

            is ApiErrorSTResponse<*> -> {
                handleNetworkError(response.errorData)
                return false
            }
        }
        return false
    }

    /**
     * Navigation is emitted only when creation succeeded; failures rely on the dialogs posted by
     * the error handlers. The finally block hides progress even if createNewSession throws,
     * including when the coroutine is cancelled.
     */
    fun startSession(newSessionReference: String) {
        setProgressEvent(Event(ProgressEvent.SHOW_COMMON_PROGRESS))
        viewModelScope.launch {
            try {
                val created = createNewSession(newSessionReference)
                if (created) {
                    setNavigationEvent(Event(NavigationEvent.ToQaNav()))
                }
            } finally {
                setProgressEvent(Event(ProgressEvent.HIDE_COMMON_PROGRESS))
            }
        }
    }
}
