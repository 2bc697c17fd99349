/*
 * Handles taps on the overlay's torch button: it flips the view's torch icon and state, then calls
 * the view's registered torch listener, if one is set.
 */
package com.melletra.mobile.android_ui;

import android.view.View;

class TorchButtonClickListener implements View.OnClickListener {

    private final SteScanningUi scanningUi;

    public TorchButtonClickListener(SteScanningUi scanningUi) {
        this.scanningUi = scanningUi;
    }

    @Override
    public final void onClick(View v) {
        scanningUi.toggleTorch(!scanningUi.torchOn);

        if (scanningUi.torchClickListener != null) {
            scanningUi.torchClickListener.onClick();
        }
    }
}
