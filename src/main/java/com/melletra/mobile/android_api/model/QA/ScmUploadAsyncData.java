/*
 * Gson model with a campaign number, a reference string, a constraints map and an scm_data map.
 * Its constraints and scm_data use the same JSON keys and Java types as Task.Details.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ScmUploadAsyncData {
    @SerializedName("campaign")
    @Expose
    private int campaign;
    /**
     * Each key maps to a list of strings. If this map is null, Gson's default settings leave the
     * key out of the written JSON.
     */
    @SerializedName("constraints")
    @Expose
    private Map<String, List<String>> constraints;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("scm_data")
    @Expose
    private Map<String, String> scmData;

    public int getCampaign() {
        return campaign;
    }

    public Map<String, List<String>> getConstraints() {
        return constraints;
    }

    public String getReference() {
        return reference;
    }

    public Map<String, String> getScmData() {
        return scmData;
    }

    public void setCampaign(int campaign) {
        this.campaign = campaign;
    }

    public void setConstraints(Map<String, List<String>> constraints) {
        this.constraints = constraints;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setScmData(Map<String, String> scmData) {
        this.scmData = scmData;
    }

}
