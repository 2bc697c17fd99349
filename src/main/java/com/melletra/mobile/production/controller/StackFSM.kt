/*
 * Keeps a stack of production states whose top is the current state, starting with the
 * constructor's state (MR by default). Callers change it only through performTransition, which
 * pops, pushes or swaps the top according to a StackAction. Reading the state of an emptied stack
 * gives NONE or id -1 instead of throwing.
 */
package com.melletra.mobile.production.controller

import com.melletra.mobile.production.defs.ProductionState
import java.io.Serializable
import java.util.EmptyStackException
import java.util.Stack

class StackFSM @JvmOverloads constructor(productionState: ProductionState = ProductionState.MR)
    : Serializable {

    private val mStack = Stack<ProductionState>()

    /**
     * Falls back to NONE once POP has emptied the stack.
     */
    val currentState: ProductionState
        get() = try {
            mStack.peek()
        } catch (e: EmptyStackException) {
            ProductionState.NONE
        }

    val currentStateId: Int
        get() = try {
            mStack.peek().stateId
        } catch (e: EmptyStackException) {
            -1
        }

    init {
        mStack.push(productionState)
    }

    /**
     * A null transition is rejected first. The argument may be null only for NOTHING and POP, so
     * REPLACE and PUSH never push null.
     */
    fun performTransition(transition: StackAction?, argument: ProductionState?) {
        if (transition == null) {
            throw IllegalArgumentException("Illegal transition: this state cannot receive this event!")
        }
        if (transition != StackAction.NOTHING && transition != StackAction.POP && argument == null) {
            throw IllegalArgumentException("Illegal state: state cannot be null!")
        }
        when (transition) {
            StackAction.REPLACE -> {
                mStack.pop()
                mStack.push(argument)
            }
            StackAction.PUSH -> mStack.push(argument)
            StackAction.POP -> mStack.pop()
            StackAction.NOTHING -> {}
        }
    }

    enum class StackAction {
        REPLACE,
        PUSH,
        POP,
        NOTHING
    }
}
