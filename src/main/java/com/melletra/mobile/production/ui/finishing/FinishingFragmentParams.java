/*
 * Supplies Koin parameters for a finishing fragment's injected dependency, building the holder
 * only when invoke is called rather than at construction.
 */
package com.melletra.mobile.production.ui.finishing;

import androidx.fragment.app.Fragment;

import com.melletra.mobile.production.ui.QaSharedViewModel;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class FinishingFragmentParams implements Function0<ParametersHolder> {
    // 0: introduction fragment parameters, otherwise scanning fragment parameters
    public final int variant;
    public final Fragment fragment;

    public FinishingFragmentParams(Fragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final ParametersHolder invoke() {
        switch (this.variant) {
            case 0:
                // The fragment must really be the type the variant implies, or the cast throws.
                // Reading the lazy here creates the shared view model on first use.
                return ParametersHolderKt.parametersOf((QaSharedViewModel) ((FinishingIntroductionFragment) this.fragment).sharedViewModelLazy.getValue());
            default:
                // The parameter order is shared view model, then activity. getActivity returns
                // null if the fragment is detached.
                return ParametersHolderKt.parametersOf(((FinishingScanningFragment) this.fragment).getSharedViewModel(), ((FinishingScanningFragment) this.fragment).getActivity());
        }
    }
}
