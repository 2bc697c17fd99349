package com.melletra.mobile.android_sdk.def;

/**
 * States of the double ping flow; the state id is the row of DoublePingFlowStateMachine.transitions.
 */
public enum DoublePingState {
    /**
     * Each id indexes a row of the transitions table, so ids must stay distinct and within 0..5.
     */
    CONTENT(0),
    CENTER_QR(1),
    WAITING_FOR_PARAMS(2),
    FIT_QR(3),
    AUTH(4),
    NEEDS_PARAMS(5);

    private final int stateId;

    DoublePingState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }
}
