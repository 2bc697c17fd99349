/*
 * Pairs an int activation status with a map of string keys to string values under scm_data, which
 * Gson reads and writes through the @SerializedName keys. The getters and setters pass both
 * through unchanged, and a missing scm_data key leaves the map null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ScmActivationData {
    @Expose
    @SerializedName("activation_status")
    private int activationStatus;

    @Expose
    @SerializedName("scm_data")
    private Map<String, String> scmData;

    public int getActivationStatus() {
        return activationStatus;
    }

    public Map<String, String> getScmData() {
        return scmData;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setScmData(Map<String, String> scmData) {
        this.scmData = scmData;
    }
}
