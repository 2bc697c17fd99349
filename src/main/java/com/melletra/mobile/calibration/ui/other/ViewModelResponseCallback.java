/*
 * Defers a view-model action until a callback or response is supplied, carrying a payload fixed at
 * construction. Kind 0 treats the model as an OverviewViewModel and asks its repository to create
 * a calibration session from a SessionCreator payload, with the argument as the network callback.
 * Any other kind hands a Substrate payload and the received ApiSTResponse to a
 * SubstrateListViewModel.
 */
package com.melletra.mobile.calibration.ui.other;

import androidx.lifecycle.ViewModel;

import com.melletra.mobile.android_api.NetworkSimplifiedCallback;
import com.melletra.mobile.android_api.model.QA.CalibrationSession;
import com.melletra.mobile.android_api.model.QA.Substrate;
import com.melletra.mobile.android_api.model.common.ApiSTResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewModelResponseCallback implements Function1 {
    public final int kind;
    public final ViewModel model;
    public final Object payload;

    public ViewModelResponseCallback(ViewModel model, Object payload, int kind) {
        this.kind = kind;
        this.model = model;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {

        switch (this.kind) {
            case 0:
                ((OverviewViewModel) this.model).getRepository().createCalibrationSession(
                        (CalibrationSession.SessionCreator) this.payload, (NetworkSimplifiedCallback) p1);
                return Unit.INSTANCE;
            // Here the argument is the finished response, not a callback, unlike kind 0. The model
            // is passed both as receiver and as first argument.
            default:
                SubstrateListViewModel model = (SubstrateListViewModel) this.model;
                model.onSubstrateResponse(model, (Substrate) this.payload, (ApiSTResponse) p1);
                return Unit.INSTANCE;
        }
    }
}
