/*
 * Immutable pairing of a code angle with a CameraPoseSetup; both fields are public final and are
 * also returned by the getters.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import com.melletra.mobile.android_sdk.def.CameraPoseSetup;

public class PoseInfo {

    public final double codeAngle;
    public final CameraPoseSetup cameraPoseSetup;

    public PoseInfo(double codeAngle, CameraPoseSetup cameraPoseSetup) {
        this.codeAngle = codeAngle;
        this.cameraPoseSetup = cameraPoseSetup;
    }

    public CameraPoseSetup getCameraPoseSetup() {
        return cameraPoseSetup;
    }

    public double getCodeAngle() {
        return codeAngle;
    }
}
