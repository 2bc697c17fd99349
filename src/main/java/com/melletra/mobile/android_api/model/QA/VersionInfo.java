package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class VersionInfo {

    /**
     * These getters always return null and read no fields, so every version constraint is null
     * whatever the server sends.
     */
    public static class VersionConstraints {
        public String getLatest() {
            return null;
        }

        public String getMinimum() {
            return null;
        }

        public List<String> getObsolete() {
            return null;
        }
    }

    /**
     * Keyed by string; each value is a VersionConstraints whose getters all yield null.
     */
    @SerializedName("android")
    @Expose
    private Map<String, VersionConstraints> androidVersion;

    public Map<String, VersionConstraints> getAndroidVersion() {
        return androidVersion;
    }
}
