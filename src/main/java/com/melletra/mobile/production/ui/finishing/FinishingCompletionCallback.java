/*
 * Wraps one of two FinishingViewModel calls as a Kotlin one-argument function, holding the view
 * model and a stored argument until invoke supplies the second value. The variant picks which call
 * runs and fixes the runtime types that both values must have.
 */
package com.melletra.mobile.production.ui.finishing;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;
import com.melletra.mobile.android_api.model.common.ApiSTResponse;
import com.melletra.mobile.android_sdk.core.CodeData2D;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FinishingCompletionCallback implements Function1<Object, Unit> {
    // 0: argument is an Integer session id, otherwise a CodeData2D
    public final int variant;
    public final FinishingViewModel viewModel;
    public final Serializable argument;

    public FinishingCompletionCallback(FinishingViewModel finishingViewModel, Serializable serializable, int i) {
        this.variant = i;
        this.viewModel = finishingViewModel;
        this.argument = serializable;
    }

    @Override
    public final Unit invoke(Object obj) {
        int i = this.variant;
        FinishingViewModel finishingViewModel = this.viewModel;
        Serializable obj2 = this.argument;
        // Neither branch checks the casts, so a stored argument or invoke value of the wrong type
        // for the variant throws ClassCastException. Each branch returns Unit.INSTANCE.
        switch (i) {
            case 0:
                finishingViewModel.getNavRepository().getFlexibleQaSessionDetails((Integer) obj2, (NetworkSimplifiedCallback) obj);
                return Unit.INSTANCE;
            default:
                finishingViewModel.handleAnalysisResponse((CodeData2D) obj2, (ApiSTResponse) obj);
                return Unit.INSTANCE;
        }
    }
}
