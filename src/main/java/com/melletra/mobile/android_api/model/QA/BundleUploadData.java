/*
 * Holds a bundle string, an override flag and a scm_data string map for Gson to turn into JSON.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BundleUploadData {

    @SerializedName("bundle")
    @Expose
    private String bundle;
    /**
     * A primitive, so Gson always writes it, as false unless set; a null bundle or scmData is left
     * out under Gson's default settings.
     */
    @SerializedName("override")
    @Expose
    private boolean override;
    @SerializedName("scm_data")
    @Expose
    private Map<String, String> scmData;

    public String getBundle() {
        return bundle;
    }

    public Map<String, String> getScmData() {
        return scmData;
    }

    public boolean isOverride() {
        return override;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public void setScmData(Map<String, String> scmData) {
        this.scmData = scmData;
    }

}
