package com.melletra.mobile.calibration.ui.scanning;

import com.melletra.mobile.android_api.model.common.ApiSTResponse;

import kotlin.jvm.functions.Function1;

/**
 * Forwards an ApiSTResponse to a setup scanning handler picked by kind and returns its result.
 */
public final class SetupScanningResponseHandler implements Function1 {

    public final int kind;
    public final SetupScanningViewModel model;

    public SetupScanningResponseHandler(SetupScanningViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object object) {
        Object result;
        // Kind 0 handles the session, kind 1 the substrate, and any other kind a scanned code.
        switch (this.kind) {
            case 0:
                result = SetupScanningViewModel$getCalibrationSession$1.onCalibrationSessionResponse
                        (this.model, (ApiSTResponse) object);
                break;
            case 1:
                result = SetupScanningViewModel$getSubstrate$1.onSubstrateResponse
                        (this.model, (ApiSTResponse) object);
                break;
            default:
                result = SetupScanningViewModel$manageCode$1.onCodeResponse(this.model, (ApiSTResponse) object);
        }

        return result;
    }
}
