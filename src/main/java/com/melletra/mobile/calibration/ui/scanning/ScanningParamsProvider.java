/*
 * Supplies Koin injection parameters for scanning screens: the fragment's shared calibration view
 * model followed by its activity. Kind 0 casts the fragment to ScanningFragment, and any other
 * kind to SetupScanningFragment.
 */
package com.melletra.mobile.calibration.ui.scanning;

import androidx.fragment.app.Fragment;

import com.melletra.mobile.calibration.ui.CalibSharedViewModel;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class ScanningParamsProvider implements Function0<ParametersHolder> {
    public final int kind;
    public final Fragment fragment;

    public ScanningParamsProvider(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final ParametersHolder invoke() {
        ParametersHolder params;
        switch (this.kind) {
            case 0:
                // The parameter order matters: the shared model comes first and the activity
                // second, as read by whatever consumes these parameters.
                params = ParametersHolderKt.parametersOf((CalibSharedViewModel) ((ScanningFragment) this.fragment).
                        getSharedViewModel(), this.fragment.getActivity());
                break;
            default:
                params = ParametersHolderKt.parametersOf((CalibSharedViewModel) ((SetupScanningFragment) this.fragment).
                        getSharedViewModel(), this.fragment.getActivity());
        }

        return params;
    }
}
