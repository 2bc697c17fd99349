/*
 * Drives the screen that starts a new calibration session, cancelling any session currently
 * recorded in the shared view model before creating a replacement. The new session is built from
 * the proofsheet and substrate selected in the shared view model, plus the device settings from
 * the repository. Network calls run on the IO dispatcher by awaiting the repository's callbacks,
 * and their results are handled back in viewModelScope. Progress, error dialogs and navigation
 * reach the UI as one-shot Events on LiveData. Failed responses go through handleSpecificError or
 * handleNetworkError, which log the error and emit a dialog.
 */
package com.melletra.mobile.calibration.ui.sessions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewSessionViewModel(
    private val calibSharedViewModel: CalibSharedViewModel,
    private val calibrationRepository: CalibrationRepository
) : ViewModel() {

    private val _goToOverview = MutableLiveData<Event<Unit>>()
    val goToOverview: LiveData<Event<Unit>> get() = _goToOverview
    private val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>> get() = _progressEvent
    private val _userEmail = MutableLiveData<String?>()
    val userEmail: LiveData<String?> get() = _userEmail
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = _showCommonDialog

    init {
        // The username is read only once, at construction, so later changes in the repository are
        // not reflected here.
        _userEmail.value = calibrationRepository.getUsername()
    }

    fun cancelExistingAndCreateNewSession(notes: String?) {
        // Progress is shown before the coroutine starts, and every exit path below hides it again.
        _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            val sessionId = calibSharedViewModel.sessionId
            // An id of zero or less means there is no current session, so cancelling is skipped
            // and creation starts at once. If a cancel fails, creation is never attempted and the
            // shared session id keeps its old value.
            if (sessionId > 0) {
                val successfullyCancelled = cancelSession(sessionId)
                if (!successfullyCancelled) {
                    _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                    return@launch
                }
            }

            val session = createNewSession(notes)
            // Progress is hidden before the null check so that it is hidden on both success and
            // failure.
            _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)

            if (session == null) {
                // Already handled
                return@launch
            }

            // The shared state is updated before the navigation event fires, so observers of
            // goToOverview see the new id.
            calibSharedViewModel.calibSession = null
            calibSharedViewModel.sessionId = session.id
            _goToOverview.value = Event(Unit)
        }
    }

    /**
     * Returns true only for a success response, which also resets the shared session to id 0.
     * Specific and generic errors show a dialog and return false. A response of any other type
     * returns false with no dialog.
     */
    private suspend fun cancelSession(sessionId: Int): Boolean {
        val cancelSessionResponse = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback { calibrationRepository.cancelSession(sessionId, it) }
        }

        if (cancelSessionResponse is ApiSuccessSTResponse<*>) {
            calibSharedViewModel.calibSession = null
            calibSharedViewModel.sessionId = 0
            return true

        } else if (cancelSessionResponse is ApiSpecificErrorSTResponse<*>) {
            handleSpecificError(cancelSessionResponse.errorData)

        } else if (cancelSessionResponse is ApiErrorSTResponse<*>) {
            handleNetworkError(cancelSessionResponse.errorData)
        }

        return false
    }

    private suspend fun createNewSession(reference: String?): CalibrationSession.SessionCreationResult? {
        // Precondition: psInfo, its proofsheet and substrate must already be set in the shared
        // view model, or these non-null assertions throw inside the launched coroutine.
        val selectedProofsheetId = calibSharedViewModel.psInfo?.proofsheet!!.id
        val selectedSubstrateId = calibSharedViewModel.substrate!!.id
        val selectedCalibDevice = calibrationRepository.getCalibDevice()
        val selectedCalibDeviceOpticsCompatible = calibrationRepository.isOpticsCompatible()

        val sessionCreator = CalibrationSession.SessionCreator(
            selectedProofsheetId, selectedSubstrateId,
            reference, selectedCalibDevice, selectedCalibDeviceOpticsCompatible)

        val calibrationSessionResponse = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback {
                calibrationRepository.createCalibrationSession(sessionCreator, it)
            }
        }

        // A success returns the body. Every other outcome returns null, and any error has already
        // been reported by the time the caller sees that null.
        if (calibrationSessionResponse is ApiSuccessSTResponse) {
            return calibrationSessionResponse.body
        } else if (calibrationSessionResponse is ApiSpecificErrorSTResponse<*>) {
            handleSpecificError(calibrationSessionResponse.errorData)
        } else if (calibrationSessionResponse is ApiErrorSTResponse<*>) {
            handleNetworkError(calibrationSessionResponse.errorData)
        }

        return null
    }

    fun handleNetworkError(errorData: ErrorData?) {
        // Throws if errorData is null. The error is logged before the dialog type is chosen.
        val errorMessage = errorData!!.errorMessage
        val errorCode = errorData.errorCode
        SentryUtil.captureNetworkError("NewSessionViewModel", errorCode, errorMessage)

        // For example, code -1 gives NETWORK_ISSUE and 401 gives LOGOUT. A code such as 500 gives
        // ERROR, with "500" as the dialog code.
        val commonNetworkDialogType = when(errorData.errorCode) {
            -1 -> {
                // No network connection
                CommonNetworkDialogTypes.NETWORK_ISSUE
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // Delete JWT token and show the logout dialog
                calibrationRepository.wipeJwtToken()
                CommonNetworkDialogTypes.LOGOUT
            }

            else -> {
                CommonNetworkDialogTypes.ERROR
            }
        }
        _showCommonDialog.value = Event(
            DataCommonNetworkEventData(
                commonNetworkDialogType,
                errorData.errorCode.toString(),
                errorData.errorMessage
            )
        )
    }

    /**
     * API-specific errors are always shown as a blocking issue, whatever their code. Throws if
     * specificErrorData is null.
     */
    fun handleSpecificError(specificErrorData: SpecificErrorData?) {
        SentryUtil.captureSpecificError("NewSessionViewModel", specificErrorData!!)
        val errorMessage = specificErrorData.specificError.errorMessage
        val errorCode = specificErrorData.specificError.errorCode
        // Unlike handleNetworkError, the error code is passed through without conversion, and no
        // code changes the dialog type.
        _showCommonDialog.value = Event(
            DataCommonNetworkEventData(
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorCode,
                errorMessage
            )
        )
    }
}
