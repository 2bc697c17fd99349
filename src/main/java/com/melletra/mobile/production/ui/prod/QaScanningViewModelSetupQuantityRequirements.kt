/*
 * Prepares a phase's quantity requirements by running two loads concurrently, then hides the
 * common progress and publishes the right-hand scan stats. One job fetches progress; the other
 * loads session tolerances into the shared view model for press runs that have none yet. The stats
 * show printFailureCount for press runs and requiredQuantity otherwise.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.ui.common.ScanningStatsContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun QaScanningViewModel.setupQuantityRequirements(phaseType: FlexiblePhaseType) {
    // If either child fails, coroutineScope cancels the other and rethrows, so the progress is not
    // hidden and the stats are not set.
    coroutineScope {
        val jobs = mutableListOf<Job>()
        jobs.add(launch {
            val myUuid = SharedPreferencesHelper(cameraUtility.activity)
                .installUuid
            // Only get progress if this is a press run or the session belongs to the current install
            if (sharedViewModel.checkIsMySession(myUuid)
                || phaseType == FlexiblePhaseType.PRESS_RUN
            )
                getProgress()
        })
        jobs.add(launch {
            if (phaseType == FlexiblePhaseType.PRESS_RUN
                && sharedViewModel.sessionTolerances == null ) {
                val sT = getSessionTolerances()
                if (sT != null) {
                    // A null result leaves sessionTolerances null, so a later call with a press
                    // run will request them again.
                    sharedViewModel.sessionTolerances = sT
                }
            }
        })
        jobs.joinAll()
    }
    // This runs only after both jobs have finished, so the stats reflect the loaded progress.
    progressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_COMMON_PROGRESS))
    rightScanStats.value = ScanningStatsContent(
        if (phaseType == FlexiblePhaseType.PRESS_RUN) printFailureCount else requiredQuantity,
        getRightStatsText(phaseType)
    )
}
