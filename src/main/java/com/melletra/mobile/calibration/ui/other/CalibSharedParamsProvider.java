/*
 * Supplies Koin injection parameters holding a fragment's shared calibration view model, so a
 * dependency can be created with that shared model as its argument. The kind field decides how the
 * fragment is cast: 0 reads it as an OverviewFragment, any other value as a SubstrateListFragment.
 * A mismatched pair throws ClassCastException when invoke runs.
 */
package com.melletra.mobile.calibration.ui.other;

import androidx.fragment.app.Fragment;

import com.melletra.mobile.calibration.ui.CalibSharedViewModel;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class CalibSharedParamsProvider implements Function0<ParametersHolder> {
    public final int kind;
    public final Fragment fragment;

    public CalibSharedParamsProvider(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final ParametersHolder invoke() {
        ParametersHolder params;
        switch (kind) {
            case 0:
                params = ParametersHolderKt.parametersOf((CalibSharedViewModel) ((OverviewFragment)
                        this.fragment).getSharedViewModel());
                break;
            // Every kind other than 0 lands here, so a new fragment type needs its own case above
            // this branch.
            default:
                params = ParametersHolderKt.parametersOf((CalibSharedViewModel) ((SubstrateListFragment)
                        this.fragment).getCalibSharedViewModel());
        }

        return params;
    }
}
