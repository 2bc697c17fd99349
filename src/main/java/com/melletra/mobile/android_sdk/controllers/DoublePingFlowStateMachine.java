/*
 * Holds the current DoublePingState and moves it through a lookup table. Each trigger method maps
 * to an event id, and applyEvent reads the next state from the current state's row and that
 * event's column. A new machine starts in CONTENT unless a state is passed in. Every read and
 * transition runs under a static lock shared by all instances.
 */
package com.melletra.mobile.android_sdk.controllers;

import com.melletra.mobile.android_sdk.def.DoublePingState;

/**
 * State machine of the double ping scanning flow
 */
public class DoublePingFlowStateMachine {
    public DoublePingState currentState;

    /**
     * Static, so all machines share it, including the fresh ones created on each reset.
     */
    public static final Object lock = new Object();

    // Rows are indexed by DoublePingState.getStateId(), columns by event id:
    // 0 CODE_NOT_CENTERED, 1 ZOOM_FINISHED_USABLE_CODE, 2 ZOOM_FINISHED_UNUSABLE_CODE, 3 LIGHT_ON,
    // 4 DIFFERENT_UNUSABLE_CODE, 5 DIFFERENT_USABLE_CODE, 6 GOT_PARAMS
    public final DoublePingState[][] transitions = {
			{DoublePingState.CENTER_QR,      DoublePingState.FIT_QR,   DoublePingState.WAITING_FOR_PARAMS, DoublePingState.CONTENT,       	DoublePingState.CONTENT,    DoublePingState.CONTENT,    DoublePingState.CONTENT},
			{DoublePingState.CENTER_QR,      DoublePingState.FIT_QR,   DoublePingState.WAITING_FOR_PARAMS, DoublePingState.CENTER_QR,           DoublePingState.CENTER_QR,  DoublePingState.CENTER_QR,  DoublePingState.CENTER_QR},
                       {null,                           null,                     null,                             DoublePingState.WAITING_FOR_PARAMS, DoublePingState.WAITING_FOR_PARAMS, DoublePingState.FIT_QR, DoublePingState.FIT_QR},
			{null,                           null,                     null,                             DoublePingState.AUTH,               DoublePingState.WAITING_FOR_PARAMS, DoublePingState.FIT_QR, DoublePingState.FIT_QR},
                       {null,                           null,                     null,                             null,                               DoublePingState.NEEDS_PARAMS, DoublePingState.AUTH, DoublePingState.AUTH},
                       {null,                           null,                     null,                             null,                               DoublePingState.NEEDS_PARAMS, DoublePingState.AUTH, DoublePingState.AUTH}
    };

    public DoublePingFlowStateMachine(DoublePingState state) {
        currentState = state;
    }

    /**
     * CONTENT is the start state the controller and its resetFlow rely on.
     */
    public DoublePingFlowStateMachine() {
        currentState = DoublePingState.CONTENT;
    }

    public DoublePingState getCurrentState() {
        synchronized (lock) {
            return currentState;
        }
    }

    public void triggerZoomFinishedAndUsableCode() {
        applyEvent(1);
    }

    public void triggerZoomFinishedButUnusableCode() {
        applyEvent(2);
    }

    public void triggerLightOn() {
        applyEvent(3);
    }

    public void triggerDifferentUnusableCode() {
        applyEvent(4);
    }

    public void triggerDifferentUsableCode() {
        applyEvent(5);
    }

    public void triggerGotParams() {
        applyEvent(6);
    }

    public void triggerCodeNotCentered() {
        applyEvent(0);
    }


    /**
     * A null cell marks an event the state cannot receive, so it throws IllegalArgumentException
     * and leaves the state unchanged. Columns 0 to 2 are filled only in the first two rows and
     * column 3 only in the first four. So CODE_NOT_CENTERED or a zoom-finished event in a later
     * row throws. A state id outside 0..5 or an event outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void applyEvent(int event) {
        synchronized (lock) {
            DoublePingState newState = transitions[currentState.getStateId()][event];
            if (newState == null) {
                throw new IllegalArgumentException("Illegal transition: this state cannot receive this event! " +
                        "Current state: " + currentState.name() + " event id: " + event);
            } else {
                currentState = newState;
            }
        }
    }
}
