package com.melletra.mobile.android_sdk.core.sgv;

/**
 * Parameters of the versions that place a fingerprint (secure graphic) in a placeholder.
 */
public abstract class FpV2EncodedParams extends EncodedParams {

    /**
     * Measured in cells; times getCellSizeInPixels it gives pixels.
     */
    public abstract int getPlaceholderSizeCells();

    public abstract int getPhysicalSize();

    public abstract int getMarkerSize();

    public abstract int getSecureGraphicOffset();
}
