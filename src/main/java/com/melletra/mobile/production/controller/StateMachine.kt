/*
 * Turns three events into production state changes. For the current state's id, it looks up an
 * action and a target state in two parallel tables and passes both to a StackFSM. reset and setTo
 * throw away the old stack and start a new one holding a single state.
 */
package com.melletra.mobile.production.controller

import com.melletra.mobile.production.controller.StackFSM.StackAction
import com.melletra.mobile.production.defs.ProductionState
import java.io.Serializable

class StateMachine : Serializable {

    // Rows are indexed by the current state id; columns: completed, back to MR, printing issue
    private val transitions = arrayOf(
        arrayOf(StackAction.REPLACE, StackAction.NOTHING, StackAction.NOTHING),
        arrayOf(StackAction.REPLACE, StackAction.REPLACE, StackAction.REPLACE),
        arrayOf<StackAction?>(null, null, null),
        arrayOf(null, StackAction.REPLACE, StackAction.NOTHING),
        arrayOf(StackAction.REPLACE, StackAction.NOTHING, StackAction.NOTHING),
        arrayOf(StackAction.NOTHING, StackAction.REPLACE, StackAction.REPLACE)
    )

    // Target states matching the entries of the transitions table
    private val stateArguments = arrayOf(
        arrayOf(ProductionState.REF, null, null),
        arrayOf(ProductionState.CPR, ProductionState.MR, ProductionState.MR),
        arrayOf<ProductionState?>(null, null, null),
        arrayOf(null, ProductionState.SMR, null),
        arrayOf(ProductionState.CPR, null, null),
        arrayOf(null, ProductionState.SMR, ProductionState.LPR)
    )

    /**
     * Replaced whole by reset and setTo rather than changed, so no earlier stack history survives
     * them.
     */
    private var stack: StackFSM

    val currentState: ProductionState
        get() = stack.currentState

    constructor() {
        stack = StackFSM()
    }

    constructor(productionState: ProductionState) {
        stack = StackFSM(productionState)
    }

    fun reset() {
        stack = StackFSM()
    }

    fun setTo(productionState: ProductionState) {
        stack = StackFSM(productionState)
    }

    /**
     * Uses column 1 of the row. For example, at state id 3 this is REPLACE with SMR, which swaps
     * the top for SMR, while at id 0 it is NOTHING.
     */
    fun triggerBackToMR() {
        stack.performTransition(
            transitions[stack.currentStateId][1],
            stateArguments[stack.currentStateId][1]
        )
    }

    /**
     * At id 3, column 0 holds a null action, so this throws IllegalArgumentException there. Row 2
     * is all null, so every event fired at id 2 throws.
     */
    fun triggerCompletedEvent() {
        stack.performTransition(
            transitions[stack.currentStateId][0],
            stateArguments[stack.currentStateId][0]
        )
    }

    /**
     * Uses column 2. For example, at id 5 this replaces the top with LPR.
     */
    fun triggerPrintingIssue() {
        stack.performTransition(transitions[stack.currentStateId][2], stateArguments[stack.currentStateId][2])
    }
}
