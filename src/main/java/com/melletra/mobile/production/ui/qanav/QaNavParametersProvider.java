package com.melletra.mobile.production.ui.qanav;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

/**
 * Supplies Koin injection parameters built from the fragment's scan parameters.
 */
public final class QaNavParametersProvider implements Function0<ParametersHolder> {
    public final QaNavFragment fragment;

    public QaNavParametersProvider(QaNavFragment qaNavFragment) {
        this.fragment = qaNavFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ParametersHolder invoke() {
        // The shared view model is read on each invoke, so the current value is passed at
        // injection time.
        return ParametersHolderKt.parametersOf(this.fragment.getSharedViewModel());
    }
}
