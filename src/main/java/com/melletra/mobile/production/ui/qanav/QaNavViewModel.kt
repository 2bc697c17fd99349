/*
 * Drives the QA navigation screen: it turns taps on navigation positions into opening, creating or
 * accepting QA phases on the server, stores static imposition counts, submits the session and
 * reports every outcome as one-shot Event LiveData for dialogs, progress and navigation. Phase
 * state lives in two places: openPhases here, holding the OPEN phases by type, and the shared QA
 * view model, which owns the session id, the work order, the current phase, the next-phase info
 * and the finishing flag. The click handlers read openPhases, and only loadFlexiblePhases fills
 * it, so before the first load every phase tap takes the create path. Network calls are made
 * inside viewModelScope, and most of them suspend on NetworkUtils.awaitCallback until a response
 * arrives; a mutex keeps the phase load and the status check from interleaving.
 */
package com.melletra.mobile.production.ui.qanav

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.ApiError
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.ErrorFormatter
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.util.FlexiblePhaseNavigator
import com.melletra.mobile.production.util.QaNavRouting
import java.util.EnumMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Many requests are built as callback objects that receive this view model, while acceptPhase and
 * submitWorkOrder call navRepository directly.
 */
class QaNavViewModel(
    private val sharedViewModel: QaSharedViewModel,
    val navRepository: NavRepository
) : ViewModel() {
    /**
     * Used as the tag for every Sentry capture made by the two dialog helpers.
     */
    val TAG: String = QaNavViewModel::class.java.simpleName
    /**
     * Set once in init from the repository and never written again in this class.
     */
    private val _showOpticsInstructions = MutableLiveData<Boolean>()
    val showOpticsInstructions: LiveData<Boolean> get() = _showOpticsInstructions
    /**
     * Emitted only by onSubmitWorkOrderResponse after a successful submit.
     */
    private val _showQaFinished = MutableLiveData<Event<Unit>>()
    val showQaFinished: LiveData<Event<Unit>> get() = _showQaFinished
    /**
     * Carries the dialog model built by showErrorDialog or showSpecificErrorDialog; both helpers
     * replace the previous value.
     */
    private val _showCommonDialog = MutableLiveData<Event<CommonDialogData>>()
    val showCommonDialog: LiveData<Event<CommonDialogData>> get() = _showCommonDialog
    /**
     * Emitted only from handleNavigationClick, either to prompt for a missing imposition count or
     * to show the reference warning.
     */
    private val _showDialog = MutableLiveData<Event<WoOverviewDialogType>>()
    val showDialog: LiveData<Event<WoOverviewDialogType>> get() = _showDialog
    /**
     * Emitted only for the specific error code "qa_session.completed_session_exists", with the
     * message and that code joined by a newline.
     */
    private val _showCompletedSessionError = MutableLiveData<Event<String>>()
    val showCompletedSessionError: LiveData<Event<String>> get() = _showCompletedSessionError
    /**
     * Written only through setNavigateToScanning, after a phase of the given type was found open
     * or was created and the list was reloaded.
     */
    private val _navigateToScanning = MutableLiveData<Event<FlexiblePhaseType>>()
    val navigateToScanning: LiveData<Event<FlexiblePhaseType>> get() = _navigateToScanning

    /**
     * Holds only phases whose state is OPEN, one per type; associateBy keeps the last phase of
     * each type in the server list. Each successful loadFlexiblePhases clears it and rebuilds it.
     */
    var openPhases: EnumMap<FlexiblePhaseType, FlexibleQAPhase> =
        EnumMap(FlexiblePhaseType::class.java)

    enum class WoOverviewDialogType {
        SHOW_REF_WARNING,
        NB_IMPOSITION,
        NB_IMPOSITION_FOR_R
    }

    /**
     * Dialog model passed to observers unchanged; errorCode is a String so that numeric codes and
     * the text codes of specific errors both fit.
     */
    data class CommonDialogData(
        val dialogType: CommonNetworkDialogTypes,
        val mustResetSession: Boolean = false,
        var isCanJoin: Boolean = true,
        var errorCode: String = "-98",
        var errorMessage: String = ""
    ) {
        /**
         * Recomputed from errorMessage on every read, so later changes to that var show up here.
         */
        val formattedEMsg get() = ErrorFormatter.format(errorMessage)
    }

    /**
     * Runs at construction, so the optics flag holds a value before any data loads.
     */
    init {
        _showOpticsInstructions.value = navRepository.isOpticsCompatible()
    }

    /**
     * Every method that shows the progress indicator also hides it; the launched ones mostly do so
     * in finally, and submitWorkOrder does so in its early exit or in onSubmitWorkOrderResponse.
     */
    private val _progressEvent = MutableLiveData<Event<QaNavProgressEvent>>()
    val progressEvent: LiveData<Event<QaNavProgressEvent>> get() = _progressEvent

    enum class QaNavProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS
    }

    /**
     * Taken only by loadFlexiblePhases and getScanningStatus; createNewPhase, acceptPhase and the
     * imposition patch run without it.
     */
    private val mutex = Mutex()

    /**
     * QaNavRouting.resolve maps the tapped position to one action, using session ownership and the
     * continuous print-run flag. For a phase action, an open phase of that type becomes the shared
     * current phase and navigation fires at once. With no open phase, one is created, and
     * navigation waits until the create and the reload both succeed.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun handleNavigationClick(context: Context, position: Int) {
        // The installation UUID from preferences is the value handed to checkIsMySession.
        val uuid = SharedPreferencesHelper(context).installUuid
        val isMySession = sharedViewModel.checkIsMySession(uuid)
        when (QaNavRouting.resolve(position, isMySession,
            sharedViewModel.isContinuousPrintRunSession)) {
            QaNavRouting.Action.MAKE_READY -> {
                // A STATIC work order needs a positive static imposition count before make-ready.
                // A stored 0 reads as null in getStaticImpositions, so the count prompt is emitted
                // and nothing else runs.
                if (sharedViewModel.workOrder
                        .codeApplication == CodeApplicationType.STATIC &&
                    getStaticImpositions() == null
                ) {
                    _showDialog.value = Event(WoOverviewDialogType.NB_IMPOSITION)
                    return
                }
                // Copies a positive count into the shared model; a non-STATIC order without a
                // count skips this and goes on.
                getStaticImpositions()?.let {
                    sharedViewModel.staticImpositions = it
                }
                // The lookup uses the list from the last load, so a make-ready phase opened on the
                // server since then is not seen until the next reload.
                val makeReadyPhase = openPhases[FlexiblePhaseType.MAKE_READY]
                if (makeReadyPhase == null) {
                    createNewPhaseAndReloadPhases(FlexiblePhaseType.MAKE_READY)
                } else {
                    sharedViewModel.currentPhase.value = makeReadyPhase
                    setNavigateToScanning(Event(FlexiblePhaseType.MAKE_READY))
                }
            }
            // Same open-or-create pattern as make-ready, without the imposition gate.
            QaNavRouting.Action.PRESS_RUN -> {
                val pressRunPhase = openPhases[FlexiblePhaseType.PRESS_RUN]
                if (pressRunPhase != null) {
                    sharedViewModel.currentPhase.value = pressRunPhase
                    setNavigateToScanning(Event(FlexiblePhaseType.PRESS_RUN))
                } else {
                    createNewPhaseAndReloadPhases(FlexiblePhaseType.PRESS_RUN)
                }
            }
            QaNavRouting.Action.FINISHING -> {
                val finishingPhase = openPhases[FlexiblePhaseType.FINISHING]
                if (finishingPhase != null) {
                    sharedViewModel.currentPhase.value = finishingPhase
                    setNavigateToScanning(Event(FlexiblePhaseType.FINISHING))
                } else {
                    createNewPhaseAndReloadPhases(FlexiblePhaseType.FINISHING)
                }
            }
            // Same imposition gate as MAKE_READY, but it prompts with NB_IMPOSITION_FOR_R. When a
            // count exists, this branch only shows the warning; opening or creating the
            // referencing phase happens in enterReferencing, which
            // acceptMrPhaseAndCreateANewRPhase and setImpositionsForR reach.
            QaNavRouting.Action.SHOW_REF_WARNING -> {
                if (sharedViewModel.workOrder
                        .codeApplication == CodeApplicationType.STATIC &&
                    getStaticImpositions() == null
                ) {
                    _showDialog.value = Event(WoOverviewDialogType.NB_IMPOSITION_FOR_R)
                    return
                }
                getStaticImpositions()?.let {
                    sharedViewModel.staticImpositions = it
                }
                _showDialog.value = Event(WoOverviewDialogType.SHOW_REF_WARNING)
            }
            // A tap that resolves to NONE changes nothing.
            QaNavRouting.Action.NONE -> Unit
        }
    }

    /**
     * Refreshes the continuous-session state, then the phase list, then the scanning status, one
     * after another in a single coroutine. The progress indicator is hidden only after all three
     * have finished.
     */
    fun loadData() {
        _progressEvent.value = Event(QaNavProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            // Captured before the refresh so that a change of continuous mode can be detected
            // afterwards.
            val wasContinuous = sharedViewModel.isContinuousPrintRunSession
            sharedViewModel.refreshContinuousQaStateIfNeeded(navRepository)
            if (sharedViewModel.isContinuousPrintRunSession != wasContinuous) {
                // Setting the same value again makes LiveData notify its observers once more, so
                // views that read nextPhaseInfo update for the new mode. If the value is null,
                // nothing is re-sent.
                sharedViewModel.nextPhaseInfo.value?.let {
                    sharedViewModel.nextPhaseInfo.value = it
                }
            }
            // The Boolean result is ignored here because each failure has already shown its own
            // dialog.
            loadFlexiblePhases()
            getScanningStatus()
            _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    /**
     * The finally block hides the progress indicator even when enterReferencing throws or the
     * coroutine is cancelled.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun acceptMrPhaseAndCreateANewRPhase() {
        _progressEvent.value = Event(QaNavProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            try {
                enterReferencing()
            } finally {
                _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
            }
        }
    }

    /**
     * Wraps doCreateNewPhaseAndReloadPhases in show and hide progress events; the hide runs in
     * finally.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun createNewPhaseAndReloadPhases(phaseType: FlexiblePhaseType) {
        _progressEvent.value = Event(QaNavProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            try {
                doCreateNewPhaseAndReloadPhases(phaseType)
            } finally {
                _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
            }
        }
    }

    /**
     * Used by every path in this class that opens the scanning screen.
     */
    fun setNavigateToScanning(value: Event<FlexiblePhaseType>) {
        _navigateToScanning.value = value
    }

    /**
     * With no session id, the progress indicator is hidden at once and ErrorData 7002 goes to
     * showErrorDialog with isCanJoin false, which gives an ERROR dialog with mustResetSession
     * false. Otherwise the progress indicator stays up until onSubmitWorkOrderResponse runs.
     */
    fun submitWorkOrder(printQuantity: Long) {
        _progressEvent.value = Event(QaNavProgressEvent.SHOW_COMMON_PROGRESS)
        val sessionId = sharedViewModel.currentSessionId
        if (sessionId == null) {
            _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
            showErrorDialog(ErrorData(7002, "session error"), false)
            return
        }
        viewModelScope.launch {
            // The outcome comes back through the callback passed here, and
            // onSubmitWorkOrderResponse does all the follow-up work.
            navRepository.submitFlexibleQASession(
                sessionId,
                printQuantity,
                NetworkSimplifiedCallback { response -> onSubmitWorkOrderResponse(response) }
            )
        }
    }

    /**
     * Hides the progress indicator first, whatever the outcome. A success fires showQaFinished, a
     * specific error goes to showSpecificErrorDialog, and a general error goes to showErrorDialog.
     * A response of any other type only hides the progress indicator.
     */
    fun onSubmitWorkOrderResponse(response: ApiSTResponse<*>) {
        _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
        when (response) {
            is ApiSuccessSTResponse -> {
                _showQaFinished.value = Event(Unit)
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData)
            }
            is ApiErrorSTResponse -> {
                // With isCanJoin false, codes other than -1, 401 and 409 produce mustResetSession
                // false.
                showErrorDialog(response.errorData, isCanJoin = false)
            }
        }
    }

    /**
     * Once the count is stored on the server and locally, navigates to the open make-ready phase,
     * or creates one and navigates after the reload, all inside the same progress window.
     */
    fun setImpositions(nbImpositions: Long) {
        commitImpositionsThen(nbImpositions) {
            val makeReadyPhase = openPhases[FlexiblePhaseType.MAKE_READY]
            if (makeReadyPhase != null) {
                setNavigateToScanning(Event(FlexiblePhaseType.MAKE_READY))
            } else {
                doCreateNewPhaseAndReloadPhases(FlexiblePhaseType.MAKE_READY)
            }
        }
    }

    /**
     * Stores the count the same way, then enters referencing exactly as
     * acceptMrPhaseAndCreateANewRPhase does.
     */
    fun setImpositionsForR(nbImpositions: Long) {
        commitImpositionsThen(nbImpositions) {
            enterReferencing()
        }
    }

    /**
     * Returns the session's count only when it is positive. Example: 3 gives 3L, while 0, a
     * negative number or no session gives null, which the click handler treats as a missing count.
     */
    fun getStaticImpositions(): Long? {
        return sharedViewModel.currentFlexibleQASession.value?.staticImpositions?.takeIf { it > 0
        }?.toLong()
    }


    /**
     * Reuses an open referencing phase if there is one; otherwise doAcceptMrAndCreateR makes a new
     * one.
     */
    private suspend fun enterReferencing() {
        val referencingPhase = openPhases[FlexiblePhaseType.REFERENCING]
        if (referencingPhase != null) {
            sharedViewModel.currentPhase.value = referencingPhase
            setNavigateToScanning(Event(FlexiblePhaseType.REFERENCING))
        } else {
            doAcceptMrAndCreateR()
        }
    }

    /**
     * With no open make-ready phase, the referencing phase is created directly. With one, that
     * phase is accepted first, and a failed accept stops before any creation. Each failed step has
     * already shown its dialog, so a plain return is enough. Navigation waits for the reload so
     * that openPhases holds the new phase.
     */
    private suspend fun doAcceptMrAndCreateR() {
        val mrPhase = openPhases[FlexiblePhaseType.MAKE_READY]
        if (mrPhase == null) {
            if (!createNewPhase(FlexiblePhaseType.REFERENCING)) return
        } else {
            if (!acceptPhase(mrPhase.id)) return
            if (!createNewPhase(FlexiblePhaseType.REFERENCING)) return
        }
        if (loadFlexiblePhases()) {
            setNavigateToScanning(Event(FlexiblePhaseType.REFERENCING))
        }
    }

    /**
     * A failed step returns without further output. createNewPhase and loadFlexiblePhases show
     * their own dialogs, except that createNewPhase returns false with no dialog when the session
     * id is missing.
     */
    private suspend fun doCreateNewPhaseAndReloadPhases(phaseType: FlexiblePhaseType) {
        if (!createNewPhase(phaseType)) return
        if (loadFlexiblePhases()) {
            setNavigateToScanning(Event(phaseType))
        }
    }

    /**
     * Patches the count to the server first. Only on success does it write the count to the
     * session object and the shared model, then run onCommitted in the same coroutine under the
     * same progress indicator. Exceptions other than cancellation are sent to Sentry and not
     * rethrown; cancellation is rethrown so the coroutine still cancels.
     */
    private fun commitImpositionsThen(
        nbImpositions: Long,
        onCommitted: suspend () -> Unit
    ) {
        _progressEvent.value = Event(QaNavProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            try {
                val sessionId = sharedViewModel.currentSessionId
                if (sessionId == null) {
                    showErrorDialog(ErrorData(7003, "Error Session id"), false)
                    return@launch
                }

                if (patchImpositionsToServer(sessionId, nbImpositions)) {
                    // The session field is an Int, so toInt keeps only the low 32 bits of the
                    // Long, and a count beyond the Int range would wrap.
                    sharedViewModel.currentFlexibleQASession.value?.staticImpositions =
                        nbImpositions.toInt()
                    sharedViewModel.staticImpositions = nbImpositions
                    // Runs after both local writes, so the follow-up sees the new count.
                    onCommitted()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                SentryUtil.captureException(e)
            } finally {
                _progressEvent.value = Event(QaNavProgressEvent.HIDE_COMMON_PROGRESS)
            }
        }
    }

    /**
     * Suspends until the callback object delivers a response and maps it to a Boolean, showing the
     * matching dialog on failure. An unexpected response type is reported with code -1, which
     * showErrorDialog turns into the NETWORK_ISSUE dialog.
     */
    private suspend fun patchImpositionsToServer(
        sessionId: Int,
        nbImpositions: Long
    ): Boolean {
        val response = NetworkUtils.awaitCallback(
            QaNavPatchImpositionsCallback<Void?>(this, sessionId, nbImpositions)
        )
        return when (response) {
            is ApiSuccessSTResponse -> true
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData)
                false
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(response.errorData)
                false
            }
            else -> {
                showErrorDialog(ErrorData(-1, "Unexpected response patching impositions for session $sessionId"))
                false
            }
        }
    }

    /**
     * Returns true when a list was applied, an empty body included, and false when the session id
     * is missing or on any error. The whole result list, not just the OPEN phases, is passed to
     * FlexiblePhaseNavigator.resolveCurrentPhaseInfo.
     */
    private suspend fun loadFlexiblePhases(): Boolean {
        val sessionId = sharedViewModel.currentSessionId
        if (sessionId == null) {
            showErrorDialog(ErrorData(7003, "Error Session id"), false)
            return false
        }
        // The lock is held from the request to the writes, so overlapping loads and status checks
        // each ask and write in turn and an older answer never overwrites a newer one; the
        // finally block always releases it, even on an early return.
        mutex.lock()
        return try {
            val response = NetworkUtils.awaitCallback(
                QaNavPhaseRequest<FlexibleQAPhaseList>(this, sessionId, 1)
            )
            when (response) {
                is ApiSuccessSTResponse -> {
                    // A null body counts as success with no phases: openPhases is emptied and the
                    // info computed from an empty list is published.
                    val flexiblePhases = response.body as FlexibleQAPhaseList? ?: run {
                        openPhases.clear()
                        sharedViewModel.nextPhaseInfo.value =
                            FlexiblePhaseNavigator.resolveCurrentPhaseInfo(emptyList())
                        return true
                    }
                    // Clearing before refilling drops phases that are no longer OPEN. Example:
                    // results holding a non-OPEN MAKE_READY and an OPEN PRESS_RUN leave only
                    // PRESS_RUN in the map.
                    openPhases.clear()
                    openPhases.putAll(
                        flexiblePhases.results
                            .filter { it.state == FlexiblePhaseState.OPEN }
                            .associateBy { it.type }
                    )
                    val nextPhaseInfo = FlexiblePhaseNavigator.resolveCurrentPhaseInfo(
                        flexiblePhases.results
                    )
                    // The shared current phase is replaced only when the navigator returns one, so
                    // a null keeps the previous phase; nextPhaseInfo is written in either case.
                    nextPhaseInfo.currentPhase?.let { sharedViewModel.currentPhase.value = it }
                    sharedViewModel.nextPhaseInfo.value = nextPhaseInfo
                    true
                }
                is ApiSpecificErrorSTResponse -> {
                    showSpecificErrorDialog(response.errorData)
                    false
                }
                is ApiErrorSTResponse -> {
                    showErrorDialog(response.errorData)
                    false
                }
                else -> false
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Sets the shared finishingComplete flag. It becomes false when there is no current phase id,
     * on any error and on an unknown response type; a success with a null body leaves it
     * unchanged.
     */
    private suspend fun getScanningStatus() {
        val phaseId = sharedViewModel.currentPhaseId
        if (phaseId == null) {
            sharedViewModel.finishingComplete.value = false
            return
        }
        mutex.lock()
        try {
            val response = NetworkUtils.awaitCallback(
                QaNavPhaseRequest<QaSessionStatus>(this, phaseId, 0)
            )
            when (response) {
                is ApiSuccessSTResponse -> {
                    (response.body as QaSessionStatus?)?.let { sessionStatus ->
                        val totalCodesScans = when (sharedViewModel.workOrder.codeApplication) {
                            CodeApplicationType.STATIC, CodeApplicationType.NO_AUTH -> sessionStatus.totalScansPerformedOk
                            CodeApplicationType.HYBRID, CodeApplicationType.SERIALIZED ->
                                sessionStatus.totalCodesScannedOk
                            else -> throw RuntimeException("Un-managed code application type")
                        }
                        // Finishing counts as complete once at least 20 successful scans are
                        // recorded in the FINISHING phase, e.g. 19 gives false and 20 gives true; STATIC and NO_AUTH count scans
                        // performed, HYBRID and SERIALIZED count distinct codes scanned.
                        sharedViewModel.finishingComplete.value = totalCodesScans >= 20 &&
                            sharedViewModel.currentPhase.value?.type == FlexiblePhaseType.FINISHING
                    }
                }
                is ApiSpecificErrorSTResponse -> {
                    sharedViewModel.finishingComplete.value = false
                    showSpecificErrorDialog(response.errorData)
                }
                is ApiErrorSTResponse -> {
                    sharedViewModel.finishingComplete.value = false
                    // Bad-request and not-found answers clear the flag without a dialog; every
                    // other error code also shows one.
                    if (response.errorData.errorCode != 404 && response.errorData.errorCode != 400) {
                        showErrorDialog(response.errorData)
                    }
                }
                else -> {
                    sharedViewModel.finishingComplete.value = false
                }
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Public and run without the mutex; it calls the repository directly through a lambda
     * callback. It returns true only on success, and failures show dialogs with isCanJoin false.
     */
    suspend fun acceptPhase(phaseId: Int): Boolean {
        val response = NetworkUtils.awaitCallback<Void?> { navRepository.acceptFlexibleQAPhase(phaseId, it) }
        return when (response) {
            is ApiSuccessSTResponse -> {
                response.body
                true
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData); false
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(response.errorData, false); false
            }
            else -> false
        }
    }

    /**
     * On a success with a body, the new phase becomes the shared current phase before any reload.
     * General errors pass isCanJoin true, which for codes other than -1, 401 and 409 sets
     * mustResetSession true.
     */
    private suspend fun createNewPhase(phaseType: FlexiblePhaseType): Boolean {
        val sessionId = sharedViewModel.currentSessionId ?: return false
        val response = NetworkUtils.awaitCallback<FlexibleQAPhase>(
            QaNavPhaseErrorAction<FlexibleQAPhase>(this, sessionId, 0, phaseType)
        )
        return when (response) {
            is ApiSuccessSTResponse -> {
                (response.body as FlexibleQAPhase?)?.let { sharedViewModel.currentPhase.value = it }
                true
            }
            is ApiSpecificErrorSTResponse -> {
                showSpecificErrorDialog(response.errorData); false
            }
            is ApiErrorSTResponse -> {
                showErrorDialog(response.errorData, true); false
            }
            else -> false
        }
    }

    /**
     * Logs the error to Sentry, then maps the code: -1 gives NETWORK_ISSUE, 401 gives LOGOUT, 409
     * gives an ERROR dialog that can't be joined, and any other code gives ERROR. The isCanJoin
     * argument matters only in that last case, where it becomes mustResetSession while the
     * dialog's own isCanJoin keeps its default of true. Example: ErrorData(500, ...) with the
     * default argument gives an ERROR with mustResetSession true.
     */
    private fun showErrorDialog(errorData: ErrorData, isCanJoin: Boolean = true) {
        SentryUtil.captureNetworkError(TAG, errorData.errorCode, errorData.errorMessage)
        val currentData = when(errorData.errorCode) {
            -1 -> {
                // no network or session connection
                CommonDialogData(
                    dialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                    isCanJoin = true,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage)
            }
            401 -> {
                // The stored JWT is wiped before the logout dialog is posted.
                navRepository.wipeJwtToken()
                CommonDialogData(
                    CommonNetworkDialogTypes.LOGOUT,
                    isCanJoin = true,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage)
            }
            409 -> {
                CommonDialogData(
                    CommonNetworkDialogTypes.ERROR,
                    isCanJoin = false,
                    errorCode = errorData.errorCode.toString(),
                    errorMessage = errorData.errorMessage
                )
            }
            else -> CommonDialogData(
                dialogType = CommonNetworkDialogTypes.ERROR,
                mustResetSession = isCanJoin,
                errorCode = errorData.errorCode.toString(),
                errorMessage = errorData.errorMessage
            )
        }
        _showCommonDialog.value = Event(
                currentData
        )
    }

    /**
     * Checks run in order and the first match returns. A completed-session code goes to its own
     * event; an ApiError.MEDIUM exception or the error code string "409" gives an ERROR dialog
     * that can't be joined; anything else gives a joinable ST_API_BLOCKING_ISSUE dialog. So a
     * MEDIUM error that carries the completed-session code still takes the first branch.
     */
    private fun showSpecificErrorDialog(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError(TAG, errorData)
        if (errorData.specificError.errorCode ==
            "qa_session.completed_session_exists") {
            _showCompletedSessionError.value = Event(
                "${errorData.specificError.errorMessage}\n" +
                        errorData.specificError.errorCode)
            return
        }
        // The exception is compared by identity with ApiError.MEDIUM.
        if (errorData.networkException === ApiError.MEDIUM) {
            _showCommonDialog.value = Event(
                CommonDialogData(
                    CommonNetworkDialogTypes.ERROR,
                    isCanJoin = false,
                    errorCode = errorData.specificError.errorCode,
                    errorMessage = errorData.specificError.errorMessage)
            )
            return
        }
        if (errorData.specificError.errorCode == "409") {
            _showCommonDialog.value = Event(
                CommonDialogData(
                    CommonNetworkDialogTypes.ERROR,
                    isCanJoin = false,
                    errorCode = errorData.specificError.errorCode,
                    errorMessage = errorData.specificError.errorMessage)
            )
            return
        }
        _showCommonDialog.value = Event(
            CommonDialogData(
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                isCanJoin = true,
                errorCode = errorData.specificError.errorCode,
                errorMessage = errorData.specificError.errorMessage)
        )
    }
}
