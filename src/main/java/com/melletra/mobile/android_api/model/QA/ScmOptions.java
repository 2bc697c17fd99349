/*
 * Holds two switches that Gson reads from server JSON: whether SCM is on and whether range
 * scanning is on. It implements Serializable, so an instance can go through Java serialization.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SCM Options model
 */
public class ScmOptions implements Serializable {
    @SerializedName("is_enabled")
    @Expose
    private boolean isEnabled;

    /**
     * Nothing here forces this false when is_enabled is false, and a missing key reads as false.
     */
    @SerializedName("range_scanning_enabled")
    @Expose
    private boolean rangeScanEnabled;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean isRangeScanEnabled() {
        return rangeScanEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setRangeScanEnabled(boolean rangeScanEnabled) {
        this.rangeScanEnabled = rangeScanEnabled;
    }

}
