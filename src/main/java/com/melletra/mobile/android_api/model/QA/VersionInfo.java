package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class VersionInfo {

    /**
     * Version constraints of one app; a key the server omits stays null.
     */
    public static class VersionConstraints {
        @SerializedName("latest")
        @Expose
        private String latest;
        @SerializedName("minimum")
        @Expose
        private String minimum;
        @SerializedName("obsolete")
        @Expose
        private List<String> obsolete;

        public String getLatest() {
            return latest;
        }

        public String getMinimum() {
            return minimum;
        }

        public List<String> getObsolete() {
            return obsolete;
        }
    }

    /**
     * Keyed by app id ("qa"); each value holds that app's version constraints.
     */
    @SerializedName("android")
    @Expose
    private Map<String, VersionConstraints> androidVersion;

    public Map<String, VersionConstraints> getAndroidVersion() {
        return androidVersion;
    }
}
