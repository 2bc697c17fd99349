package com.melletra.mobile.production.controller

import com.melletra.mobile.production.defs.QualityReassessmentState
import kotlin.math.max

class QualityReassessmentStateMachine {
    /**
     * Starts in IDLE; reset() replaces the whole machine rather than transitioning it back.
     */
    private var stateMachine: StackFSM2<QualityReassessmentState> = StackFSM2(QualityReassessmentState.IDLE)

    // Rows are indexed by the current state id, columns by event:
    // 0 = ok, 1 = printing issue, 2 = confirmed print issue, 3 = ready for auth
    private val transitionActions = arrayOf(
        arrayOf(StackFSM2.StackAction.NOTHING, StackFSM2.StackAction.REPLACE, null, StackFSM2.StackAction.NOTHING),
        arrayOf(StackFSM2.StackAction.REPLACE, StackFSM2.StackAction.NOTHING, StackFSM2.StackAction.REPLACE, StackFSM2.StackAction.NOTHING)
    )

    /**
     * Parallel to transitionActions: same row and column give the target state for that action,
     * null where the action needs none. Both tables have two rows, so any stateId other than 0 or
     * 1 fails on lookup.
     */
    private val transitionStates = arrayOf(
        arrayOf(null, QualityReassessmentState.ACTIVE, null, null),
        arrayOf(QualityReassessmentState.IDLE, null, QualityReassessmentState.IDLE, null)
    )

    /**
     * Set only by triggerReadyForAuth while IDLE. Cleared by an ok event, a confirmed print issue
     * or reset().
     */
    var faultyScanContent: String? = null
        private set

    private var retryCount = 0
    private val maxRetries = 2

    private val currentStateId: Int
        get() = stateMachine.currentState.stateId

    val currentState: QualityReassessmentState?
        get() = stateMachine.currentState

    /**
     * Clamped at zero. Example: one printing issue sets retryCount to 1, so this gives 1.
     */
    val remainingRetries: Int
        get() = max(maxRetries - retryCount, 0)

    /**
     * A null stored value never matches, so nothing counts as a repeat until content is recorded.
     */
    fun isSameContent(content: String): Boolean =
        faultyScanContent?.let { it == content } ?: false

    fun reset() {
        faultyScanContent = null
        retryCount = 0
        stateMachine = StackFSM2(QualityReassessmentState.IDLE)
    }

    fun triggerOkEvent(): ReassessmentState {
        // Column 0 is the ok event. The retry count also restarts, so earlier printing issues stop
        // counting toward confirmation.
        stateMachine.performTransition(transitionActions[currentStateId][0], transitionStates[currentStateId][0])
        faultyScanContent = null
        retryCount = 0
        return ReassessmentState.NA
    }

    fun triggerPrintingIssue(): ReassessmentState {
        // Pre-increment: the first issue makes retryCount 1 (under 2, column 1); the next one
        // without an ok between makes 2, so it is confirmed and both counters restart.
        return if (++retryCount < maxRetries) {
            stateMachine.performTransition(transitionActions[currentStateId][1], transitionStates[currentStateId][1])
            ReassessmentState.NA
        } else {
            stateMachine.performTransition(transitionActions[currentStateId][2], transitionStates[currentStateId][2])
            faultyScanContent = null
            retryCount = 0
            ReassessmentState.CRITICAL_PRINT_ISSUE_CONFIRMED
        }
    }

    fun triggerReadyForAuth(content: String): ReassessmentState {
        val sameContent = isSameContent(content)
        // Repeating the stored content gives NA and skips the transition. New content is stored in
        // IDLE and reported as WRONG_CODE in ACTIVE.
        val resultState = when {
            sameContent -> ReassessmentState.NA
            (stateMachine.currentState == QualityReassessmentState.IDLE) -> {
                faultyScanContent = content
                ReassessmentState.NA
            }
            (stateMachine.currentState == QualityReassessmentState.ACTIVE) -> ReassessmentState.WRONG_CODE
            else -> ReassessmentState.NA
        }

        if(!sameContent)
            stateMachine.performTransition(transitionActions[currentStateId][3], transitionStates[currentStateId][3])

        return resultState
    }

    enum class ReassessmentState {
        NA,
        OK,
        WRONG_CODE,
        CRITICAL_PRINT_ISSUE_CONFIRMED
    }
}
