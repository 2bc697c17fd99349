/*
 * Runnable that pushes the code proportion from a camera configuration result into a
 * ScanningFragment. It reads the proportion only when run, so it can be queued for another thread
 * or a later time.
 */
package com.melletra.mobile.production.ui.prod;

import com.melletra.mobile.production.util.CameraUtility;

public final class CodeProportionUpdater implements Runnable {
    public final ScanningFragment fragment;
    public final CameraUtility.CamConfigResult configResult;

    public CodeProportionUpdater(ScanningFragment scanningFragment, CameraUtility.CamConfigResult camConfigResult) {
        this.fragment = scanningFragment;
        this.configResult = camConfigResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float codeProportionInPreview = this.configResult.getCodeProportionInPreview();
        this.fragment.updateWindowProportion(codeProportionInPreview);
    }
}
