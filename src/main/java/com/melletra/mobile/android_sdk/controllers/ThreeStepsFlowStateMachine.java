/*
 * Holds the scan's current state and moves it by table lookup, where the state's id selects the
 * row and the event code selects the column. A null entry rejects the event with
 * IllegalArgumentException and leaves the state unchanged. Reads and transitions lock this class's
 * own LOCK, not the controller's.
 */
package com.melletra.mobile.android_sdk.controllers;

import com.melletra.mobile.android_sdk.def.ThreeStepsState;

public class ThreeStepsFlowStateMachine {

    public static final Object LOCK = new Object();

    /**
     * Columns are events 0 not centred, 1 zoom finished and 2 light on. For example, event 2 from
     * the state with id 2 yields AUTH, and the state with id 3 accepts no event.
     */
    public final ThreeStepsState[][] transitions = new ThreeStepsState[][]{
            {
                    ThreeStepsState.CENTER_QR,
                    ThreeStepsState.FIT_QR,
                    ThreeStepsState.CONTENT
            },
            {
                    ThreeStepsState.CENTER_QR,
                    ThreeStepsState.FIT_QR,
                    ThreeStepsState.CENTER_QR
            },
            {
                    null,
                    null,
                    ThreeStepsState.AUTH
            },
            {
                    null,
                    null,
                    null
            }
    };
    public ThreeStepsState state;

    public ThreeStepsFlowStateMachine() {
        state = ThreeStepsState.CONTENT;
    }

    public ThreeStepsFlowStateMachine(ThreeStepsState state) {
        this.state = state;
    }

    public void triggerCodeNotCentered() {
        applyEvent(0);
    }

    public void triggerZoomFinished() {
        applyEvent(1);
    }

    public void triggerLightIsOn() {
        applyEvent(2);
    }

    /**
     * A code outside 0 to 2 throws ArrayIndexOutOfBoundsException before any change is made.
     */
    public final void applyEvent(int code) {
        synchronized (LOCK) {
            ThreeStepsState nextState = transitions[state.getStateId()][code];
            if (nextState == null) {
                throw new IllegalArgumentException("Illegal transition: this state cannot receive this event! Current state: " + state.name() + " event id: " + code);
            }
            state = nextState;
        }
    }

    public ThreeStepsState getCurrentState() {
        synchronized (LOCK) {
            return state;
        }
    }
}
