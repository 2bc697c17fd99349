package com.melletra.mobile.production.util

import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase

/**
 * Infers the NEXT phase for the operator to complete based on the phase states.
 *
 * All signals come from phases[]:
 *   • No phase open             → next phase in flow order after the last OK one, with state=open
 *   • A phase has state=open    → that phase needs to be completed
 *   • A phase has state=bad     → that phase is returned with state=bad
 *
 * Phase identity is determined by [FlexibleQAPhase.type] (FlexiblePhaseType enum).
 * The order in the QA flow is: MAKE_READY → REFERENCING → PRESS_RUN → FINISHING.
 */
object FlexiblePhaseNavigator {

    // Ordered flow
    @JvmField
    val flowPhases = listOf(
        FlexiblePhaseType.MAKE_READY,
        FlexiblePhaseType.REFERENCING,
        FlexiblePhaseType.PRESS_RUN,
        FlexiblePhaseType.FINISHING
    )

    /**
     * Find the current "open" phase — one with state=open.
     * If none open, returns null.
     */
    fun findCurrentOpenPhase(phases: List<FlexibleQAPhase>): FlexibleQAPhase? {
        if (phases.isEmpty()) return null

        // associateBy keeps the last phase for each type, so when a type appears twice only its
        // final entry is consulted.
        val phaseMap = phases.associateBy { it.type }

        // Priority order ensures the earliest open phase is returned.
        val makeReady = phaseMap[FlexiblePhaseType.MAKE_READY]
        if (makeReady?.state == FlexiblePhaseState.OPEN) return makeReady

        val referencing = phaseMap[FlexiblePhaseType.REFERENCING]
        if (referencing?.state == FlexiblePhaseState.OPEN) return referencing

        val pressRun = phaseMap[FlexiblePhaseType.PRESS_RUN]
        // When both PRESS_RUN and FINISHING are open, FINISHING wins, so the result is not
        // strictly the earliest open phase in flow order.
        if (pressRun?.state == FlexiblePhaseState.OPEN) {
            // When FINISHING is open as well, prefer FINISHING.
            val finishing = phaseMap[FlexiblePhaseType.FINISHING]
            if (finishing?.state == FlexiblePhaseState.OPEN) return finishing
            return pressRun
        }

        // Reached only when PRESS_RUN is not open, so FINISHING is returned on its own here.
        val finishing = phaseMap[FlexiblePhaseType.FINISHING]
        if (finishing?.state == FlexiblePhaseState.OPEN) return finishing

        // Phases outside the flow (TRAINING_SCANS, OTHERS and the like) are never returned, even
        // when open.
        return null
    }

    /**
     * Determine the next phase to complete from the given phase.
     *
     * When the phase is OK, advance to the NEXT phase in the flow, which is
     * reported as open (or null when there is no next phase).
     *
     * For OPEN / BAD, return the phase as-is.
     */
    fun getNextPhaseInfo(phase: FlexibleQAPhase): NextPhaseInfo {
        val phaseType = phase.type
        // Out-of-flow types map to null, so an OK phase of such a type yields a null nextType and
        // a null nextState.
        val currentTypeEnum = when (phaseType) {
            FlexiblePhaseType.MAKE_READY -> FlexiblePhaseType.MAKE_READY
            FlexiblePhaseType.REFERENCING -> FlexiblePhaseType.REFERENCING
            FlexiblePhaseType.PRESS_RUN -> FlexiblePhaseType.PRESS_RUN
            FlexiblePhaseType.FINISHING -> FlexiblePhaseType.FINISHING
            FlexiblePhaseType.MAKE_READY_OR_SAVE -> null // Not in flow
            FlexiblePhaseType.TRAINING_SCANS -> null // Not in flow
            FlexiblePhaseType.OTHERS -> null // Not in flow
            FlexiblePhaseType.UNKNOWN -> null // Not in flow
        }

        when (phase.state) {
            FlexiblePhaseState.OK -> {
                // Advance to the NEXT phase in flow; it is open if one exists.
                val nextType = getNextPhaseType(currentTypeEnum)
                // OK on FINISHING gives nextType null and nextState null, which marks the flow as
                // complete.
                val nextState = if (nextType != null) FlexiblePhaseState.OPEN else null
                return NextPhaseInfo(
                    currentPhase = phase,
                    currentType = currentTypeEnum,
                    currentState = FlexiblePhaseState.OK,
                    nextType = nextType,
                    nextState = nextState
                )
            }
            // For OPEN or BAD, next equals current, so the caller is sent back to the same phase
            // in the same state.
            FlexiblePhaseState.OPEN, FlexiblePhaseState.BAD -> {
                // Complete or fix this phase first
                return NextPhaseInfo(
                    currentPhase = phase,
                    currentType = currentTypeEnum,
                    currentState = phase.state,
                    nextType = currentTypeEnum,
                    nextState = phase.state
                )
            }
        }
    }

    /**
     * Return the phase that follows [type] in the canonical flow.
     * Returns null if [type] is the last phase in the flow or is not in the flow.
     */
    fun getNextPhaseType(type: FlexiblePhaseType?): FlexiblePhaseType? {
        if (type == null) return null
        val idx = flowPhases.indexOf(type)
        // lastIndex is 3, so FINISHING (idx 3) and absent types (idx -1) both give null; PRESS_RUN
        // (idx 2) gives FINISHING.
        return if (idx == -1 || idx >= flowPhases.lastIndex) null else flowPhases[idx + 1]
    }

    /**
     * Check if a phase type is part of the main flow (MAKE_READY → REFERENCING →
     * PRESS_RUN → FINISHING).
     */
    fun isInFlow(type: FlexiblePhaseType?): Boolean {
        return type != null && flowPhases.contains(type)
    }

    /**
     * Resolve current phase info from the full phases list.
     * Falls back to inferNextFromCompleted when no phase is open.
     */
    fun resolveCurrentPhaseInfo(phases: List<FlexibleQAPhase>): NextPhaseInfo {
        val currentPhase = findCurrentOpenPhase(phases)
        if (currentPhase != null) {
            return getNextPhaseInfo(currentPhase)
        }
        // Reached when no flow phase is open, which includes the case where some phase is BAD.
        return inferNextFromCompleted(phases)
    }

    /**
     * Infer the next phase in flow order.
     * The first present phase in [flowPhases] that is not OK is the one to complete;
     * otherwise the phase after the last OK one is next.
     */
    fun inferNextFromCompleted(phases: List<FlexibleQAPhase>): NextPhaseInfo {
        val phaseMap = phases.associateBy { it.type }

        var lastOkPhase: FlexiblePhaseType? = null
        for (flowType in flowPhases) {
            // Missing phases are skipped, so with MAKE_READY OK and REFERENCING absent, the scan
            // carries on to PRESS_RUN.
            val phase = phaseMap[flowType] ?: continue
            if (phase.state != FlexiblePhaseState.OK) {
                // The first non-OK phase present, in flow order, wins; in practice this is a BAD
                // one, since open phases were already caught earlier.
                return getNextPhaseInfo(phase)  // This is the one to start
            }
            lastOkPhase = flowType
        }

        // All present flow phases are OK
        val nextFlowPhase = if (lastOkPhase == null) {
            // An empty list, or one holding no flow phases, starts at MAKE_READY with currentPhase
            // null.
            flowPhases.first()
        } else {
            // With MAKE_READY OK and no other flow phase present, this gives REFERENCING as open.
            getNextPhaseType(lastOkPhase)
        }
        if (nextFlowPhase != null) {
            return NextPhaseInfo(
                currentPhase = null,
                currentType = nextFlowPhase,
                currentState = FlexiblePhaseState.OPEN,
                nextType = nextFlowPhase,
                nextState = FlexiblePhaseState.OPEN
            )
        }
        // Only reached when FINISHING is present and OK, with every other present flow phase OK
        // too.
        return NextPhaseInfo(
            currentPhase = null,
            currentType = FlexiblePhaseType.FINISHING,
            currentState = FlexiblePhaseState.OK,
            nextType = null,
            nextState = null
        )
    }
}
