package com.melletra.mobile.production.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.ContinuousQaState
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.util.ContinuousQaGating
import com.melletra.mobile.production.util.NextPhaseInfo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class QaSharedViewModel(
    val workOrder: WorkOrder,
    val prefixes: CustomPrefixes?,
) : ViewModel() {

    /**
     * Lazily returns the LiveData version of the work order so we can observe it
     */
    val woLiveData: LiveData<WorkOrder> by lazy {
        // Built on first access around the same workOrder instance; later changes to its fields
        // are not posted.
        MutableLiveData(workOrder)
    }


    /**
     * Holds the last value written for the QR blur threshold
     */
    private var cachedBlurThreshold = 0

    /**
     * Holds no value until it is set, for example by clearSessionState.
     */
    var finishingComplete = MutableLiveData<Boolean>()

    /**
     * A [Mutex] guarding the refresh of the continuous QA state
     */
    val refreshMutex = Mutex()

    /**
     * The QR blur threshold of the work order; only written through when it differs from the last written value
     */
    var localScanningQrBlurThreshold: Int
        get() = workOrder.localScanningQrBlurThreshold
        set(value) {
            // The comparison is against the last value written here, not against the work order's
            // current value.
            if (value != cachedBlurThreshold) {
                cachedBlurThreshold = value
                workOrder.localScanningQrBlurThreshold = value
            }
        }

    var nextPhaseInfo: MutableLiveData<NextPhaseInfo?> = MutableLiveData()

    /**
     * For continuous QA work orders, fetches the work order details from the server once and
     * syncs the continuous QA state from them. A failed refresh is logged only the first time.
     */
    suspend fun refreshContinuousQaStateIfNeeded(navRepository: NavRepository) {
        // Work orders without continuous QA return at once, without taking the lock.
        if (!workOrder.isContinuousQa) return

        // Serialises callers, so a second caller waits and then sees continuousQaSynced instead of
        // fetching again.
        refreshMutex.withLock {
            if (continuousQaSynced) return

            val response = NetworkUtils.awaitCallback<com.melletra.mobile.android_api.model.QA.WorkOrder> { callback ->
                navRepository.getWorkOrderDetails(workOrder.workOrderId, callback)
            }

            // A non-success response or a null body falls through with continuousQaSynced still
            // false, so the next call retries.
            if (response is ApiSuccessSTResponse) {
                val details = response.body
                if (details != null) {
                    if (details.continuousQaState != null) {
                        workOrder.syncContinuousQaFrom(details)
                        if (workOrder.continuousQaState == ContinuousQaState.UNKNOWN) {
                            FirebaseCrashlytics.getInstance().log(
                                "WO ${workOrder.workOrderId} continuous_qa_state not recognised by this client"
                            )
                        }
                    } else {
                        // no state in the response: keep the current snapshot
                        FirebaseCrashlytics.getInstance().log(
                            "WO ${workOrder.workOrderId} details lack continuous_qa_state; keeping snapshot ${workOrder.continuousQaState}"
                        )
                    }
                    // Marked synced even when the state was absent, so no further fetch is made.
                    continuousQaSynced = true
                    return
                }
            }

            // Only the first failure is reported per view model; later failures still retry but
            // are not reported.
            if (!failureLogged) {
                failureLogged = true
                val reason = when (response) {
                    is ApiErrorSTResponse ->
                        "error ${response.errorData.errorCode}: ${response.errorData.errorMessage}"
                    is ApiSpecificErrorSTResponse ->
                        "specific error ${response.errorData.specificError.errorCode}: ${response.errorData.specificError.errorMessage}"
                    else ->
                        "unexpected response ${response?.javaClass?.simpleName}"
                }
                val message =
                    "Failed to refresh continuousQaState for WO ${workOrder.workOrderId} (" +
                            "$reason); print-run gating may use stale state ${workOrder.continuousQaState}"
                // The same message goes to both Crashlytics and Sentry.
                FirebaseCrashlytics.getInstance().log(message)
                SentryUtil.captureException(message)
            }
        }
    }

    /**
     * This is null while no session is set.
     */
    open val currentSessionId: Int? get() = currentFlexibleQASession.value?.id
    val currentPhaseId get() = currentPhase.value?.id
    val hasCompletedSessions get() = ContinuousQaGating.hasCompletedSessions(workOrder.continuousQaState)
    val blurAdjustment get() = workOrder.blurThresholdAdjustment

    val encodedParams get() = workOrder.encodedParameters

    /**
     * Checks whether [uuid] matches the install id of the device in [currentFlexibleQASession]
     */
    open fun checkIsMySession(uuid: String?) =
        uuid.equals(currentFlexibleQASession.value?.device?.installId ?: "")


    /**
     * Resets the per-session fields but keeps currentFlexibleQASession. It uses setValue, so it
     * must be called on the main thread.
     */
    fun clearSessionState() {
        currentPhase.value = null
        sessionTolerances = null
        staticImpositions = 0
        finishingComplete.value = false
        nextPhaseInfo.value = null
    }

    /**
     * Whether the current session belongs to a continuous print run, as decided by [ContinuousQaGating]
     */
    val isContinuousPrintRunSession: Boolean
        get() = ContinuousQaGating.isContinuousPrintRunSession(
            workOrder.isContinuousQa,
            workOrder.continuousQaState,
            currentFlexibleQASession.value?.isContinuousQaBase,
        )

    /**
     * The QA session currently being worked on
     */
    val currentFlexibleQASession: MutableLiveData<FlexibleQaSession> = MutableLiveData()

    /**
     * The current phase for this session
     */
    var currentPhase: MutableLiveData<FlexibleQAPhase?> = MutableLiveData()

    /**
     * Whether we've already synced the continuous QA state from the backend
     */
    private var continuousQaSynced = false

    /**
     * Whether we've already logged a failed continuous-qa refresh
     */
    private var failureLogged = false

    /**
     * The tolerance data of the current session, if it exists
     */
    var sessionTolerances: Pair<Int, Int>? = null

    var staticImpositions: Long = 0

    var isReferencingDefaultSession = false

}
