/*
 * Holds mutable state for a handled code: a message, encoded parameters, a blur threshold bias and
 * flags saying whether encoded parameters and server settings are present. Each field is public
 * and also has a getter and setter, so both routes change the same state, and nothing is checked
 * or derived.
 */
package com.melletra.mobile.android_sdk.def;

import com.melletra.mobile.android_sdk.core.sgv.EncodedParams;

/**
 * CodeData is a class with states of variety fashion
 */
public class CodeData {
    /**
     * Set apart from encodedParams and never compared with it, so whoever builds or updates the
     * object keeps the flag and a null encodedParams in step.
     */
    public boolean hasEncodedParams;
    public boolean hasServerSettings;
    public EncodedParams encodedParams;
    public String message;
    public int blurThresholdBias;


    /**
     * Stores each argument as given; message comes first and both flags follow encodedParams.
     */
    public CodeData(String message, EncodedParams encodedParams, boolean hasEncodedParams, boolean hasServerSettings, int blurThresholdBias) {
        this.message = message;
        this.encodedParams = encodedParams;
        this.hasEncodedParams = hasEncodedParams;
        this.hasServerSettings = hasServerSettings;
        this.blurThresholdBias = blurThresholdBias;
    }

    public int getBlurThresholdBias() {
        return blurThresholdBias;
    }

    public EncodedParams getEncodedParams() {
        return encodedParams;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasEncodedParams() {
        return hasEncodedParams;
    }

    public boolean hasServerSettings() {
        return hasServerSettings;
    }

    public void setBlurThresholdBias(int blurThresholdBias) {
        this.blurThresholdBias = blurThresholdBias;
    }

    public void setEncodedParams(EncodedParams encodedParams) {
        this.encodedParams = encodedParams;
    }

    public void setHasEncodedParams(boolean hasEncodedParams) {
        this.hasEncodedParams = hasEncodedParams;
    }

    public void setHasServerSettings(boolean hasServerSettings) {
        this.hasServerSettings = hasServerSettings;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
