/*
 * Holds a JSON payload made of a complete_sequence flag, an override flag, two extended id strings
 * and a map of string key-value pairs under scm_data, all serialized by Gson through their
 * @SerializedName keys. Callers fill it through the setters.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RangeUploadData {
    @Expose
    @SerializedName("complete_sequence")
    private boolean completeSequence;
    @Expose
    @SerializedName("scm_data")
    private Map<String, String> scmData;
    @Expose
    @SerializedName("extended_id_1")
    private String extendedId1;
    @Expose
    @SerializedName("extended_id_2")
    private String extendedId2;
    @Expose
    @SerializedName("override")
    private boolean override;

    public String getExtendedId1() {
        return extendedId1;
    }

    public String getExtendedId2() {
        return extendedId2;
    }

    public Map<String, String> getScmData() {
        return scmData;
    }

    public boolean isOverride() {
        return override;
    }

    public void setCompleteSequence(boolean completeSequence) {
        this.completeSequence = completeSequence;
    }

    public void setExtendedId1(String extendedId1) {
        this.extendedId1 = extendedId1;
    }

    public void setExtendedId2(String extendedId2) {
        this.extendedId2 = extendedId2;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public void setScmData(Map<String, String> scmData) {
        this.scmData = scmData;
    }
}
