package com.melletra.mobile.android_sdk.def;

/**
 * States of the double ping flow without zoom; the state id is the row of
 * NoZoomInDPStateMachine.transitions.
 */
public enum NoZoomInDPState {
    /**
     * Ids index the rows of NoZoomInDPStateMachine.transitions, so they stay 0 and 1.
     */
    AUTH(0),
    WAITING_FOR_PARAMS(1);

    private final int stateId;

    NoZoomInDPState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }
}
