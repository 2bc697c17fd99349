/*
 * Wraps one repository request on an OverviewViewModel as a function that is handed the
 * NetworkSimplifiedCallback to report to. The session id and kind are fixed at construction.
 * invoke casts its argument to the callback and starts the request: kind 0 cancels the session,
 * kind 1 fetches the calibration session, and any other value fetches its status.
 */
package com.melletra.mobile.calibration.ui.other;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OverviewRequestCallback implements Function1 {
    public final int kind;
    public final OverviewViewModel model;
    public final int sessionId;

    public OverviewRequestCallback(OverviewViewModel model, int sessionId, int kind) {
        this.kind = kind;
        this.model = model;
        this.sessionId = sessionId;
    }

    /**
     * Returns Unit only to satisfy Function1. The request's outcome reaches the caller solely
     * through the callback, and a non-callback argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p1) {

        switch (this.kind) {
            case 0: {
                int sessionId = this.sessionId;
                NetworkSimplifiedCallback callback = (NetworkSimplifiedCallback) p1;
                this.model.getRepository().cancelSession(sessionId, callback);
                return Unit.INSTANCE;
            }
            case 1: {
                int sessionId = this.sessionId;
                NetworkSimplifiedCallback callback = (NetworkSimplifiedCallback) p1;
                this.model.getRepository().getCalibrationSession(sessionId, callback);
                return Unit.INSTANCE;
            }
            default : {
                int sessionId = this.sessionId;
                NetworkSimplifiedCallback callback = (NetworkSimplifiedCallback) p1;
                this.model.getRepository().getSessionStatus(sessionId, callback);
                return Unit.INSTANCE;
            }
        }


    }
}
