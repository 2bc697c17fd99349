/*
 * Wraps one of three repository requests for a session as a Kotlin function of the network
 * callback, so the request runs only when something invokes it with a callback. The kind chosen at
 * construction picks the call: 0 cancels the flexible session, 1 fetches its phases, and any other
 * value fetches its QA session details. Each call passes the same sessionId and callback straight
 * to the view model's repository.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SessionDetailsRequestCallback implements Function1<NetworkSimplifiedCallback, Unit> {
    // Selects which view model request this callback runs
    public final int kind;
    public final SessionDetailsViewModel viewModel;
    /**
     * A boxed Integer, handed unchanged to whichever repository method the kind selects.
     */
    public final Integer sessionId;

    public SessionDetailsRequestCallback(SessionDetailsViewModel sessionDetailsViewModel, Integer num, int i) {
        this.kind = i;
        this.viewModel = sessionDetailsViewModel;
        this.sessionId = num;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(NetworkSimplifiedCallback obj) {
        switch (this.kind) {
            case 0:
                this.viewModel.getNavRepository().cancelFlexibleSession(this.sessionId, obj);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.getNavRepository().getFlexiblePhasesBySessionId(this.sessionId, obj);
                return Unit.INSTANCE;
            default:
                this.viewModel.getNavRepository().getFlexibleQaSessionDetails(this.sessionId, obj);
                return Unit.INSTANCE;
        }
    }
}
