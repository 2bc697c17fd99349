package com.melletra.mobile.android_sdk.def;

/**
 * States of the three steps flow; the state id is the row of ThreeStepsFlowStateMachine.transitions.
 */
public enum ThreeStepsState {
    /**
     * Ids belong to this table only: FIT_QR is 2 here but 3 in DoublePingState.
     */
    CONTENT(0),
    CENTER_QR(1),
    FIT_QR(2),
    AUTH(3);

    private final int stateId;

    ThreeStepsState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }
}
