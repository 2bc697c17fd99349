/*
 * Keeps the current NoZoomInDPState, starting in AUTH by default, and updates it from a two-row
 * table indexed by state id and event id. This runs under a static lock shared by all instances.
 * Both rows are equal, so the next state depends only on the event. A different unusable code
 * leads to WAITING_FOR_PARAMS, and a different usable code or received params lead to AUTH.
 */
package com.melletra.mobile.android_sdk.controllers;

import com.melletra.mobile.android_sdk.def.NoZoomInDPState;

public class NoZoomInDPStateMachine {

    public NoZoomInDPState currentState;

    public static final Object lock = new Object();

    // Rows are indexed by NoZoomInDPState.getStateId(), columns by event id:
    // 0 DIFFERENT_UNUSABLE_CODE, 1 DIFFERENT_USABLE_CODE, 2 GOT_PARAMS
    public final NoZoomInDPState[][] transitions = {
                       {NoZoomInDPState.WAITING_FOR_PARAMS, NoZoomInDPState.AUTH, NoZoomInDPState.AUTH},
                       {NoZoomInDPState.WAITING_FOR_PARAMS, NoZoomInDPState.AUTH, NoZoomInDPState.AUTH}
    };

    public NoZoomInDPStateMachine(NoZoomInDPState state) {
        currentState = state;
    }

    public NoZoomInDPStateMachine() {
        currentState = NoZoomInDPState.AUTH;
    }

    public NoZoomInDPState getCurrentState() {
        synchronized (lock) {
            return currentState;
        }
    }

    public void triggerDifferentUnusableCode() {
        applyEvent(0);
    }

    public void triggerDifferentUsableCode() {
        applyEvent(1);
    }

    public void triggerGotParams() {
        applyEvent(2);
    }

    public final void applyEvent(int event) {
        synchronized (lock) {
            // With every cell filled, ids in range always yield a state. A state id outside 0..1
            // or an event outside 0..2 throws ArrayIndexOutOfBoundsException.
            NoZoomInDPState newState = transitions[currentState.getStateId()][event];
            if (newState == null) {
                throw new IllegalArgumentException("Illegal transition: this state cannot receive this event! " +
                        "Current state: " + currentState.name() + " event id: " + event);
            } else {
                currentState = newState;
            }
        }
    }
}
