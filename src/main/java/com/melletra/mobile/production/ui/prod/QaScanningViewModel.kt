/*
 * Drives a QA scanning screen. It sets up the camera for the current work order, tracks good scans
 * and print issues for the current phase, and turns camera frames and authentication results into
 * one-shot LiveData events for hints, progress, dialogs and navigation. Frames flow through
 * cameraResult, and a completed frame goes to onCompletedOk, which asks the reassessment state
 * machine before handing off. manageAuthResult turns an authentication result into counter changes
 * and dialogs. Server calls suspend with NetworkUtils.awaitCallback inside viewModelScope, and
 * their errors end in handleError or handleSpecificError, which post to showCommonDialog.
 */
package com.melletra.mobile.production.ui.prod

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult
import com.melletra.mobile.android_api.model.QA.QaAuthResStatus
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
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
import kotlin.math.max
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.melletra.mobile.production.ui.prod.setupQuantityRequirements as setupQuantityRequirementsAndHideProgress
import com.melletra.mobile.production.ui.prod.updateTolerances as acceptPhaseAndUpdateTolerances

/**
 * Members marked internal are visible to the rest of the module, including the action objects
 * constructed with this instance further down.
 */
class QaScanningViewModel(
    val sharedViewModel: QaSharedViewModel,
    internal val navRepository: NavRepository,
    internal val cameraUtility: CameraUtility
) : ViewModel() {

    /**
     * Each camera configuration result is wrapped in a new Event. As with any LiveData.map, the
     * wrapping only runs while the result has an active observer.
     */
    val cameraConfigDone: LiveData<Event<CameraUtility.CamConfigResult>> = cameraUtility.camConfig.map { result ->
        Event(result)
    }

    /**
     * LiveData.map only transforms while observed, so frames are handled only while the screen
     * observes cameraResult. The lambda reads properties declared further down, which works
     * because it cannot run before construction finishes. The emitted Event(Unit) only signals
     * that a frame was handled.
     */
    val cameraResult: LiveData<Event<Unit>> = cameraUtility.frameData.map { frameData ->
        // Guide the user while the frame is processed, authenticate once a code is captured
        when (frameData.processingStatus) {
            ProcessingStatus.IN_PROGRESS -> {
                // A null code state gives no hint, and so does a hint the instructions manager
                // holds back; the posted value is then 0.
                instructionStringData.value = Event(instructionsManager.getInstruction(frameData.relevantCodeData?.state))
                // The blur score is truncated to an Int, e.g. 42.9 becomes 42, and a frame without
                // code data shows 0.
                progressEventData.value = Event(ProgressContent(QaProgressEvent.SHOW_SCANNING_PROGRESS, null,
                    frameData.relevantCodeData?.blurScore?.toInt() ?: 0))
            }
            // A finished frame goes to onCompletedOk, which can still reject it as a wrong code
            // before authentication.
            ProcessingStatus.COMPLETED -> onCompletedOk(frameData.relevantCodeData)
            // Blocked and unsupported frames change nothing on screen.
            ProcessingStatus.BLOCKED, ProcessingStatus.UNSUPPORTED -> Unit
        }
        Event(Unit)
    }

    /**
     * Holds the camera preview view fetched once in init.
     */
    private val previewViewData = MutableLiveData<View>()
    val previewView: LiveData<View>
        get() = previewViewData

    /**
     * Decides whether a hint may be shown now; getInstruction at the end of the file consults it.
     */
    internal val instructionsManager = InstructionsManager()

    /**
     * Hint string resource ids, with 0 when no hint should show.
     */
    private val instructionStringData = MutableLiveData<Event<Int>>()
    val instructionString: LiveData<Event<Int>>
        get() = instructionStringData

    /**
     * In this class it is posted only by cancelSessionAndRestart when there is no session.
     * navigationCommands exposes the mutable holder itself.
     */
    private val navigationCommandsData = MutableLiveData<Event<NavigationCommand>>()
    val navigationCommands: MutableLiveData<Event<NavigationCommand>>
        get() = navigationCommandsData

    /**
     * Target count of good scans for the phase, set in init: at least 10 for referencing, 20 for
     * finishing, 0 otherwise. It stays Int.MAX_VALUE when the phase type is null. The referencing
     * check in manageAuthResult is then never met, and leftScanStats shows Int.MAX_VALUE minus the
     * count.
     */
    internal var requiredQuantity = Int.MAX_VALUE

    /**
     * Good scans counted so far. It rises by one locally on each OK result and is overwritten by
     * the server totals in updateScanCounts. Its initial 0 lets manageAuthResult read it with !!.
     */
    private val leftScanCount = MutableLiveData<Int>(0)
    /**
     * The second value is the required quantity minus the count, read at mapping time; e.g. 20
     * required and 5 counted give (20, 15). Changing requiredQuantity alone does not re-emit; only
     * a new count does.
     */
    val leftScanStats: LiveData<ScanningStatsContent> = leftScanCount.map { remaining ->
        ScanningStatsContent(requiredQuantity, requiredQuantity - remaining)
    }

    /**
     * Print-quality issues seen in press run. It is incremented on each such result and merged
     * with the server failure total by keeping the larger value.
     */
    internal var printFailureCount = 0
    /**
     * Right-hand stats: in press run the failure count with an issues label, in other phases the
     * required quantity with a required-scans label.
     */
    private val rightScanStatsData = MutableLiveData<ScanningStatsContent>()
    val rightScanStats: MutableLiveData<ScanningStatsContent>
        get() = rightScanStatsData

    /**
     * Tracks wrong codes and repeated print issues across scans. onCompletedOk and
     * manageAuthResult advance it, and its state, faulty content and retries are logged to
     * Crashlytics before each transition.
     */
    private val reassessmentStateMachine = QualityReassessmentStateMachine()

    /**
     * Dialogs for wrong or already-scanned codes, carrying the scanned code data.
     */
    private val showDialogData = MutableLiveData<Event<QaScanningDialogTypeWithData>>()
    val showDialog: MutableLiveData<Event<QaScanningDialogTypeWithData>>
        get() = showDialogData

    /**
     * Generic, network, logout and blocking error dialogs from handleError, handleSpecificError
     * and manageAuthResult.
     */
    private val showCommonDialogData = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = showCommonDialogData

    /**
     * Result dialogs that show a cropped fingerprint image.
     */
    private val showImageDialogData = MutableLiveData<Event<DialogWithImageContent>>()
    val showImageDialog: MutableLiveData<Event<DialogWithImageContent>>
        get() = showImageDialogData

    /**
     * Set by the first failed progress request. From then on getProgress ignores every later
     * response, so only one error dialog appears; nothing in this class clears it.
     */
    private var sessionFailed = false

    /**
     * Set by cancelSessionAndRestart so repeat calls return at once; nothing in this class clears
     * it.
     */
    internal var restarting = false

    /**
     * Progress indicator events: common progress during setup, tolerance updates and restarts,
     * scanning progress with the blur score, and analysing with a fingerprint image.
     */
    private val progressEventData = MutableLiveData<Event<ProgressContent>>()
    val progressEvent: MutableLiveData<Event<ProgressContent>>
        get() = progressEventData

    /**
     * Serializes the handling of progress responses, so two overlapping requests cannot both see
     * sessionFailed as false and both show an error dialog.
     */
    private val requestMutex = Mutex()

    /**
     * Set to true when a session restart begins; the screen reads it through backPressBlocked.
     */
    internal val backPressBlockedData = MutableLiveData(false)
    val backPressBlocked: LiveData<Boolean> = backPressBlockedData


    /**
     * Order matters here. The camera is initialized before its preview view is fetched, and the
     * progress indicator is posted before the quantity setup, which runs in a coroutine after init
     * returns.
     */
    init {
        // Restrict the prefixes to the one of the current work order
        val restrictedList = sharedViewModel.prefixes?.prefixes?.filter {
            // Only the entry whose key equals the lower-cased URL prefix of the work order is
            // kept. With no URL prefix the key is compared against null, and with no prefix list
            // at all restrictedList is null.
            it.key == sharedViewModel.workOrder.urlPrefix?.lowercase()
        }?.mapValues {
            // Each kept entry's regex settings are copied into the matcher's RegexInfo form, under
            // the same key.
            CustomPrefixMatcher.RegexInfo(
                it.value.regex.pattern,
                it.value.regex.idGroup,
                it.value.regex.customKeyGroup
            )
        }

        cameraUtility.initCamera(
            navRepository.qaMode,
            CropType.CARRIER,
            true,
            sharedViewModel.blurAdjustment,
            sharedViewModel.encodedParams,
            restrictedList,
            sharedViewModel.localScanningQrBlurThreshold
        )

        previewViewData.value = cameraUtility.getPreviewView()

        progressEventData.value = Event(
            ProgressContent(
                QaProgressEvent.SHOW_COMMON_PROGRESS
            )
        )

        // The phase is read once. A phase missing from the shared view model gives a null type and
        // takes the error path below.
        val phase = sharedViewModel.currentPhase.value

        val type = phase?.type
        if (type != null) {
            when (type) {
                FlexiblePhaseType.REFERENCING -> {
                    // staticImpositions is a Long and at least 10 scans are required, e.g. 4
                    // impositions give 10 and 25 give 25. toInt() keeps only the low 32 bits of a
                    // larger value.
                    requiredQuantity =
                        max(sharedViewModel.staticImpositions, 10L).toInt()
                }
                FlexiblePhaseType.FINISHING -> {
                    // Matches the fixed 20 that manageAuthResult checks for finishing.
                    requiredQuantity = 20
                }
                else -> {
                    requiredQuantity = 0
                }
            }
            // Calls the package function imported under this alias, not the private member of the
            // same original name.
            viewModelScope.launch { setupQuantityRequirementsAndHideProgress(type) }

        } else {
            // Code 8001 falls into the generic error branch of handleError, and the quantity setup
            // does not start.
            handleError(ErrorData(8001, "Phase type is null"))
        }


    }

    /**
     * Refreshes counts from the server first, so printFailureCount already holds the merged
     * failure total when the right stats are built.
     */
    private fun setupQuantityRequirements(type: FlexiblePhaseType) {
        viewModelScope.launch {
            getProgress()
            // In press run the right stats count issues; in every other phase they show the
            // required quantity.
            val rightCount = if (type == FlexiblePhaseType.PRESS_RUN) printFailureCount else requiredQuantity
            rightScanStatsData.value = ScanningStatsContent(rightCount, getRightStatsText(type))
        }
    }

    /**
     * A missing phase id reports 8004 without sending a request. A success with a null body
     * changes nothing.
     */
    internal suspend fun getProgress() {
        val phaseId = sharedViewModel.currentPhaseId
        if (phaseId == null) {
            handleError(ErrorData(8004, "Phase id error"))
            return
        }
        // awaitCallback suspends this coroutine until the repository invokes the callback. The
        // request runs outside the lock, so several can be in flight at once.
        val response: ApiSTResponse<QaSessionStatus> = NetworkUtils.awaitCallback { callback ->
            navRepository.getFlexibleQaPhaseStatus(phaseId, callback)
        }
        // withLock releases the mutex even if updateScanCounts throws.
        requestMutex.withLock {
            // Once a request has failed, later results are ignored
            if (!sessionFailed) {
                when (response) {
                    is ApiSuccessSTResponse -> {
                        val body = response.body
                        if (body != null) {
                            updateScanCounts(body)
                        }
                    }
                    is ApiSpecificErrorSTResponse -> {
                        // Set before the dialog, so a concurrent response waiting on the lock is
                        // ignored.
                        sessionFailed = true
                        handleSpecificError(response.errorData)
                    }
                    is ApiErrorSTResponse -> {
                        sessionFailed = true
                        handleError(response.errorData)
                    }
                }
            }
        }
    }

    /**
     * Returns the string resource id for the label under the right stats, or 0 for phases without
     * one.
     */
    internal fun getRightStatsText(type: FlexiblePhaseType): Int {
        return when (type) {
            FlexiblePhaseType.MAKE_READY,
            FlexiblePhaseType.REFERENCING,
            FlexiblePhaseType.FINISHING -> R.string.required_linebreak_scans
            FlexiblePhaseType.PRESS_RUN -> R.string.issues_linebreak_detected
            else -> 0
        }
    }

    /**
     * Returns (toleranceMin, toleranceMax) from the session details. It returns null after a
     * dialog for a missing session id (8006) or an error response, and null without a dialog for a
     * success with no body.
     */
    internal suspend fun getSessionTolerances(): Pair<Int, Int>? {
        val sessionId = sharedViewModel.currentSessionId
        if (sessionId == null) {
            handleError(ErrorData(8006, "Session is wrong"))
            return null
        }
        val response: ApiSTResponse<FlexibleQaSession> = NetworkUtils.awaitCallback { callback ->
            navRepository.getFlexibleQaSessionDetails(sessionId, callback)
        }
        when (response) {
            is ApiSuccessSTResponse -> {
                val body = response.body
                if (body != null) {
                    return Pair(body.toleranceMin, body.toleranceMax)
                }
            }
            is ApiSpecificErrorSTResponse -> handleSpecificError(response.errorData)
            is ApiErrorSTResponse -> handleError(response.errorData)
        }
        // Also reached after either error branch.
        return null
    }

    /**
     * Reports the message to both Crashlytics and Sentry as a non-fatal RuntimeException; nothing
     * is thrown to the caller.
     */
    internal fun logCreateSessionError(message: String) {
        val exception = RuntimeException(message)
        FirebaseCrashlytics.getInstance().recordException(exception)
        SentryUtil.captureException(exception)
    }

    /**
     * Shows the common progress indicator, then runs the package function imported as
     * acceptPhaseAndUpdateTolerances in a coroutine. manageAuthResult calls this once referencing
     * reaches its quantity.
     */
    private fun updateTolerances() {
        progressEventData.value = Event(
            ProgressContent(
                QaProgressEvent.SHOW_COMMON_PROGRESS
            )
        )
        viewModelScope.launch { acceptPhaseAndUpdateTolerances() }
    }

    /**
     * Checks the phase and the duplicate rule first, then branches on the result status.
     */
    internal fun manageAuthResult(result: NewQaAuthResult, codeData: CodeData2D) {
        val codeApplication = sharedViewModel.workOrder.codeApplication
        val phase = sharedViewModel.currentPhase.value
        // With no phase nothing can be counted. The state machine fields are logged and a generic
        // error dialog is shown, whose message then ends in null.
        if (phase == null) {
            FirebaseCrashlytics.getInstance().log(
                "QaScanning ManageAuth:Phase is null when try to auth ${reassessmentStateMachine.currentState}" +
                    ", faulty content: ${reassessmentStateMachine.faultyScanContent}" +
                    ", retries: ${reassessmentStateMachine.remainingRetries}"
            )
            showCommonDialogData.value = Event(
                DataCommonNetworkEventData(
                    CommonNetworkDialogTypes.ERROR,
                    errorMessage = "Phase is wrong $phase"
                )
            )
            return
        }

        // A serialized code may only be scanned once
        if (codeApplication == CodeApplicationType.SERIALIZED &&
            phase.type in arrayOf(
                FlexiblePhaseType.MAKE_READY,
                FlexiblePhaseType.REFERENCING,
                FlexiblePhaseType.PRESS_RUN,
                FlexiblePhaseType.FINISHING
            ) &&
            result.goodScanCount > 1
        ) {
            // A goodScanCount of 1 passes, while 2 or more shows ALREADY_SCANNED. The state
            // machine and counters are left untouched.
            showDialogData.value = Event(
                QaScanningDialogTypeWithData(QaScanningDialogType.ALREADY_SCANNED, codeData)
            )
            return
        }

        when (result.status) {
            QaAuthResStatus.OK -> {
                FirebaseCrashlytics.getInstance().log(
                    "Reassessment trigger ok. current state: ${reassessmentStateMachine.currentState}" +
                        ", faulty content: ${reassessmentStateMachine.faultyScanContent}" +
                        ", retries: ${reassessmentStateMachine.remainingRetries}"
                )
                // The OK event reaches the state machine before counting, whatever the phase.
                reassessmentStateMachine.triggerOkEvent()
                // Counts this scan locally at once; the next server refresh replaces the count
                // with the server total.
                leftScanCount.value = leftScanCount.value!! + 1

                val type = phase.type
                // Only these two phases have a quantity that ends the scanning step. Other phases
                // fall through to the success dialog.
                if (type == FlexiblePhaseType.REFERENCING || type == FlexiblePhaseType.FINISHING) {
                    val scanCount = leftScanCount.value!!
                    // The outer check admits only referencing or finishing, so only the first two
                    // branches apply here; e.g. with 10 required, the tenth OK scan reaches the
                    // quantity.
                    val quantityReached = when (phase.type) {
                        FlexiblePhaseType.REFERENCING -> scanCount >= requiredQuantity
                        FlexiblePhaseType.FINISHING -> scanCount >= 20
                        else -> true
                    }
                    // Reaching the quantity replaces the normal success dialog. Referencing moves
                    // on to the tolerance update, and finishing sets the shared finishing flag
                    // before its own dialog.
                    if (quantityReached) {
                        when (phase.type) {
                            FlexiblePhaseType.MAKE_READY -> {
                                viewModelScope.launch {
                                    getProgress()
                                    showImageDialogData.value = Event(
                                        DialogWithImageContent(
                                            QaImageDialogType.SUCCESSFUL_SCAN,
                                            ImageUtils.cropFingerprint(codeData)
                                        )
                                    )
                                }
                                return
                            }
                            FlexiblePhaseType.REFERENCING -> {
                                updateTolerances()
                                return
                            }
                            FlexiblePhaseType.FINISHING -> {
                                sharedViewModel.finishingComplete.value = true
                                showImageDialogData.value = Event(
                                    DialogWithImageContent(
                                        QaImageDialogType.SUCCESSFUL_SCAN,
                                        ImageUtils.cropFingerprint(codeData)
                                    )
                                )
                                return
                            }
                            else -> throw RuntimeException("Unknown or illegal QA stage: ${phase.type?.name}")
                        }
                    }
                }

                // Below the quantity, or in any other phase, each OK scan shows a success dialog
                // with the core response and 0 retries.
                showImageDialogData.value = Event(
                    DialogWithImageContent(
                        QaImageDialogType.SUCCESSFUL_SCAN,
                        ImageUtils.cropFingerprint(codeData),
                        0,
                        result.coreResponse,
                        false
                    )
                )
            }

            // A capture-quality result only shows a dialog; the state machine and counters are not
            // touched.
            QaAuthResStatus.CAPTURE_QUALITY -> {
                showImageDialogData.value = Event(
                    DialogWithImageContent(
                        QaImageDialogType.CAPTURE_QUALITY_ISSUE,
                        ImageUtils.cropFingerprint(codeData),
                        0,
                        result.coreResponse,
                        false
                    )
                )
            }

            // A print issue is logged, rated normal or critical, then handled by phase.
            // Referencing goes through the state machine, press run adds to the failure count, and
            // other phases only show the dialog.
            QaAuthResStatus.PRINT_QUALITY -> {
                FirebaseCrashlytics.getInstance().log(
                    "Reassessment trigger print issue. current state: ${reassessmentStateMachine.currentState}" +
                        ", faulty content: ${reassessmentStateMachine.faultyScanContent}" +
                        ", retries: ${reassessmentStateMachine.remainingRetries}"
                )
                val coreResponse = result.coreResponse
                // With a minimum tolerance of 60 the limit is 60 × 0.33 = 19.8, so a print quality
                // of 15 is critical and 25 is normal. Without tolerances or a core response the
                // issue stays normal.
                var criticalIssue = false
                if (sharedViewModel.currentPhase.value?.type == FlexiblePhaseType.PRESS_RUN) {
                    val minTolerance = sharedViewModel.sessionTolerances?.first
                    if (minTolerance != null && coreResponse != null) {
                        // Below a third of the minimum tolerance the issue is critical
                        criticalIssue = coreResponse.printQuality < minTolerance * 0.33
                    }
                }
                val dialogType = if (criticalIssue) {
                    QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL
                } else {
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL
                }

                // Here criticalIssue is always false, because it is only computed for press run.
                // This branch therefore shows the normal dialog unless the state machine confirms
                // a critical issue.
                if (sharedViewModel.currentPhase.value?.type == FlexiblePhaseType.REFERENCING) {
                    // triggerPrintingIssue returns the state after recording this issue. The
                    // normal dialog carries the remaining retries.
                    when (reassessmentStateMachine.triggerPrintingIssue()) {
                        QualityReassessmentStateMachine.ReassessmentState.NA,
                        QualityReassessmentStateMachine.ReassessmentState.OK,
                        QualityReassessmentStateMachine.ReassessmentState.WRONG_CODE -> {
                            showImageDialogData.value = Event(
                                DialogWithImageContent(
                                    dialogType,
                                    ImageUtils.cropFingerprint(codeData),
                                    reassessmentStateMachine.remainingRetries,
                                    result.coreResponse,
                                    criticalIssue
                                )
                            )
                        }
                        // A confirmed critical issue first refreshes progress from the server,
                        // then shows the critical dialog with 0 retries.
                        QualityReassessmentStateMachine.ReassessmentState.CRITICAL_PRINT_ISSUE_CONFIRMED -> {
                            viewModelScope.launch {
                                getProgress()
                                showImageDialogData.value = Event(
                                    DialogWithImageContent(
                                        QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL,
                                        ImageUtils.cropFingerprint(codeData),
                                        0,
                                        result.coreResponse,
                                        criticalIssue
                                    )
                                )
                            }
                        }
                    }
                    // Referencing results never reach the press-run count below.
                    return
                }

                // The right stats are rebuilt here directly, since updateScanCounts only changes
                // printFailureCount.
                if (phase.type == FlexiblePhaseType.PRESS_RUN) {
                    printFailureCount++
                    rightScanStatsData.value =
                        ScanningStatsContent(printFailureCount, R.string.issues_linebreak_detected)
                }
                showImageDialogData.value = Event(
                    DialogWithImageContent(
                        dialogType,
                        ImageUtils.cropFingerprint(codeData),
                        0,
                        result.coreResponse,
                        criticalIssue
                    )
                )
            }

            // An error status from authentication is logged with the state machine fields and
            // shown as a generic error, with no state or count change.
            QaAuthResStatus.ERROR -> {
                FirebaseCrashlytics.getInstance().log(
                    "QaScanning ManageAuth: ${reassessmentStateMachine.currentState}" +
                        ", faulty content: ${reassessmentStateMachine.faultyScanContent}" +
                        ", retries: ${reassessmentStateMachine.remainingRetries}"
                )
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        errorMessage = "QaAuthResStatus.ERROR"
                    )
                )
            }
        }
    }


    /**
     * Every error goes to Sentry first, then its code picks the dialog. -1 is a network issue, and
     * 401 wipes the stored JWT and asks for logout. 404 shows a generic error, as do the view
     * model's own codes such as 8001, 8004 and 8006.
     */
    internal fun handleError(errorData: ErrorData) {
        SentryUtil.captureNetworkError(
            "QaScanningViewModel",
            errorData.errorCode,
            errorData.errorMessage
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

            // The token is wiped before the logout dialog is posted.
            401-> {
                navRepository.wipeJwtToken()

                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.LOGOUT,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }
            404-> {
                showCommonDialogData.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        errorData.errorCode.toString(),
                        errorData.errorMessage
                    )
                )
            }
            else->{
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

    /**
     * A second call during a restart returns at once. With no current session the screen navigates
     * back and restarting stays false. Otherwise it blocks back press, shows progress and runs the
     * restart action in a coroutine.
     */
    fun cancelSessionAndRestart() {

        if (restarting) return

        val session = sharedViewModel.currentFlexibleQASession.value

        if (session == null) {
            navigationCommandsData.value = Event(NavigationCommand.Back)
            return
        }

        restarting = true
        backPressBlockedData.value = true

        val workOrderId = session.workOrder.id
        // A session without a reference restarts with an empty reference.
        val paletteRef = session.reference ?: ""

        progressEventData.value = Event(
            ProgressContent(
                QaProgressEvent.SHOW_COMMON_PROGRESS
            )
        )

        viewModelScope.launch {
            // Open a new session for the same work order and reference, then cancel the current one
            CancelSessionAndRestartAction(this@QaScanningViewModel, session, workOrderId, paletteRef)()
        }
    }

    /**
     * Shows the specific error as a blocking API dialog with its own error code and message.
     */
    internal fun handleSpecificError(dialogData: SpecificErrorData) {
        SentryUtil.captureSpecificError("QaScanningViewModel", dialogData)
        val abc = DataCommonNetworkEventData(
            CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
            dialogData.specificError.errorCode.toString(),
            dialogData.getErrorMessage()
        )

        showCommonDialogData.value = Event(abc)


    }

    /**
     * Forwards the tap position and the preview size to the camera utility.
     */
    fun doAutoFocus(x: Float, y: Float, width: Int, height: Int) {
        cameraUtility.doAutoFocus(x, y, width, height)
    }

    /**
     * Entry point for a completed frame. The state machine is told the code message is ready for
     * authentication, and a WRONG_CODE answer stops here with a dialog and no analysing progress.
     */
    internal fun onCompletedOk(codeData: CodeData2D) {
        FirebaseCrashlytics.getInstance().log(
            "Reassessment trigger ready for auth. current state: ${reassessmentStateMachine.currentState}" +
                ", faulty content: ${reassessmentStateMachine.faultyScanContent}" +
                ", retries: ${reassessmentStateMachine.remainingRetries}"
        )
        if (reassessmentStateMachine.triggerReadyForAuth(codeData.message) ==
            QualityReassessmentStateMachine.ReassessmentState.WRONG_CODE
        ) {
            showDialogData.value = Event(
                QaScanningDialogTypeWithData(QaScanningDialogType.WRONG_CODE_SCANNED, codeData)
            )
            return
        }

        // The analysing indicator shows the cropped fingerprint of this code while the action
        // runs.
        progressEventData.value = Event(
            ProgressContent(
                QaProgressEvent.SHOW_ANALYSING,
                ImageUtils.cropFingerprint(codeData)
            )
        )

        // Constructs the action with this view model and the code data and invokes it at once, on
        // the caller's thread.
        OnCompletedOkAction(this, codeData)()
    }

    /**
     * Overwrites the local good-scan count with the server total and, in press run, merges the
     * failure count. It does not update rightScanStats itself.
     */
    private fun updateScanCounts(session: QaSessionStatus) {
        // Serialized work orders count distinct codes. Static, hybrid and no-auth count every
        // successful scan.
        when (sharedViewModel.workOrder.codeApplication) {

            CodeApplicationType.STATIC, CodeApplicationType.NO_AUTH -> {
                // Use the general scans performed count as the quantity
                leftScanCount.value =
                    session.totalScansPerformedOk
            }
            CodeApplicationType.HYBRID -> {
                // Use the general scans performed count as the quantity
                leftScanCount.value =
                    session.totalScansPerformedOk
            }
            CodeApplicationType.SERIALIZED -> {
                // Use the count of codes scanned as the quantity
                leftScanCount.value =
                    session.totalCodesScannedOk
            }
            else -> {
                // Any other code application type throws; the exception leaves getProgress and the
                // coroutine that called it.
                throw java.lang.RuntimeException("Un-managed code application type")
            }
        }


        // The larger value wins, so a lagging server total cannot undo local increments: a local 3
        // and a server 2 keep 3, and a server 5 gives 5.
        if (sharedViewModel.currentPhase.value?.type == FlexiblePhaseType.PRESS_RUN) {
            printFailureCount =
                max(printFailureCount, session.totalScansPerformedFailure)
        }
    }


    /**
     * Camera release errors are printed and swallowed, so location updates are paused even when
     * the release fails.
     */
    fun onPause() {
        try {
            cameraUtility.releaseCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        navRepository.pauseLocationUpdates()
    }

    fun onResume() {
        // The camera only restarts if it was initialized, which init does on construction.
        if (cameraUtility.isCameraInitialized) {
            cameraUtility.startCamera()
        }
        navRepository.resumeLocationUpdates()
    }

    /**
     * Restarts frame processing in the camera utility without reinitializing the camera.
     */
    fun resumeScanning() {

        cameraUtility.restartProcessing()
    }
}

/**
 * The hint for a frame's code state (a string id, as the emergency scan shows them), or 0 when the
 * state has none or the manager holds hints back (at most one a second).
 */
private fun InstructionsManager.getInstruction(state: CodeState?): Int {
    // Each listed code state maps to a hint resource; null and every other state give 0.
    val hint = when (state) {
        CodeState.OK -> R.string.please_dont_move
        CodeState.TOO_SMALL -> R.string.move_closer
        CodeState.TOO_BIG -> R.string.move_back
        CodeState.BLURRY -> R.string.touch_to_focus
        CodeState.GLARE -> R.string.glare_msg
        CodeState.FP_NOT_IN_FRAME -> R.string.fp_no_in_frame
        CodeState.NOT_PARAMETRIZED -> R.string.fetching_info
        else -> 0
    }
    // Because && short-circuits, showInstructions() is only called when there is a hint to show.
    return if (hint != 0 && showInstructions()) hint else 0
}
