/*
 * Runs the finishing phase of a QA scanning session: it sets up the camera with the work order's
 * prefix regexes, keeps a count of good scans, and turns server replies into dialogs, progress
 * events and shared session state for the screen. A scan enters through onCompletedOk, which
 * checks that the session is still open, asks the reassessment state machine whether this code may
 * be sent, and then posts it. The reply comes back through handleAnalysisResponse into
 * manageAuthResult, which updates the count and the state machine. The count starts at zero, is
 * replaced by server totals when the phase status arrives, and then goes up by one for each OK
 * result. Failed requests end in manageErrorResponse or manageSpecificErrorResponse, which pick
 * the dialog to show.
 */
package com.melletra.mobile.production.ui.finishing

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult
import com.melletra.mobile.android_api.model.QA.QaAuthResStatus
import com.melletra.mobile.android_api.model.QA.QaSessionState
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.R
import com.melletra.mobile.production.controller.QualityReassessmentStateMachine
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.common.DialogWithImageContent
import com.melletra.mobile.production.ui.common.QaImageDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData
import com.melletra.mobile.production.ui.common.ScanningStatsContent
import com.melletra.mobile.production.ui.qanav.NavigationCommand
import com.melletra.mobile.production.util.CameraUtility
import com.melletra.mobile.production.util.ImageUtils
import kotlinx.coroutines.launch

/**
 * Reads session, phase, work order and tolerance data from the shared QA view model and writes
 * results back into it: sessionTolerances, currentFlexibleQASession and finishingComplete.
 */
class FinishingViewModel(
    private val qaSharedViewModel: QaSharedViewModel,
    val navRepository: NavRepository,
    internal val cameraUtility: CameraUtility
) : ViewModel() {

    /**
     * Wraps each camera configuration in an Event so that observers get it as a one-shot signal.
     */
    val cameraConfigDone = cameraUtility.camConfig.map { Event(it) }
    /**
     * Camera frame data is mapped through a callback object bound to this view model.
     */
    val cameraResult = cameraUtility.frameData.map(FinishingViewModelCallback(this, 0))
    private val _previewView = MutableLiveData<View?>()
    val previewView: LiveData<View?> get() = _previewView
    private val _instructionString = MutableLiveData<Event<Int?>>()
    val instructionString: MutableLiveData<Event<Int?>> get() = _instructionString
    private val _navigationCommands = MutableLiveData<Event<NavigationCommand>>()
    val navigationCommands: LiveData<Event<NavigationCommand>> get() = _navigationCommands
    /**
     * Good scans in this phase. It starts at 0, setProgress replaces it with server totals, and
     * each OK result in manageAuthResult adds one. The non-null assertions there rely on it always
     * holding a value.
     */
    private val scanCount = MutableLiveData(0)
    /**
     * Left-hand stats follow scanCount directly, so every change to the count redraws them.
     */
    val leftScanStats: LiveData<ScanningStatsContent> = scanCount.map {
        ScanningStatsContent(it, R.string.good_linebreak_scans)
    }

    /**
     * Set once in init to 20 required scans. This matches the FINISHING target checked in
     * manageAuthResult, so the two numbers must change together.
     */
    private val _rightScanStats = MutableLiveData<ScanningStatsContent?>()
    val rightScanStats: LiveData<ScanningStatsContent?> get() = _rightScanStats
    internal val instructionsManager: InstructionsManager = InstructionsManager()
    /**
     * Shared between onCompletedOk, which asks it whether a code may be sent, and
     * manageAuthResult, which feeds it OK and print-issue events.
     */
    private val reassessmentStateMachine = QualityReassessmentStateMachine()
    private val _showDialog = MutableLiveData<Event<QaScanningDialogTypeWithData>>()
    val showDialog: MutableLiveData<Event<QaScanningDialogTypeWithData>> get() = _showDialog
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = _showCommonDialog
    private val _showImageDialog = MutableLiveData<Event<DialogWithImageContent>>()
    val showImageDialog: LiveData<Event<DialogWithImageContent>> get() = _showImageDialog
    private val _progressEvent = MutableLiveData<Event<ProgressContent?>>()
    val progressEvent: MutableLiveData<Event<ProgressContent?>> get() = _progressEvent

    init {

        // Keeps only the prefix entry whose key equals the work order's URL prefix in lower case.
        // If the work order has no prefix, nothing matches and the result is empty. If the shared
        // prefixes are null, the result is null.
        val limitedPrefixes = qaSharedViewModel.prefixes?.prefixes?.filter { param ->
            param.key == qaSharedViewModel.workOrder.urlPrefix?.lowercase()
        }

        // Turns each remaining prefix into the regex form the camera matcher takes: the pattern,
        // the id group and the custom-key group. It stays null when limitedPrefixes is null.
        val customRegExMap =
            limitedPrefixes?.entries?.associate {
                it.key to CustomPrefixMatcher.RegexInfo(
                    it.value.regex.pattern,
                    it.value.regex.idGroup,
                    it.value.regex.customKeyGroup
                )
            }

        // The camera must be initialised before getPreviewView is read on the next step. Blur
        // settings, encoded params and the prefix map all come from the shared session.
        cameraUtility.initCamera(
            navRepository.qaMode,
            CropType.CARRIER,
            isQa = true,
            blurThresholdBias = qaSharedViewModel.blurAdjustment,
            encodedParamsString = qaSharedViewModel.encodedParams,
            customPrefixMap = customRegExMap,
            localScanningQrBlurThreshold = qaSharedViewModel.localScanningQrBlurThreshold
        )
        // Read only after initCamera, so the utility has a preview view to hand out.
        this._previewView.value = cameraUtility.getPreviewView()

        // The phase status is loaded only when the session belongs to this install, judged by its
        // stored install UUID. Otherwise the count stays at 0.
        if (qaSharedViewModel.checkIsMySession(SharedPreferencesHelper(cameraUtility.activity).installUuid)) {
            // The common progress is shown before the coroutine starts. It is hidden either in the
            // missing-phase branch below or in handleQuantityResponse.
            _progressEvent.value = Event(ProgressContent(QaProgressEvent.SHOW_COMMON_PROGRESS))
            viewModelScope.launch {
                // Without a phase id, no request is made. Progress is hidden, and the local code
                // 9002 goes through manageErrorResponse, where it falls to the generic ERROR
                // dialog.
                val currentPhaseId =
                    qaSharedViewModel.currentPhaseId ?: run {
                        _progressEvent.value =
                            Event(
                                ProgressContent(
                                    QaProgressEvent.HIDE_COMMON_PROGRESS
                                )
                            )
                        manageErrorResponse(
                            ErrorData(9002, "Phase type error")
                        )
                        return@launch
                    }
                // The result goes to handleQuantityResponse, which hides the progress and sets the
                // count from the server totals.
                navRepository.getFlexibleQaPhaseStatus(
                    currentPhaseId,
                    NetworkSimplifiedCallback(this@FinishingViewModel::handleQuantityResponse)
                )
            }

        }

        _rightScanStats.value =
            ScanningStatsContent(
                20,
                R.string.required_linebreak_scans
            )

        // Tolerances are fetched only when the shared model has none. If the fetch fails, the
        // failure is only logged, and sessionTolerances stays null, which means a print-quality
        // result here can never be classed as critical.
        if (qaSharedViewModel.sessionTolerances == null) {
            viewModelScope.launch {
                getSessionTolerances()?.let { getSessionTolerances ->
                    qaSharedViewModel.sessionTolerances = getSessionTolerances
                } ?: run {
                    val message = "Finishing entered with no session tolerances and fetch failed. Session: ${qaSharedViewModel.currentSessionId}"
                    FirebaseCrashlytics.getInstance().log(message)
                    SentryUtil.captureException(message)
                }
            }
        }

    }

    /**
     * Returns the session's (toleranceMin, toleranceMax) pair. It returns null when there is no
     * current session id, when the response is not a success, or when the body is null.
     */
    private suspend fun getSessionTolerances(): Pair<Int, Int>? {
        val sessionId = qaSharedViewModel.currentSessionId ?: return null

        val response = NetworkUtils.awaitCallback<FlexibleQaSession>(FinishingNetworkCallback(this, sessionId, 0))
        if (response is ApiSuccessSTResponse) {
            response.body?.let {
                return Pair(it.toleranceMin, it.toleranceMax)
            }
        }
        return null
    }


    private fun manageAuthResult(
        newQaAuthResult: NewQaAuthResult,
        codeData: CodeData2D
    ) {
        // Fixed to FINISHING, so the phase-based branches below are always judged as finishing.
        val currentPhaseType = FlexiblePhaseType.FINISHING

        // A code counts as already scanned in this phase once the server reports more than one
        // good scan for it; the first good scan is the one just sent. STATIC codes are never
        // flagged, since the same code is printed on every item (NO_AUTH codes likewise).
        val alreadyScannedForStageAlreadyAuthed = when (qaSharedViewModel.workOrder.codeApplication) {
            CodeApplicationType.STATIC, CodeApplicationType.NO_AUTH -> false
            // Since FINISHING is in this list, the test comes down to goodScanCount > 1 here, the
            // same as HYBRID.
            CodeApplicationType.SERIALIZED -> {
                (currentPhaseType in arrayOf(
                    FlexiblePhaseType.MAKE_READY,
                    FlexiblePhaseType.REFERENCING,
                    FlexiblePhaseType.FINISHING
                )) && ((newQaAuthResult.goodScanCount) > 1)

            }
            CodeApplicationType.HYBRID -> {
                newQaAuthResult.goodScanCount > 1
            }
        }

        // A duplicate stops here. The count, the state machine and the success popup are all left
        // untouched.
        if (alreadyScannedForStageAlreadyAuthed) {
            _showDialog.value =
                Event(
                    QaScanningDialogTypeWithData(
                        QaScanningDialogType.ALREADY_SCANNED,
                        codeData
                    )
                )
            return
        }

        when (newQaAuthResult.status) {
            QaAuthResStatus.OK -> {
                FirebaseCrashlytics.getInstance()
                    .log("Reassessment trigger ok (F). current state: ${reassessmentStateMachine.currentState}, faulty content: ${reassessmentStateMachine.faultyScanContent}")
                // Tells the state machine that a good scan arrived, before the count is raised.
                reassessmentStateMachine.triggerOkEvent()
                // Adds one to the local count. For example, if the server reported 19 and this
                // scan is OK, the count becomes 20.
                scanCount.value = scanCount.value!!.plus(1)

                // Only the owner of the session can mark finishing complete. Continuing the
                // example, a count of 20 meets the FINISHING target of 20 and sets
                // finishingComplete to true.
                if (qaSharedViewModel.checkIsMySession(SharedPreferencesHelper(cameraUtility.activity).installUuid)) {
                    val qaCount = scanCount.value!!
                    // Required number of good scans to complete the phase
                    val isTargetReached = when (currentPhaseType) {
                        FlexiblePhaseType.REFERENCING -> qaCount >= 10
                        FlexiblePhaseType.FINISHING -> qaCount >= 20
                        else -> false
                    }
                    if (isTargetReached) {
                        qaSharedViewModel.finishingComplete.value = true
                    }
                }

                // The cropped fingerprint is shown in the success popup together with the core
                // response.
                val popupImage = ImageUtils.cropFingerprint(codeData)
                _showImageDialog.value =
                    Event(
                        DialogWithImageContent(
                            QaImageDialogType.SUCCESSFUL_SCAN,
                            popupImage,
                            coreResponse = newQaAuthResult.coreResponse
                        )
                    )
            }
            // A capture-quality result changes neither the count nor the state machine. It only
            // shows the cropped image with the capture-issue dialog type.
            QaAuthResStatus.CAPTURE_QUALITY -> {
                _showImageDialog.value =
                    Event(
                        DialogWithImageContent(
                            QaImageDialogType.CAPTURE_QUALITY_ISSUE,
                            ImageUtils.cropFingerprint(codeData),
                            coreResponse = newQaAuthResult.coreResponse
                        )
                    )
            }
            QaAuthResStatus.PRINT_QUALITY -> {
                val message = "Reassessment trigger print issue (F). current state: ${reassessmentStateMachine.currentState}, faulty content: ${reassessmentStateMachine.faultyScanContent}"
                FirebaseCrashlytics.getInstance()
                    .log(message)

                val coreResponse = newQaAuthResult.coreResponse
                val minTolerance = qaSharedViewModel.sessionTolerances?.first
                // Critical when print quality falls below a third of the minimum tolerance. For
                // example, with minTolerance 60 the limit is 19.8, so a printQuality of 19 is
                // critical and 25 is normal. If either value is missing, the result is never
                // critical.
                val isCritical = minTolerance != null &&
                    coreResponse != null &&
                    coreResponse.printQuality < minTolerance * 0.33

                SentryUtil.addBreadcrumb(
                    message,
                    "qa.print_quality",
                    mapOf(
                        "stage" to "finishing",
                        "reassessmentState" to reassessmentStateMachine.currentState.toString(),
                        "printQuality" to coreResponse?.printQuality,
                        "minTolerance" to minTolerance,
                        "isCritical" to isCritical,
                        "sessionId" to qaSharedViewModel.currentSessionId
                    )
                )
                // The print-quality failure is recorded in the reassessment state machine, so the
                // next scan must be the same code until the issue is confirmed.
                reassessmentStateMachine.triggerPrintingIssue()
                // The dialog type and the last argument both carry isCritical. The 0 is passed in
                // the third position.
                _showImageDialog.value =
                    Event(
                        DialogWithImageContent(
                            if (isCritical) QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL
                            else QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL,
                            ImageUtils.cropFingerprint(codeData),
                            0,
                            newQaAuthResult.coreResponse,
                            isCritical
                        )
                    )
            }
            // An ERROR status shows the common error dialog with a fixed message. It leaves the
            // count and the state machine unchanged.
            QaAuthResStatus.ERROR -> {
                FirebaseCrashlytics.getInstance()
                    .log("Finish ManageAuthResult Error: ${reassessmentStateMachine.currentState}, faulty content: ${reassessmentStateMachine.faultyScanContent}")
                _showCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.ERROR, errorMessage = "QaAuthResStatus.ERROR"
                        )
                    )
            }
        }
    }

    /**
     * Every error is reported to Sentry first. The code then picks the dialog: -1 shows the
     * network-issue dialog, 401 the logout dialog, and any other code, including the local 9001
     * and 9002, the generic error dialog.
     */
    private fun manageErrorResponse(errorData: ErrorData) {
        SentryUtil.captureNetworkError("FinishingViewModel", errorData.errorCode, errorData.errorMessage)
        when (errorData.errorCode) {
            -1 -> _showCommonDialog.value =
                Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            // The stored JWT is wiped before the logout dialog is raised, so later calls do not
            // reuse it.
            401 -> {
                navRepository.wipeJwtToken()
                _showCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.LOGOUT,
                            errorCode = errorData.errorCode.toString(),
                            errorMessage = errorData.errorMessage
                        )
                    )
            }
            else ->
                _showCommonDialog.value =
                    Event(
                        DataCommonNetworkEventData(
                            CommonNetworkDialogTypes.ERROR,
                            errorCode = errorData.errorCode.toString(),
                            errorMessage = errorData.errorMessage
                        )
                    )
        }
    }

    /**
     * Specific API errors always show the blocking ST API dialog, with the error's own code and
     * message.
     */
    private fun manageSpecificErrorResponse(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError("FinishingViewModel", errorData)
        _showCommonDialog.value =
            Event(
                DataCommonNetworkEventData(
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                    errorCode = errorData.specificError.errorCode,
                    errorMessage = errorData.getErrorMessage()
                )
            )
    }

    /**
     * STATIC and NO_AUTH count every OK scan performed, because the same code repeats. SERIALIZED
     * and HYBRID count distinct codes scanned OK. Whichever applies overwrites the local count.
     */
    private fun setProgress(qaSessionStatus: QaSessionStatus) {
        scanCount.value =
            when (qaSharedViewModel.workOrder.codeApplication) {
                CodeApplicationType.STATIC, CodeApplicationType.NO_AUTH -> qaSessionStatus.totalScansPerformedOk
                CodeApplicationType.SERIALIZED -> qaSessionStatus.totalCodesScannedOk
                CodeApplicationType.HYBRID -> qaSessionStatus.totalCodesScannedOk
                else -> throw RuntimeException("Un-managed code application type")
            }

    }

    /**
     * Hides the common progress shown in init before handling the result. A success with a null
     * body changes nothing.
     */
    internal fun handleQuantityResponse(response: ApiSTResponse<QaSessionStatus>) {

        _progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
        when (response) {
            is ApiSuccessSTResponse -> response.body?.let { setProgress(it) }
            is ApiSpecificErrorSTResponse -> manageSpecificErrorResponse(response.errorData)
            is ApiErrorSTResponse -> manageErrorResponse(response.errorData)
        }
    }

    /**
     * Hides the analysing progress that onCompletedOk showed, then sends the reply down one path:
     * auth result, specific error or general error.
     */
    fun handleAnalysisResponse(
        codeData: CodeData2D,
        response: ApiSTResponse<NewQaAuthResult>
    ) {

        _progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_ANALYSING))

        when (response) {
            is ApiSuccessSTResponse -> response.body?.let { manageAuthResult(it, codeData) }
            is ApiSpecificErrorSTResponse -> manageSpecificErrorResponse(response.errorData)
            is ApiErrorSTResponse -> {
                // A 409 shows the NOT_IN_WO dialog with the scanned code and skips
                // manageErrorResponse, so it is not reported to Sentry. Any other error code goes
                // through manageErrorResponse.
                if (response.errorData.errorCode == 409) _showDialog.value =
                    Event(
                        QaScanningDialogTypeWithData(
                            QaScanningDialogType.NOT_IN_WO,
                            codeData
                        )
                    )
                else {
                    manageErrorResponse(response.errorData)
                }
            }
        }
    }

    /*
    Checks that the session is still open, then sends the scan for authentication.
     */
    fun onCompletedOk(codeData: CodeData2D) {
        // The steps run in a fixed order: session check, state machine check, analysing progress,
        // then the scan is sent. Each check can end the coroutine early with a dialog.
        viewModelScope.launch {

            // Only a successful response whose state is not OPEN stops the scan. With no session
            // id, a failed request or a null body, the code goes on to the state machine check. A
            // successful body is stored in the shared session first.
            qaSharedViewModel.currentSessionId?.let { sessionId: Int ->
                val response = NetworkUtils.awaitCallback<FlexibleQaSession>(FinishingCompletionCallback(this@FinishingViewModel, sessionId, 0))
                if (response is ApiSuccessSTResponse) {
                    response.body?.let { flexibleQaSession: FlexibleQaSession ->
                        qaSharedViewModel.currentFlexibleQASession.value = flexibleQaSession
                        if (flexibleQaSession.state != QaSessionState.OPEN) {
                            _showDialog.value =
                                Event(
                                    QaScanningDialogTypeWithData(
                                        QaScanningDialogType.SESSION_CLOSED,
                                        codeData
                                    )
                                )
                            return@launch
                        }
                    }
                }
            }


            // The state machine is given the scanned message. If it answers WRONG_CODE, for
            // example after a print issue that needs the same code again, a dialog is shown and
            // nothing is sent.
            if (reassessmentStateMachine.triggerReadyForAuth(codeData.message) ==
                QualityReassessmentStateMachine.ReassessmentState.WRONG_CODE
            ) {
                _showDialog.value =
                    Event(
                        QaScanningDialogTypeWithData(
                            QaScanningDialogType.WRONG_CODE_SCANNED,
                            codeData
                        )
                    )
                return@launch
            }

            // Shows the analysing progress with the cropped fingerprint. handleAnalysisResponse
            // hides it when the reply arrives.
            _progressEvent.value =
                Event(
                    ProgressContent(
                        QaProgressEvent.SHOW_ANALYSING,
                        ImageUtils.cropFingerprint(codeData)
                    )
                )

            // Posts the scan to the current phase, and the reply is bound to this view model and
            // the code data. Without a phase id, the local code 9001, which carries the session
            // id, goes to manageErrorResponse instead.
            qaSharedViewModel.currentPhaseId?.let { phaseId: Int ->
                navRepository.flexibleQASendScan(
                    phaseId,
                    codeData,
                    NetworkSimplifiedCallback<NewQaAuthResult>(FinishingCompletionCallback(this@FinishingViewModel, codeData, 1))
                )
            }
                ?: run {
                    manageErrorResponse(
                        ErrorData(9001, "Session Error:${qaSharedViewModel.currentSessionId}")
                    )
                }
        }

    }

    /**
     * Passes the tap coordinates to the camera utility together with the view size.
     */
    fun doAutoFocus(x: Float, y: Float, viewWidth: Int, viewHeight: Int) {
        cameraUtility.doAutoFocus(x, y, viewWidth, viewHeight)
    }

    fun onPause() {
        // Any exception from releasing the camera is printed and swallowed, so location updates
        // are still paused afterwards.
        try {
            cameraUtility.releaseCamera()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        navRepository.pauseLocationUpdates()
    }

    fun onResume() {
        // The camera is started only if it was initialised. Location updates resume either way.
        if (cameraUtility.isCameraInitialized) {
            cameraUtility.startCamera()
        }
        navRepository.resumeLocationUpdates()
    }


    /**
     * Restarts frame processing on the camera utility without starting the camera again.
     */
    fun resumeScanning() {
        cameraUtility.restartProcessing()
    }
}
