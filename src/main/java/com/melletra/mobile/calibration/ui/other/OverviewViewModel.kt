/*
 * Drives the calibration overview screen for one session held in the shared calibration model. It
 * fetches the session's per-code status and flattens the grid of pass flags into labelled list
 * items. From the same pass it decides whether the session may be submitted or the user should be
 * sent back to scanning. It can also cancel the current session and start a new one. Every network
 * failure is turned into a dialog event, and progress show/hide events bracket each request.
 */
package com.melletra.mobile.calibration.ui.other

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.CodeStatusPS2
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.data.PsCodeItem
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State shared with other screens lives in sharedModel (sessionId, calibSession, codesStatus);
 * this class reads and overwrites those fields but only observes its own LiveData.
 */
class OverviewViewModel(
    val sharedModel: CalibSharedViewModel,
    val repository: CalibrationRepository
) : ViewModel() {

    /**
     * Cached result of the last processStatus run. It starts false, so buttonClicked goes to
     * scanning until a status has been processed, and resetPS sets it back to false once the old
     * session is cancelled.
     */
    private var allCodesValid: Boolean = false
    /**
     * Row labels by index: row 0 is "A" and row 25 is "Z". processStatus indexes this array by
     * row, so a status grid with more than 26 rows throws ArrayIndexOutOfBoundsException.
     */
    private val letters: Array<String> =
        arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")

    private val _progressEvent: MutableLiveData<Event<ProgressEvent>> = MutableLiveData()
    val progressEvent: LiveData<Event<ProgressEvent>> = _progressEvent

    private val _setSubmittable: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val setSubmittable: LiveData<Event<Boolean>> = _setSubmittable

    private val _list = MutableLiveData<List<PsCodeItem>>()
    val list: LiveData<List<PsCodeItem>> = _list

    private val _showCommonDialog: MutableLiveData<Event<DataCommonNetworkEventData>> =
        MutableLiveData()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> = _showCommonDialog

    private val _showDialog: MutableLiveData<Event<Unit>> = MutableLiveData()
    val showDialog: LiveData<Event<Unit>> = _showDialog

    private val _gotToScan: MutableLiveData<Event<Unit>> = MutableLiveData()
    val gotToScan: LiveData<Event<Unit>> = _gotToScan

    /**
     * Read once from the repository when the view model is built; nothing here updates it
     * afterwards.
     */
    private val _showOpticsText = MutableLiveData<Boolean>(repository.isOpticsCompatible())
    val showOpticsText: LiveData<Boolean> = _showOpticsText

    /**
     * Requires sharedModel.psInfo.proofsheet and sharedModel.substrate to be set, since the !!
     * calls throw otherwise. It sends their ids, the notes, the calibration device and the optics
     * flag, and returns the created result or null.
     */
    private suspend fun createNewSession(notes: String?): CalibrationSession.SessionCreationResult? {
        val psInfo = sharedModel.psInfo
        val proofsheet = psInfo?.proofsheet
        val ps1Id = proofsheet!!.id
        val substrate = sharedModel.substrate
        val id = substrate!!.id

        val sessionCreator = CalibrationSession.SessionCreator(
            ps1Id,
            id,
            notes,
            repository.getCalibDevice(),
            repository.isOpticsCompatible()
        )
        // The callback call is suspended on the IO dispatcher. Any dialog is raised after
        // withContext returns, so it runs on the caller's dispatcher, which for resetPS is the
        // main-thread viewModelScope that LiveData.value needs. The else branch covers any other
        // response type and returns null without a dialog.
        return when (val result = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback<CalibrationSession.SessionCreationResult> { callback ->
                repository.createCalibrationSession(sessionCreator, callback)
            }
        }) {
            is ApiSuccessSTResponse -> {
                result.body
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(result.errorData)
                null
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(result.errorData)
                null
            }
            else -> null
        }
    }

    /**
     * Reports true only on a success response. The Void body is ignored, and every failure yields
     * false after any dialog has been posted.
     */
    private suspend fun cancelSession(sessionId: Int): Boolean {
        return when (val result = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback<Void> { callback ->
                repository.cancelSession(sessionId, callback)
            }
        }) {
            is ApiSuccessSTResponse -> {
                true
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(result.errorData)
                false
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(result.errorData)
                false
            }
            else -> false
        }
    }

    /**
     * Loads the full session by id, returning null on any non-success response so resetPS can
     * stop.
     */
    private suspend fun getCalibrationSession(sessionId: Int): CalibrationSession? {
        return when (val result = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback<CalibrationSession> { callback ->
                repository.getCalibrationSession(sessionId, callback)
            }
        }) {
            is ApiSuccessSTResponse -> {
                result.body
            }

            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(result.errorData)
                null
            }

            is ApiErrorSTResponse -> {
                showErrorDialog(result.errorData)
                null
            }
            else -> null
        }
    }

    /**
     * Suspending form that returns the status to its caller. The public getScans() instead routes
     * the status through handleSessionStatusResponse.
     */
    private suspend fun getScans(sessionId: Int): CodeStatusPS2? {
        return when (val result = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback<CodeStatusPS2> { callback ->
                repository.getSessionStatus(sessionId, callback)
            }
        }) {
            is ApiSuccessSTResponse -> {
                result.body
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(result.errorData)
                null
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(result.errorData)
                null
            }
            else -> null
        }
    }

    /**
     * Flattens the grid row by row into items labelled by letter and 1-based column. Example:
     * [[true,false],[true]] gives A-1 (true), A-2 (false) and B-1 (true), and allCodesValid ends
     * false. An empty grid yields an empty list with allCodesValid true, so it counts as
     * submittable.
     */
    private fun processStatus(psStatus: CodeStatusPS2) {
        val codesStatus = psStatus.codesStatus
        val list = ArrayList<PsCodeItem>()
        var allCodesValid = true
        for (index in codesStatus.indices) {
            val row = codesStatus[index]
            for (index2 in row.indices) {
                val code = row[index2]
                val letter = letters[index]
                list.add(PsCodeItem("$letter-${index2 + 1}", code, index + 1, index2 + 1))
                // Plain boolean and, so one false code keeps the result false for the rest of the
                // grid.
                allCodesValid = allCodesValid and code
            }
        }
        this.allCodesValid = allCodesValid
        _setSubmittable.value = Event(allCodesValid)
        // The shared model receives the same list instance that is published to the screen.
        sharedModel.codesStatus = list

        _list.value = list
    }

    /**
     * Submits only when every code was valid, showing progress first. handleSubmitResponse hides
     * it again; otherwise it emits the event that sends the user to scanning.
     */
    fun buttonClicked() {
        if (allCodesValid) {
            _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
            viewModelScope.launch {
                repository.submitSession(sharedModel.sessionId, NetworkSimplifiedCallback { response ->
                    handleSubmitResponse(response)
                })
            }
        } else {
            _gotToScan.value = Event(Unit)
        }
    }

    /**
     * Logs the failure to Sentry and picks the dialog type from the code: -1 means a network
     * problem, 401 logs out and wipes the stored JWT, and anything else is a generic error. The
     * code as text becomes the title, for example 500 becomes "500".
     */
    fun showErrorDialog(errorData: ErrorData) {
        SentryUtil.captureNetworkError(
            "OverviewViewModel",
            errorData.errorCode,
            errorData.errorMessage
        )
        val errorCode = errorData.errorCode

        val type: CommonNetworkDialogTypes
        if (errorCode == -1) { //Network problem.
            type = CommonNetworkDialogTypes.NETWORK_ISSUE
        } else if (errorCode == 401) { //Unauthorized
            type = CommonNetworkDialogTypes.LOGOUT
            repository.wipeJwtToken()
        } else {
            type = CommonNetworkDialogTypes.ERROR
        }
        val data = DataCommonNetworkEventData(
            type,
            errorCode.toString(),
            errorData.errorMessage
        )
        _showCommonDialog.value = Event(data)
    }

    /**
     * Specific API errors always use the blocking-issue dialog, titled with the specific error
     * code and showing its message.
     */
    fun showSpecificErrorDialog(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError(
            "OverviewViewModel",
            errorData
        )
        val type: CommonNetworkDialogTypes = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE
        val message: String = errorData.specificError.errorMessage
        val title = errorData.specificError.errorCode.toString()
        val data = DataCommonNetworkEventData(type, title, message)
        _showCommonDialog.value = Event(data)
    }

    /**
     * Shows progress before the request; handleSessionStatusResponse hides it when the response
     * arrives.
     */
    fun getScans() {
        _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            repository.getSessionStatus(sharedModel.sessionId, NetworkSimplifiedCallback { response ->
                handleSessionStatusResponse(response)
            })
        }
    }

    /**
     * Runs cancel, create, load and fetch-status in that order, each step depending on the one
     * before. Whichever step fails first hides the progress and ends the coroutine; the helper has
     * already posted any error dialog.
     */
    fun resetPS() {
        _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {

            val result = cancelSession(sharedModel.sessionId)

            if (!result) {
                _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                return@launch
            }

            // Cleared once the cancel succeeds, so the button leads to scanning until the new
            // session's status has been processed.
            this@OverviewViewModel.allCodesValid = false

            // Notes from the cancelled session are carried over into the replacement.
            val notes = sharedModel.calibSession?.notes

            val sessionCreationResult = createNewSession(notes)

            if (sessionCreationResult != null) {
                val calibSession = getCalibrationSession(sessionCreationResult.id)

                if (calibSession !=null) {
                    sharedModel.calibSession = calibSession
                    // The id is updated before the status fetch so the new session's codes are
                    // read.
                    sharedModel.sessionId = calibSession.id

                    val codeStatusPs = getScans(sharedModel.sessionId)

                    if (codeStatusPs != null) {
                        processStatus(codeStatusPs)
                    } else {
                        _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                        return@launch
                    }
                } else {
                    _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                    return@launch
                }
            } else {
                _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                return@launch
            }
            // Reached only when every step succeeded.
            _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    /**
     * Progress is hidden for every outcome. A success with a null body leaves the list and the
     * submit state unchanged.
     */
    fun handleSessionStatusResponse(response: ApiSTResponse<CodeStatusPS2>) {
        _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)

        when (response) {
            is ApiSuccessSTResponse -> {
                val codeStatus = response.body
                if (codeStatus != null) {
                    processStatus(codeStatus)
                }
            }

            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData)
            }

            is ApiErrorSTResponse -> {
                showErrorDialog(response.errorData)
            }

            else -> {
            }
        }
    }

    /**
     * Any response body is ignored; success only raises the confirmation dialog event.
     */
    fun handleSubmitResponse(response: ApiSTResponse<*>) {
        _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)

        when (response) {
            is ApiSuccessSTResponse -> {
                _showDialog.value = Event(Unit)
            }

            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData)
            }

            is ApiErrorSTResponse -> {
                showErrorDialog(response.errorData)
            }

            else -> {
            }
        }
    }
}
