/*
 * Runs a camera scan for code authentication and turns its outcome into LiveData events for the
 * screen. A NoZoomFlowController reports each processed frame through flowCallback, and
 * processAuthEvent maps it to an instruction, progress, dialog, authentication or query. Codes
 * that reach the network take one of three repository paths: a pre-check whose parameters go back
 * into the flow controller, an authentication request, or a query. Each response ends in a handle*
 * method that first hides its progress, then publishes an AuthData result or sends the error to
 * showNetworkError or showSpecificError. The camera and location updates follow onResume and
 * onPause, and resumeScanning restarts frame processing.
 */
package com.melletra.mobile.qa_authentication.ui

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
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
import com.melletra.mobile.android_sdk.def.MatcherResultST
import com.melletra.mobile.android_sdk.def.NoZoomInDPState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.android_sdk.util.STMatcher
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.core.util.extractErrorMessage
import com.melletra.mobile.qa_authentication.AuthMode
import com.melletra.mobile.qa_authentication.R
import com.melletra.mobile.qa_authentication.data.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity and customPrefixes are constructor parameters, not properties, so they are used
 * only during init: the activity goes to the flow controller builder, and the prefixes go to the
 * route factory and matchers.
 */
class ScanningViewModel(
    activity: Activity,
    private val authMode: AuthMode,
    customPrefixes: CustomPrefixes?,
    private val repository: AuthRepository
) : ViewModel() {

    /**
     * Set once in init from the flow controller, so observers get the same preview view for the
     * whole life of the view model.
     */
    private val previewViewLiveData = MutableLiveData<View>()
    val previewView : LiveData<View> get() = previewViewLiveData
    /**
     * Posted once per onConfigurationDone call. The proportion, zoom and ratio values passed there
     * are not forwarded.
     */
    private val cameraConfigDoneLiveData = MutableLiveData<Event<Unit>>()
    val cameraConfigDone: LiveData<Event<Unit>> get() = cameraConfigDoneLiveData
    /**
     * Carries a string resource id, chosen in processAuthEvent from the state of the code in the
     * current frame.
     */
    private val instructionStringLiveData = MutableLiveData<Event<Int>>()
    val instructionString: LiveData<Event<Int>> get() = instructionStringLiveData
    /**
     * Gates instructions: processAuthEvent asks showInstructions() on every in-progress frame and
     * posts an instruction only when it returns true.
     */
    private val instructionsManager = InstructionsManager()
    /**
     * Screen-specific dialogs (code type, quality, not found, 400 error). Network-level dialogs go
     * to showCommonDialog below.
     */
    private val showDialogLiveData = MutableLiveData<Event<AuthDialogContent>>()
    val showDialog: LiveData<Event<AuthDialogContent>> get() = showDialogLiveData
    /**
     * Common network dialogs: network issue, logout, generic error and ST API blocking issue,
     * built in showNetworkError and showSpecificError.
     */
    private val showCommonDialogLiveData = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = showCommonDialogLiveData
    /**
     * One stream for every progress kind. Each SHOW_COMMON_PROGRESS or SHOW_ANALYSING is later
     * matched by its HIDE event, either in a response handler or on an early return.
     */
    private val progressEventLiveData = MutableLiveData<Event<ProgressContent>>()
    val progressEvent: LiveData<Event<ProgressContent>> get() = progressEventLiveData
    private val showResultLiveData = MutableLiveData<Event<AuthData>>()
    val showResult: LiveData<Event<AuthData>> get() = showResultLiveData

    /**
     * Built in init from customPrefixes, or from an empty CustomPrefixes when none are given.
     * doAuth uses it to turn matcher input and host into a codeSpace.
     */
    private val codeRouteFactory : CodeRouteFactory
    /**
     * Order matters: STMatcher is always first, and CustomPrefixMatcher is appended only when at
     * least one custom prefix exists. manageSpecialState takes the first matcher that matches.
     */
    private val matchers : MutableList<BaseMatcher>
    private val flowController: NoZoomFlowController
    /**
     * Declared above init, so it is already set when init passes it to the flow controller
     * builder, because property initializers and init blocks run in declaration order.
     */
    private val flowCallback = object : NoZoomFlowController.BasicFlowCallback {
        // flowState is ignored. Routing depends only on frameData.processingStatus inside
        // processAuthEvent.
        override fun onCameraResult(frameData: FrameData, flowState: NoZoomInDPState) {
            processAuthEvent(frameData)
        }

        override fun onConfigurationDone(
            previewCodeProportion: Float,
            trueZoomFactor: Float,
            captureResolutionLimitsRatio: Float
        ) {
            // Uses setValue, which LiveData allows only on the main thread. The same holds for
            // every event this view model posts from callbacks.
            cameraConfigDoneLiveData.value = Event(Unit)
        }

        override fun onParamsNeeded(matcherResult: MatcherResultBase?) {
            // A null matcher result starts no pre-check request.
            matcherResult?.let { doPreCheck(it) }
        }

        override fun onCodeSpecialState(message: String, specialState: CodeSpecialState?, encodedParams: EncodedParams) {
            manageSpecialState(message, specialState, encodedParams)
        }
    }

    init {
        // Init matchers and codeRouteFactory
        codeRouteFactory = CodeRouteFactory(customPrefixes ?: CustomPrefixes())
        matchers = mutableListOf(STMatcher(false))
        // Copies each custom prefix's regex pattern, id group and custom-key group into a matcher
        // RegexInfo under the same key. The result is null when customPrefixes or its prefixes map
        // is null.
        val prefixes : Map<String, CustomPrefixMatcher.RegexInfo>? =
            customPrefixes?.prefixes?.mapValues { regexInfo ->
                CustomPrefixMatcher.RegexInfo(
                    pattern = regexInfo.value.regex.pattern,
                    idGroup = regexInfo.value.regex.idGroup,
                    customKeyGroup = regexInfo.value.regex.customKeyGroup
                )
            }
        // An empty map counts the same as null, so no CustomPrefixMatcher is added.
        if (!prefixes.isNullOrEmpty()) matchers.add(
            CustomPrefixMatcher(prefixVariants = prefixes as HashMap<String, CustomPrefixMatcher.RegexInfo>)
        )

        // Init flow controller
        val consumerParams = ConsumerParams.Builder().matchers(matchers).build()
        // Optics are enabled for every mode except REGULAR. The authenticate calls, by contrast,
        // send withOptics only for AuthMode.OPTICS.
        flowController = NoZoomFlowController.Builder(activity, repository.modelSettings, flowCallback)
            .scanEngineParams(consumerParams)
            .useOptics(authMode != AuthMode.REGULAR)
            .build()

        // Expose preview view
        previewViewLiveData.value = flowController.getPreviewView()
    }

    private fun processAuthEvent(frameData: FrameData) {
        when (frameData.processingStatus) {
            // Progress is blurScore converted with toInt, which truncates toward zero: a score of
            // 73.8 is sent as 73.
            ProcessingStatus.IN_PROGRESS -> {
                // Show instructions
                if (instructionsManager.showInstructions())
                    // States not listed post no instruction, but the scanning progress below is
                    // still posted for every in-progress frame.
                    when (frameData.relevantCodeData.state) {
                        CodeState.OK -> instructionStringLiveData.value = Event(R.string.please_dont_move)
                        CodeState.TOO_SMALL -> instructionStringLiveData.value = Event(R.string.move_closer)
                        CodeState.TOO_BIG -> instructionStringLiveData.value = Event(R.string.move_back)
                        CodeState.BLURRY -> instructionStringLiveData.value = Event(R.string.touch_to_focus)
                        CodeState.GLARE -> instructionStringLiveData.value = Event(R.string.glare_msg)
                        CodeState.FP_NOT_IN_FRAME -> instructionStringLiveData.value = Event(R.string.fp_no_in_frame)
                        CodeState.NOT_PARAMETRIZED -> instructionStringLiveData.value = Event(R.string.fetching_info)
                        else -> {}
                    }
                // Show scanning progress
                progressEventLiveData.value = Event(ProgressContent(
                    progressEvent = AuthProgressEvent.SHOW_SCANNING_PROGRESS,
                    progress = frameData.relevantCodeData.blurScore.toInt())
                )
            }
            ProcessingStatus.COMPLETED -> {
                // Code data processed successfully. Display result
                val codeData = frameData.relevantCodeData
                when (frameData.relevantCodeData.state) {
                    // A REGULAR-origin OK code is authenticated with insufficientQuality false.
                    // Any other origin only gets a PS_CODE dialog and makes no request.
                    CodeState.OK -> {
                        // Codes not of regular origin are shown as PS codes
                        if (codeData.origin != CodeOrigin.REGULAR) showDialogLiveData.value = Event(AuthDialogContent(
                            dialogType = AuthScanningDialogType.PS_CODE,
                            content = codeData.message
                        ))
                        // Otherwise, authenticate it
                        else doAuth(codeData, false)
                    }
                    // NO_AUTH codes are queried instead of authenticated. handleQueryResponse
                    // later marks them with isSidCode true.
                    CodeState.NO_AUTH -> {
                        makeQuery(codeData)
                    }
                    // Neither branch makes a network call. Only the dialog type differs, chosen by
                    // origin.
                    CodeState.NOT_PROPRIETARY -> {
                        if (codeData.origin == CodeOrigin.PROOFSHEET) {
                            // Proofsheet code
                            showDialogLiveData.value = Event(AuthDialogContent(
                                dialogType = AuthScanningDialogType.PS_CODE,
                                content = codeData.message
                            ))
                        } else {
                            // Non-proprietary code
                            showDialogLiveData.value = Event(AuthDialogContent(
                                dialogType = AuthScanningDialogType.NOT_ST_CODE,
                                content = codeData.message
                            ))
                        }
                    }
                    else -> {/* ignore other code states here */}
                }
            }
            // A blocked frame with code data is still authenticated, with insufficientQuality
            // true. Without code data, only a QUALITY_ISSUE dialog with default content is shown.
            ProcessingStatus.BLOCKED -> {
                // Processing blocked on quality
                val codeData = frameData.relevantCodeData
                if (codeData != null) {
                    // Authenticate with insufficient quality flag
                    doAuth(codeData, true)
                } else {
                    showDialogLiveData.value = Event(AuthDialogContent(
                        dialogType = AuthScanningDialogType.QUALITY_ISSUE,
                    ))
                }
            }
            else -> {
                // Any status other than the three above throws out of onCameraResult.
                throw RuntimeException("Unsupported phones can't be used in Calibration")
            }
        }
    }

    /**
     * specialState is not used. Only the message and the encoded parameters' version shape the
     * synthetic code sent to makeQuery.
     */
    private fun manageSpecialState(message: String, specialState: CodeSpecialState?, encodedParams: EncodedParams) {
        // Build code data to simulate simple ST code
        val codeData = CodeData2D()
        codeData.message = message
        // Version 6 gives NO_AUTH and any other version gives OK. makeQuery is called either way,
        // so the state only decides isSidCode in the AuthData built by handleQueryResponse.
        codeData.state = if (encodedParams.version == 6) CodeState.NO_AUTH else CodeState.OK

        // Define suitable matcher for the new simple ST code
        // (first matcher which matches gets the job)
        for (matcher in matchers) {
            // If no matcher matches, matcherResult keeps whatever CodeData2D() set, and makeQuery
            // then reads that value.
            val result = matcher.parseAndMakeResult(message) as MatcherResultST
            if (result.matches) {
                codeData.matcherResult = result
                break
            }
        }

        // Make query
        makeQuery(codeData)
    }

    // Get parametrization info for a code
    private fun doPreCheck(matcherResult: MatcherResultBase) {
        // The original matcherResult is passed through to handlePreCheckResponse, so the
        // parameters it fetches are applied to that code's input.
        viewModelScope.launch {
            repository.getPreCheckInfo(matcherResult, NetworkSimplifiedCallback { response ->
                handlePreCheckResponse(matcherResult, response)
            })
        }
    }

    // Unused - get info for a code
    @Suppress("UNUSED")
    private suspend fun getCodeInfo(codeId: String) : CodeInfo? {
        val response = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback { callback -> repository.getCodeInfo(codeId, callback) }
        }
        return when(response) {
            is ApiSuccessSTResponse -> response.body as CodeInfo?
            is ApiSpecificErrorSTResponse -> {
                showSpecificError(response.errorData)
                null
            }
            is ApiErrorSTResponse -> {
                showNetworkError(response.errorData)
                null
            }
            else -> return null
        }
    }

    // Send the scan to ST API for authentication (And return the result)
    @Suppress("UNUSED")
    private suspend fun sendScan(codeData: CodeData2D, insufficientQuality: Boolean) : AuthResult? {
        val host = codeData.matcherResult.host ?: return null
        val routedCode = codeRouteFactory.getPayload(
            codeData.matcherResult.input,
            host
        ) ?: return null
        val response = withContext(Dispatchers.IO) {
            NetworkUtils.awaitCallback { callback ->
                repository.authenticate(
                    data = codeData,
                    insufficientQuality = insufficientQuality,
                    withOptics = authMode == AuthMode.OPTICS,
                    codeSpace = routedCode.codeSpace,
                    callback = callback
                )
            }
        }
        return when(response) {
            is ApiSuccessSTResponse -> response.body as AuthResult?
            is ApiSpecificErrorSTResponse -> {
                showSpecificError(response.errorData)
                null
            }
            is ApiErrorSTResponse -> {
                showNetworkError(response.errorData)
                null
            }
            else -> return null
        }
    }

    // Send authentication request for a code
    fun doAuth(codeData: CodeData2D, insufficientQuality: Boolean) {
        // image is null when the code has no crop image. The analysing progress is hidden in
        // handleAuthResponse or in showRouteMissing.
        progressEventLiveData.value = Event(ProgressContent(
            progressEvent = AuthProgressEvent.SHOW_ANALYSING,
            image = codeData.cropImage?.CreateBitmap()
        ))
        viewModelScope.launch {
            // When no host or routed payload is found, the analysing progress is hidden and a
            // not-found dialog is shown before the coroutine returns.
            val host = codeData.matcherResult.host ?: run { showRouteMissing(); return@launch }
            // Only codeSpace from the routed payload is sent to authenticate.
            val routedCode = codeRouteFactory.getPayload(
                codeData.matcherResult.input,
                host
            ) ?: run { showRouteMissing(); return@launch }
            // withOptics is true only in OPTICS mode, even though the camera uses optics in every
            // non-REGULAR mode.
            repository.authenticate(
                data = codeData,
                insufficientQuality = insufficientQuality,
                withOptics = authMode == AuthMode.OPTICS,
                codeSpace = routedCode.codeSpace,
                callback = NetworkSimplifiedCallback { response ->
                    handleAuthResponse(codeData, response)
                }
            )
        }
    }

    /**
     * Shows the same NOT_FOUND dialog as a 404 in showNetworkError, but does not report to Sentry.
     */
    private fun showRouteMissing() {
        progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
        showDialogLiveData.value = Event(AuthDialogContent(
            dialogType = AuthScanningDialogType.NOT_FOUND,
            messageResource = R.string.code_not_found
        ))
    }

    // Send querying request for a code
    fun makeQuery(codeData: CodeData2D) {
        // Matched by HIDE_COMMON_PROGRESS on each early return below and at the start of
        // handleQueryResponse.
        progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.SHOW_COMMON_PROGRESS))
        viewModelScope.launch {
            // A null codeId is reported to Crashlytics, with the environment logged first so the
            // report carries it. The request is then dropped on the next line, and the progress
            // shown above is hidden.
            if ((codeData.matcherResult as MatcherResultST).codeId == null) {
                FirebaseCrashlytics.getInstance().log(repository.getEnvironmentFromBaseUrl())
                FirebaseCrashlytics.getInstance().recordException(
                    RuntimeException("Null code id! Input: ${codeData.matcherResult.input}")) }
            val codeId = (codeData.matcherResult as MatcherResultST).codeId ?: run {
                progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.HIDE_COMMON_PROGRESS))
                return@launch
            }
            // A missing host hides the progress and returns without a dialog, unlike doAuth, which
            // shows NOT_FOUND in the same case.
            val host = codeData.matcherResult.host ?: run {
                progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.HIDE_COMMON_PROGRESS))
                return@launch
            }
            // The checked, non-null codeId is passed to the handler, which puts it into AuthData
            // instead of reading the matcher result again.
            repository.makeQuery(codeId, host, NetworkSimplifiedCallback { response ->
                handleQueryResponse(codeData, codeId, response)
            })
        }
    }

    // Callback for pre-check responses
    internal fun handlePreCheckResponse(matcherResult: MatcherResultBase, response : ApiSTResponse<*>) {
        // Handled: a success whose body exists applies five parameters to the flow controller; a
        // success reporting the code does not exist becomes a synthetic 404, so showNetworkError
        // shows NOT_FOUND and reports it. A null body, or a response of any other type, does
        // nothing.
        when (response) {
            is ApiSuccessSTResponse -> {
                val result = response.body as PreCheckResult?
                result?.let {
                    if (it.isExists) {
                        // Define changed param
                        flowController.setCodeParams(
                            matcherResult.input,
                            it.authSettings.encodedParameters,
                            it.blurThresholdAdjustment,
                            it.activationStatus,
                            it.trainingStatus)
                    } else {
                        // Handle param fetch failure
                        showNetworkError(ErrorData(404, ""))
                    }
                }
            }
            is ApiSpecificErrorSTResponse -> showSpecificError(response.errorData)
            is ApiErrorSTResponse -> showNetworkError(response.errorData)
        }
    }

    // Handle authentication response (sync carrier and display result)
    internal fun handleAuthResponse(codeData: CodeData2D, response : ApiSTResponse<*>) {
        // Hidden before the response type is checked, so the analysing progress goes away for
        // successes and errors alike.
        progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.HIDE_ANALYSING))
        when (response) {
            is ApiSuccessSTResponse -> {
                val result = response.body as AuthResult?
                result?.let {
                    // The carrier is synced before the codeId check, so it runs even when no
                    // result is shown.
                    repository.syncCarrier(result.uuid, codeData)
                    // With a null codeId, nothing is shown and no dialog appears; the progress is
                    // already hidden.
                    val codeId = codeData.matcherResult.codeId ?: return@let
                    val displayData = AuthData(
                        result = result,
                        content = codeData.message,
                        codeId = codeId,
                        isSidCode = codeData.state == CodeState.NO_AUTH
                    )
                    showResultLiveData.value = Event(displayData)
                }
            }
            is ApiSpecificErrorSTResponse -> showSpecificError(response.errorData)
            is ApiErrorSTResponse -> showNetworkError(response.errorData)
        }
    }

    // Handle query response from ST api
    internal fun handleQueryResponse(codeData: CodeData2D, codeId: String, response : ApiSTResponse<*>) {
        // Hidden first, so the query progress from makeQuery ends whatever the response is.
        progressEventLiveData.value = Event(ProgressContent(AuthProgressEvent.HIDE_COMMON_PROGRESS))
        when (response) {
            is ApiSuccessSTResponse -> {
                // A null body shows nothing. Errors are routed through the two show methods below.
                val result = response.body as AuthResult?
                result?.let {
                    val displayData = AuthData(
                        result = result,
                        content = codeData.message,
                        codeId = codeId,
                        isSidCode = codeData.state == CodeState.NO_AUTH
                    )
                    showResultLiveData.value = Event(displayData)
                }
            }
            is ApiSpecificErrorSTResponse -> showSpecificError(response.errorData)
            is ApiErrorSTResponse -> showNetworkError(response.errorData)
        }
    }

    // Generic error handling for network API returned value
    fun showNetworkError(errorData: ErrorData) {
        // Every error is reported to Sentry before a dialog is chosen. For example, code 503 falls
        // to else and posts a common ERROR dialog whose errorCode is the string "503".
        val errorMsg = errorData.errorMessage
        SentryUtil.captureNetworkError("QaAuthScanningViewModel", errorData.errorCode, errorMsg)
        // -1 is mapped to the NETWORK_ISSUE common dialog.
        when (errorData.errorCode) {
            -1 -> {
                showCommonDialogLiveData.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
            401 -> {
                // The token is wiped before the LOGOUT dialog is posted, so it is already gone
                // when observers react.
                repository.wipeJwtToken()
                showCommonDialogLiveData.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
            400 -> {
                // Uses the message pulled out of the raw error text by extractErrorMessage, not
                // the raw text itself.
                showDialogLiveData.value = Event(AuthDialogContent(
                    dialogType = AuthScanningDialogType.ERROR,
                    content = extractErrorMessage(errorMsg)
                ))
            }
            // Shows the fixed code_not_found resource and leaves content null.
            404 -> {
                showDialogLiveData.value = Event(AuthDialogContent(
                    dialogType = AuthScanningDialogType.NOT_FOUND,
                    messageResource = R.string.code_not_found
                ))
            }
            else -> {
                showCommonDialogLiveData.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
        }
    }

    // Handling for the specific error type
    fun showSpecificError(errorData: SpecificErrorData) {
        // Every specific error gets the same ST_API_BLOCKING_ISSUE dialog type. Only the code and
        // message change.
        SentryUtil.captureSpecificError("QaAuthScanningViewModel", errorData)
        showCommonDialogLiveData.value = Event(
            DataCommonNetworkEventData(
                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorCode = errorData.specificError.errorCode,
                errorMessage = errorData.getErrorMessage()
            )
        )
    }

    // Autofocus handling
    fun doAutoFocus(x: Float, y: Float, width: Int, height:Int) {
        // The tap position and view size are passed to the controller unchanged.
        flowController.doAutoFocus(x, y, width, height)
    }

    // Camera management - Camera state is controlled by activity lifecycle
    fun onPause() {
        // Camera release failures are caught and printed, so location updates are still paused.
        try {
            flowController.releaseCamera()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        repository.pauseLocationUpdates()
    }
    fun onResume() {
        // Unlike onPause, startCamera is not in a try/catch, so location updates resume only if it
        // returns normally.
        flowController.startCamera()
        repository.resumeLocationUpdates()
    }
    // Restart processing
    fun resumeScanning() {
        // Restarts frame processing on the existing controller without releasing or restarting the
        // camera.
        flowController.restartProcessing()
    }

    data class AuthData(val result: AuthResult, val content: String, val codeId: String, val isSidCode: Boolean)
    /**
     * Callers here fill either content or messageResource: NOT_FOUND uses messageResource, the
     * other dialogs use content, and QUALITY_ISSUE uses neither.
     */
    data class AuthDialogContent(val dialogType: AuthScanningDialogType, val content: String? = null, val messageResource: Int = 0)
    /**
     * image is set only with SHOW_ANALYSING and progress only with SHOW_SCANNING_PROGRESS. The
     * other events keep the defaults.
     */
    data class ProgressContent(val progressEvent: AuthProgressEvent, val image : Bitmap? = null, val progress : Int = 0)
    /**
     * SHOW and HIDE come in pairs for the common and analysing progress. SHOW_SCANNING_PROGRESS
     * has no hide event and is posted again on every in-progress frame.
     */
    enum class AuthProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS,
        SHOW_ANALYSING,
        HIDE_ANALYSING,
        SHOW_SCANNING_PROGRESS
    }
    /**
     * NOT_ST_CODE, PS_CODE and QUALITY_ISSUE come from processAuthEvent. NOT_FOUND and ERROR come
     * from route or network failures.
     */
    enum class AuthScanningDialogType {
        NOT_ST_CODE,
        PS_CODE,
        QUALITY_ISSUE,
        NOT_FOUND,
        ERROR
    }
}
