/*
 * Pure predicates that gate continuous-QA behaviour. Both compound checks build on
 * hasCompletedSessions and are evaluated left to right with short-circuiting.
 */
package com.melletra.mobile.production.util

import com.melletra.mobile.android_api.model.QA.ContinuousQaState
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.QaSessionState

object ContinuousQaGating {

    /**
     * True only for ONGOING or COMPLETED; every other state gives false.
     */
    fun hasCompletedSessions(continuousQaState: ContinuousQaState): Boolean =
        continuousQaState == ContinuousQaState.ONGOING ||
                continuousQaState == ContinuousQaState.COMPLETED

    /**
     * Only an explicit true excludes the capture, so a null flag counts as not base: (true,
     * ONGOING, null) gives true.
     */
    fun isContinuousPrintRunSession(
        isContinuousQa: Boolean,
        continuousQaState: ContinuousQaState,
        capturedQaIsContinuousQaBase: Boolean?
    ): Boolean =
        isContinuousQa &&
                hasCompletedSessions(continuousQaState) &&
                capturedQaIsContinuousQaBase != true

    /**
     * A null session gives false, and the checks after the null test read the session through a
     * smart cast.
     */
    fun isReferencingDefaultSession(
        flexibleQaModelHasNoPhases: Boolean,
        isContinuousQa: Boolean,
        continuousQaState: ContinuousQaState,
        capturedQaSession: FlexibleQaSession?
    ): Boolean =
        flexibleQaModelHasNoPhases &&
                isContinuousQa &&
                hasCompletedSessions(continuousQaState) &&
                capturedQaSession != null &&
                !capturedQaSession.isContinuousQaBase &&
                capturedQaSession.state == QaSessionState.OPEN
}
