/*
 * Routes one ApiSTResponse to a SetupScanningViewModel handler chosen by kind: 0 handles the
 * calibration session, 1 the substrate, and any other value the code response.
 */
package com.melletra.mobile.calibration.ui.scanning;

import com.melletra.mobile.android_api.model.common.ApiSTResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards an ApiSTResponse to a setup scanning handler picked by kind.
 */
public final class SetupScanningResponseHandler implements Function1<ApiSTResponse<?>, Unit> {

    /**
     * Any value other than 0 or 1 falls through to the code-response handler.
     */
    public final int kind;
    public final SetupScanningViewModel model;

    public SetupScanningResponseHandler(SetupScanningViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Unit invoke(ApiSTResponse<?> object) {
        switch (this.kind) {
            case 0:
                this.model.onCalibrationSessionResponse((ApiSTResponse) object);
                break;
            case 1:
                this.model.onSubstrateResponse((ApiSTResponse) object);
                break;
            default:
                this.model.onCodeResponse((ApiSTResponse) object);
        }

        // Always returns Unit, since each handler consumes the response and produces no value.
        return Unit.INSTANCE;
    }
}
