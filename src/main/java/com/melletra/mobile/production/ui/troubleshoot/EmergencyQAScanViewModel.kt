/*
 * Runs an emergency QA scanning screen. It builds a camera flow controller whose matchers come
 * from optional custom prefixes, takes frame results through a callback, and turns them into UI
 * events exposed as LiveData. When the matcher asks for parameters, doPreCheck fetches them from
 * the repository and hands them back to the controller. A blocked or completed frame leads to
 * doAuth, which resolves a route payload and authenticates through the repository; each success
 * with a code id raises a counter and records a UUID that sendDoneReport later sends. The host
 * calls onResume and onPause for camera and location, and resumeScanning restarts frame processing
 * after a handled result.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.CodeRouteFactory
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.PreCheckResult
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams
import com.melletra.mobile.android_sdk.controllers.NoZoomFlowController
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeSpecialState
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.MatcherResultBase
import com.melletra.mobile.android_sdk.def.NoZoomInDPState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.android_sdk.util.Logger
import com.melletra.mobile.android_sdk.util.STMatcher
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.core.util.ZendeskUtil
import com.melletra.mobile.core.util.extractErrorMessage
import com.melletra.mobile.production.R
import com.melletra.mobile.production.data.NavRepository
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * The activity is used both to build the flow controller and to read app version info. A null
 * prefixes value means no custom matcher is added and routes use a default CustomPrefixes.
 * workOrderID is read only by sendDoneReport.
 */
class EmergencyQAScanViewModel(
    val activity: Activity,
    prefixes: CustomPrefixes?,
    val workOrderID: String = "",
    private val repository: NavRepository
) : ViewModel() {

    // Scanning always runs with optics enabled
    val isUseOptics: Boolean = true

    /**
     * Set once in init from the flow controller, so observers get the camera preview view before
     * the camera is started in onResume.
     */
    private val _previewView = MutableLiveData<View>()
    val previewView: LiveData<View> get() = _previewView

    /**
     * Fired each time the controller reports that camera configuration is done; the reported zoom
     * and ratio values are not passed on.
     */
    private val _cameraConfigDone = MutableLiveData<Event<Unit>>()
    val cameraConfigDone: LiveData<Event<Unit>> get() = _cameraConfigDone
    /**
     * Carries string resource ids. They are posted only for IN_PROGRESS frames and only when
     * instructionsManager.showInstructions() returns true.
     */
    private val _instructionString = MutableLiveData<Event<Int>>()
    val instructionString: LiveData<Event<Int>> get() = _instructionString
    private val instructionsManager = InstructionsManager()
    /**
     * showDialog is used for scan-specific outcomes such as quality, code type and not-found;
     * showCommonDialog is used for network, logout, blocking and generic errors.
     */
    private val _showDialog = MutableLiveData<Event<AuthDialogContent>>()
    val showDialog: LiveData<Event<AuthDialogContent>> get() = _showDialog
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = _showCommonDialog
    /**
     * SHOW_ANALYSING is posted with the cropped image when authentication starts, HIDE_ANALYSING
     * when it ends, and SHOW_SCANNING_PROGRESS with a blur-based value for each in-progress frame.
     */
    private val _progressEvent = MutableLiveData<Event<ProgressContent>>()
    val progressEvent: LiveData<Event<ProgressContent>> get() = _progressEvent

    /**
     * Counts successful authentications that had a non-empty code id, starting from 0. After three
     * such successes it holds 3, and sendDoneReport reports "3".
     */
    private val _leftScanStats = MutableLiveData(0)
    val leftScanStats: LiveData<Int> get() = _leftScanStats

    // Track scanned UUIDs for Done report
    private val sessionScanUuids = mutableListOf<String>()

    // Set to track codeIds that have been successfully scanned in this session
    var scannedCodesSet: MutableSet<String> = mutableSetOf()

    /**
     * Routes controller events into this ViewModel. Every handler writes LiveData with setValue,
     * which LiveData only allows on the main thread. Special-state messages are ignored, so they
     * produce no UI.
     */
    private val callback = object : NoZoomFlowController.BasicFlowCallback {

        override fun onConfigurationDone(
            previewCodeProportion: Float,
            trueZoomFactor: Float,
            captureResolutionLimitsRatio: Float
        ) {
            _cameraConfigDone.value = Event(Unit)
        }

        override fun onCameraResult(data: FrameData, flowState: NoZoomInDPState) {
           // May throw RuntimeException when the frame has no processing status or an unhandled
           // one; the exception is not caught here.
           processAuthEvent(data)
        }

        override fun onCodeSpecialState(
            message: String,
            specialState: CodeSpecialState?,
            encodedParams: EncodedParams
        ) {}

        override fun onParamsNeeded(matcherResult: MatcherResultBase?) {
            // A null matcher result is ignored, so no pre-check request is made.
            matcherResult?.let { doPreCheck(it) }
        }
    }

    /**
     * STMatcher is always first; a CustomPrefixMatcher is appended in init only when custom
     * prefixes map to a non-empty set of entries.
     */
    private val matchers = mutableListOf<BaseMatcher>(STMatcher(false))
    /**
     * Used in doAuth to map a code's input and host to a route payload; its codeSpace is sent with
     * the authentication request.
     */
    private val codeRouteFactory: CodeRouteFactory
    private val flowController: NoZoomFlowController

    init {

        val prefs = prefixes ?: CustomPrefixes() // if null means custom prefixes are disabled
        codeRouteFactory = CodeRouteFactory(prefs)
        // Initialize custom regex matcher from the custom prefixes
        val convPrefixes = prefixes?.prefixes?.mapValues {
            // Each prefix keeps its key, and its regex pattern plus its id and custom-key group
            // values are copied into a RegexInfo.
            CustomPrefixMatcher.RegexInfo(
                it.value.regex.pattern,
                it.value.regex.idGroup,
                it.value.regex.customKeyGroup,
            )
        }
        // A null or empty mapping adds nothing, leaving STMatcher as the only matcher.
        if (convPrefixes != null && convPrefixes.isNotEmpty()) {
            matchers.add(CustomPrefixMatcher(convPrefixes as HashMap<String, CustomPrefixMatcher.RegexInfo>))
        }

        // Built only after the optional custom matcher is appended, so both matchers reach the
        // scan engine in that order.
        val consumerParams = ConsumerParams.Builder()
            .matchers(matchers)
            .build()

        // Model settings come from the repository, and every camera event goes to the callback
        // above. Special checking is skipped, and optics follow isUseOptics.
        flowController =
            NoZoomFlowController.Builder(
                activity,
                repository.modelSettings,
                callback,
                isSkipSpecialChecking = true
            )
                .scanEngineParams(consumerParams)
                .useOptics(isUseOptics)
                .build()

        // Requires flowController to be built first, which is why this is the last step of init.
        _previewView.value = flowController.getPreviewView()
    }

    /**
     * Launched in viewModelScope with a callback-based request. When the code exists, its encoded
     * parameters, blur threshold adjustment, activation status and training status go to the
     * controller. A missing code becomes a 404 error, a specific error becomes a blocking dialog,
     * and other errors are mapped by code. A success with a null body, or any other response type,
     * does nothing.
     */
    private fun doPreCheck(result: MatcherResultBase) {
        viewModelScope.launch {
            repository.getPreCheckInfo(
                result,
                NetworkSimplifiedCallback<PreCheckResult> { response ->
                    when (response) {
                        is ApiSuccessSTResponse -> {
                            response.body?.let {
                                // When isExists is false, the call becomes ErrorData(404, ""),
                                // which manageErrorResponse turns into the NOT_FOUND dialog with
                                // code_not_found.
                                if (it.isExists) flowController.setCodeParams(
                                    result.input, it.authSettings.encodedParameters,
                                    it.blurThresholdAdjustment, it.activationStatus, it.trainingStatus)
                                else manageErrorResponse(ErrorData(
                                    HttpURLConnection.HTTP_NOT_FOUND, ""
                                ))
                            }
                        }
                        is ApiSpecificErrorSTResponse -> manageSpecificErrorResponse(response.errorData)
                        is ApiErrorSTResponse -> manageErrorResponse(response.errorData)
                        else -> {}
                    }
                }
            )
        }
    }

    /**
     * Called with isLowQuality true for BLOCKED frames and false for COMPLETED regular codes in
     * state OK. The analysing popup is shown first, with a null image when the frame has no crop.
     */
    fun doAuth(data: CodeData2D, isLowQuality: Boolean) {
        _progressEvent.value = Event(ProgressContent(AuthProgressEvent.SHOW_ANALYSING, image = data.cropImage?.CreateBitmap()))
        // If the code has no host, or no route payload is found for it, authentication is skipped
        // and scanning is resumed.
        viewModelScope.launch {
            // Get route payload ahead of auth to validate host
            data.matcherResult.host?.also { host ->
                codeRouteFactory
                    .getPayload(data.matcherResult.input, host)
                    ?.also { routePayload ->
                        val appInfo = AppInfo.getMobileAppInfo(activity)
                        // When app info is unavailable, versionName stays null and the version
                        // code falls back to -99.
                        val pInfo = AppInfo(
                            appInfo?.versionName,
                            appInfo?.versionCode ?: -99
                        )
                        // Sends the route payload's codeSpace and the optics flag with the frame
                        // data. On a success whose body is null, nothing runs, so the analysing
                        // popup stays visible and scanning is not restarted.
                        repository.authenticateByConsumer(
                            data,
                            isLowQuality,
                            isUseOptics,
                            routePayload.codeSpace,
                            pInfo,
                            NetworkSimplifiedCallback<AuthResult> { response ->
                                when (response) {
                                    is ApiSuccessSTResponse -> {
                                        response.body?.let {
                                            // Always hide the processing popup on success
                                            _progressEvent.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))

                                            // A null code id becomes an empty string, so the
                                            // isEmpty check below catches both null and empty.
                                            val codeId = data.matcherResult.codeId.orEmpty()

                                            val uuid = it.uuid
                                            // In this branch scanning is not restarted, and
                                            // neither the counter nor the UUID list changes.
                                            if (TextUtils.isEmpty(codeId)) {
                                                // Missing code id -> treat as error and show dialog
                                                _showDialog.value = Event(
                                                    AuthDialogContent(
                                                        AuthScanningDialogType.ERROR,
                                                        data.message
                                                    )
                                                )
                                                // Hide progress popup as this is a terminal state for this scan
                                                _progressEvent.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
                                            } else {
                                                // Successful unique code: resume processing for next scan
                                                resumeScanning()

                                                // Being a set, it stores a repeated code id once
                                                // while the counter still grows on each success. For
                                                // example, the same code authenticated twice gives a
                                                // set of size 1 and a leftScanStats of 2.
                                                scannedCodesSet.add(codeId)
                                                // A null LiveData value counts as 0.
                                                val newCount = (_leftScanStats.value ?: 0) + 1
                                                // Set at once (answers come on the main thread), so
                                                // the next success and the Done report read it.
                                                _leftScanStats.value = newCount

                                                // Track UUID for Done report
                                                sessionScanUuids.add(uuid)

                                                // Sync carrier only for successful scans
                                                sendCarrier(uuid, data)
                                            }
                                        }
                                    }
                                    is ApiSpecificErrorSTResponse -> {
                                        // The popup is hidden before the error dialog is posted.
                                        // Scanning is not restarted in either error branch.
                                        _progressEvent.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
                                        manageSpecificErrorResponse(response.errorData)
                                    }
                                    is ApiErrorSTResponse -> {
                                        _progressEvent.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
                                        manageErrorResponse(response.errorData)
                                    }
                                }
                            }
                        )
                    } ?: resumeScanning()
            } ?: resumeScanning()
        }
    }

    /**
     * Delegates to the repository and is called only for successful scans that have a code id.
     */
    private fun sendCarrier(uuid: String, data: CodeData2D) {
        repository.syncCarrier(uuid, data)
    }

    /**
     * Every error is captured through SentryUtil first and then mapped by code. For example, a 500
     * falls to the else branch and shows a generic ERROR common dialog with code "500" and the raw
     * message.
     */
    private fun manageErrorResponse(error: ErrorData) {
        SentryUtil.captureNetworkError("EmergencyQAScanView2Model", error.errorCode, error.errorMessage)
        when (error.errorCode) {
            -1 -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.NETWORK_ISSUE,
                        error.errorCode.toString(),
                        error.errorMessage
                    )
                )
            }
            // For a 400, only the message that extractErrorMessage pulls from the error text is
            // shown, not the code.
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                _showDialog.value = Event(
                    AuthDialogContent(AuthScanningDialogType.ERROR, content = extractErrorMessage(error.errorMessage))
                )
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // The stored token is wiped before the logout dialog is posted.
                repository.wipeJwtToken()
                // Handle 401 specifically: wipe token and prompt to log in again
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.LOGOUT,
                        error.errorCode.toString(),
                        error.errorMessage
                    )
                )
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                _showDialog.value = Event(
                    AuthDialogContent(AuthScanningDialogType.NOT_FOUND, messageResource = R.string.code_not_found)
                )
            }
            else -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        error.errorCode.toString(),
                        error.errorMessage
                    )
                )
            }
        }
    }

    /**
     * Every specific error shows the same blocking dialog type. The code is taken from
     * specificError and the text from getErrorMessage.
     */
    private fun manageSpecificErrorResponse(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError("EmergencyQAScanView2Model", errorData)
        val errorMessage = errorData.getErrorMessage()
        val errorCode = errorData.specificError.errorCode
        _showCommonDialog.value = Event(
            DataCommonNetworkEventData(
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorCode,
                errorMessage
            )
        )
    }

    /**
     * Dispatches on the frame's processing status. BLOCKED and COMPLETED can start authentication
     * or show a dialog, IN_PROGRESS updates instructions and progress, and a null or any other
     * status throws.
     */
    private fun processAuthEvent(data: FrameData) {
        val processingOutcome: ProcessingStatus
        if (data.processingStatus != null) {
            processingOutcome = data.processingStatus
        } else {
            throw RuntimeException("Unsupported phones can't be used in Calibration")
        }

        // Reference comparison on enum constants behaves like equality, since each constant has
        // one instance.
        if (processingOutcome === ProcessingStatus.BLOCKED) {
            val codeData = data.relevantCodeData
            if (codeData != null) {
                // A blocked frame that still carries code data is authenticated as low quality;
                // without code data only the QUALITY_ISSUE dialog is shown.
                doAuth(codeData, true)
            } else {
                _showDialog.value = Event(
                    AuthDialogContent(AuthScanningDialogType.QUALITY_ISSUE)
                )
            }
        } else if (processingOutcome === ProcessingStatus.COMPLETED) {
            val codeData = data.relevantCodeData
            Logger.d("COMPLETED--- processCompletedOutcome::" + codeData.state.name + " data.origin: " + codeData.origin?.name + " " + codeData.matcherResult?.matches)
            // Only OK and NOT_PROPRIETARY are handled. For any other state nothing is shown and
            // scanning is not restarted here.
            when (codeData.state) {
                CodeState.OK -> {
                    // Only REGULAR-origin codes are authenticated; an OK code of any other origin
                    // gets the PS_CODE dialog.
                    if (codeData.origin === CodeOrigin.REGULAR) {
                        doAuth(codeData, false)
                    } else {
                        _showDialog.value = Event(
                            AuthDialogContent(AuthScanningDialogType.PS_CODE, codeData.message)
                        )
                    }
                }
                CodeState.NOT_PROPRIETARY -> {
                    // Among non-proprietary codes, PROOFSHEET origin gets PS_CODE and every other
                    // origin gets NOT_ST_CODE.
                    if (codeData.origin === CodeOrigin.PROOFSHEET) {
                        _showDialog.value = Event(
                            AuthDialogContent(AuthScanningDialogType.PS_CODE, codeData.message)
                        )
                    } else {
                        _showDialog.value = Event(
                            AuthDialogContent(AuthScanningDialogType.NOT_ST_CODE, codeData.message)
                        )
                    }
                }
                else -> {}
            }
        } else if (processingOutcome === ProcessingStatus.IN_PROGRESS) {
            if (instructionsManager.showInstructions()) {
                // States not listed here post no instruction.
                when (data.relevantCodeData.state) {
                    CodeState.OK -> _instructionString.value = Event(R.string.please_dont_move)
                    CodeState.TOO_SMALL -> _instructionString.value = Event(R.string.move_closer)
                    CodeState.TOO_BIG -> _instructionString.value = Event(R.string.move_back)
                    CodeState.BLURRY -> _instructionString.value = Event(R.string.touch_to_focus)
                    CodeState.GLARE -> _instructionString.value = Event(R.string.glare_msg)
                    CodeState.FP_NOT_IN_FRAME -> _instructionString.value = Event(R.string.fp_no_in_frame)
                    CodeState.NOT_PARAMETRIZED -> _instructionString.value = Event(R.string.fetching_info)
                    else -> {}
                }
            }
            // Posted for each in-progress frame, whether or not an instruction was shown. toInt
            // drops the fraction, so a blur score of 72.9 gives progress 72.
            _progressEvent.value = Event(
                ProgressContent(
                    AuthProgressEvent.SHOW_SCANNING_PROGRESS,
                    progress = data.relevantCodeData.blurScore.toInt()
                )
            )
        } else {
            throw RuntimeException("Unsupported phones can't be used in Calibration")
        }
    }

    /**
     * Passes the tap position and view size to the controller unchanged.
     */
    fun doAutoFocus(x: Float, y: Float, width: Int, height: Int) {
        flowController.doAutoFocus(x, y, width, height)
    }

    /**
     * A failure while releasing the camera is caught and printed, so location updates are still
     * paused.
     */
    fun onPause() {
        try {
            flowController.releaseCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        repository.pauseLocationUpdates()
    }

    /**
     * Not guarded: if startCamera throws, location updates are not resumed.
     */
    fun onResume() {
        flowController.startCamera()
        repository.resumeLocationUpdates()
    }

    /**
     * Called after a successful authentication with a code id and when a code has no host or route
     * payload. It is public, so callers outside this class can also restart processing.
     */
    fun resumeScanning() {
        _progressEvent.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
        flowController.restartProcessing()
    }

    enum class AuthProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS,
        SHOW_ANALYSING,
        HIDE_ANALYSING,
        SHOW_SCANNING_PROGRESS
    }
    enum class AuthScanningDialogType {
        NOT_ST_CODE,
        PS_CODE,
        QUALITY_ISSUE,
        NOT_FOUND,
        ERROR,
        NOT_IN_WO,
        CODE_ALREADY_SCANNED
    }
    /**
     * Only the NOT_FOUND dialog sets messageResource; every other dialog here keeps the default
     * and passes its text, if any, in content.
     */
    data class AuthDialogContent(val dialogType: AuthScanningDialogType, val content: String? = null, val messageResource: Int = 0)
    /**
     * image is set only for SHOW_ANALYSING, and progress only for SHOW_SCANNING_PROGRESS.
     */
    data class ProgressContent(val progressEvent: AuthProgressEvent, val image: Bitmap? = null, val progress: Int = 0)
    data class AuthData(val result: AuthResult, val content: String, val codeId: String, val isSidCode: Boolean)


/**
 * Send Zendesk ticket with Emergency QA Mode report (invisible operation)
 */
    fun sendDoneReport() {
        /**
         * The report uses the count from LiveData.
         */
        val scanCount = leftScanStats.value ?: 0
        /**
         * The count and the UUID list are both updated in the same success branch of doAuth, so
         * the count equals the number of recorded UUIDs.
         */
        SentryUtil.captureEvent(
            "EMERGENCY_QA_DONE",
            mapOf(
                "work_order_id" to workOrderID,
                "session_scan_count" to scanCount.toString(),
                "scan_uuids" to sessionScanUuids
            )
        )
        /**
         * Session data is not cleared afterwards, so a second call reports the accumulated totals
         * again.
         */
        ZendeskUtil.createEmergencyQaDoneRequest(workOrderID, scanCount, sessionScanUuids)
    }
}
