package com.melletra.mobile.android_sdk.util;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * A stack based FSM whose current state is the top of the stack. The state changes
 * depending on the {@link StackAction} and the provided state.
 */
public class StackFSM<T> {

    /**
     * Raw Stack, so the element type T is only checked by the unchecked cast in getCurrentState.
     */
    public final Stack stack = new Stack();

    /**
     * The initial state is pushed, so the stack starts with one element.
     */
    public StackFSM(T logger) {
        this.stack.push(logger);
    }

    /**
     * Get Current State of FSM
     *
     * @return The current state of FSM, or null if there is none
     */
    public T getCurrentState() {
        try {
            // Returns null once every state has been popped, instead of throwing.
            return (T) stack.peek();
        } catch (EmptyStackException e) {
            return null;
        }
    }

    /**
     * Method to change the state of FSM depending on the {@link StackAction}
     *
     * @param nextTransitionAction: {@link StackAction} to apply to the stack
     * @param nextLogger:           state to push for {@link StackAction#PUSH} and
     *                              {@link StackAction#REPLACE}
     */
    public void performTransition(StackAction nextTransitionAction, T nextLogger) {
        switch (nextTransitionAction) {
            case PUSH:
                stack.push(nextLogger);
                break;
            case REPLACE:
                // REPLACE and POP throw EmptyStackException when the stack is empty; REPLACE then
                // pushes nothing.
                stack.pop();
                stack.push(nextLogger);
                break;
            case POP:
                stack.pop();
                break;
            case NOTHING:
                break;
            // Passing null as the action throws NullPointerException before reaching the switch.
            default:
                throw new IllegalArgumentException(
                        "Illegal transition: " + "this state cannot receive this event!");
        }
    }

    public enum StackAction {
        REPLACE, PUSH, POP, NOTHING
    }
}
