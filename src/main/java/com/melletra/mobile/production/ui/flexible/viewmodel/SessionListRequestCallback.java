/*
 * Packages a repository request as a Kotlin function of the network callback, so the request runs
 * only when invoked with a callback. Kind 0 passes requestValue to getFlexiblePhasesBySessionId,
 * and any other kind passes it to getAllSessionsByWOid.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SessionListRequestCallback implements Function1<NetworkSimplifiedCallback, Unit> {
    // Selects which view model request this callback runs
    public final int kind;
    public final SessionListViewModel viewModel;
    public final int requestValue;

    /**
     * The parameter order differs from the field order: the second argument is the value sent to
     * the repository and the third is the kind, so swapping them changes both the request and its
     * target.
     */
    public SessionListRequestCallback(SessionListViewModel sessionListViewModel, int i, int i2) {
        this.kind = i2;
        this.viewModel = sessionListViewModel;
        this.requestValue = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(NetworkSimplifiedCallback obj) {
        switch (this.kind) {
            case 0:
                this.viewModel.getNavRepository().getFlexiblePhasesBySessionId(this.requestValue, obj);
                return Unit.INSTANCE;
            default:
                this.viewModel.getNavRepository().getAllSessionsByWOid(this.requestValue, obj);
                return Unit.INSTANCE;
        }
    }
}
