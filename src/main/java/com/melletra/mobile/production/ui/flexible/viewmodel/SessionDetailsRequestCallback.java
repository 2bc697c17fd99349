package com.melletra.mobile.production.ui.flexible.viewmodel;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;

import kotlin.jvm.functions.Function1;

/**
 * Adapts one of three SessionDetailsViewModel request lambdas to a Function1 that receives the
 * network callback.
 */
public final class SessionDetailsRequestCallback implements Function1 {
    // Selects which view model request this callback runs
    public final int kind;
    public final SessionDetailsViewModel viewModel;
    public final Integer sessionId;

    public SessionDetailsRequestCallback(SessionDetailsViewModel sessionDetailsViewModel, Integer num, int i) {
        this.kind = i;
        this.viewModel = sessionDetailsViewModel;
        this.sessionId = num;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 cancels the session, kind 1 fetches its phases, and any other value loads the
        // session details.
        switch (this.kind) {
            case 0:
                // The argument must be a NetworkSimplifiedCallback, otherwise the cast throws
                // ClassCastException.
                return SessionDetailsViewModel.cancelFlexibleSession$lambda$2(this.viewModel, this.sessionId, (NetworkSimplifiedCallback) obj);
            case 1:
                return SessionDetailsViewModel.getFlexiblePhasesBySessionId$lambda$1(this.viewModel, this.sessionId, (NetworkSimplifiedCallback) obj);
            default:
                return SessionDetailsViewModel.loadSessionDetails$lambda$0(this.viewModel, this.sessionId, (NetworkSimplifiedCallback) obj);
        }
    }
}
