/*
 * Keeps a stack of states whose top is the current state. Callers move it with performTransition
 * and read it with getCurrentState. The constructor seeds the first entry.
 */
package com.melletra.mobile.production.controller;

import java.util.EmptyStackException;
import java.util.Stack;

public class StackFSM2<T> {

    public final Stack stack;

    public enum StackAction {
        REPLACE,
        PUSH,
        POP,
        NOTHING
    }

    //Initial state is mandatory
    public StackFSM2(T initialState) {
        this.stack = new Stack();
        stack.push(initialState);
    }

    /**
     * Returns the top without removing it, or null once POP has emptied the stack.
     */
    public T getCurrentState() {
        try {
           return (T) stack.peek();
        }catch (EmptyStackException emptyStackException){
            return null;
        }
    }

    /**
     * REPLACE and POP pop first, so on an empty stack they throw EmptyStackException before
     * anything is pushed. PUSH accepts a null state, which getCurrentState then returns. A null
     * action throws IllegalArgumentException.
     */
    public void performTransition(StackAction action, T state) {
        if (action == null) {
            throw new IllegalArgumentException("Illegal transition: this state cannot receive this event!");
        }
        switch (action) {
            case REPLACE:
                stack.pop();
                stack.push(state);
                break;
            case PUSH:
                stack.push(state);
                break;
            case POP:
                stack.pop();
               break;
            case NOTHING:
                break;
            default:
                throw new IllegalArgumentException("Illegal transition: this state cannot receive this event!");
        }

    }
}
