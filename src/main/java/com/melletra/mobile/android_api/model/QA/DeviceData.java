/*
 * Describes a device as a model number, an OS name and version, and a nested Versions block of
 * three version strings, which Gson maps to and from JSON through the @SerializedName keys. Every
 * member is a plain field with a getter and setter pair. A missing versions key leaves getVersions
 * returning null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @Expose
    @SerializedName("model_number")
    private String modelNumber;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("os_version")
    private String osVersion;
    @Expose
    @SerializedName("versions")
    private Versions versions;

    public String getModelNumber() {
        return modelNumber;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Versions getVersions() {
        return versions;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersions(Versions versions) {
        this.versions = versions;
    }

    public static class Versions {
        @Expose
        @SerializedName("android-api")
        private String androidApi;
        @Expose
        @SerializedName("android-sdk")
        private String androidSdk;
        @Expose
        @SerializedName("android-ui")
        private String androidUi;

        public String getAndroidApi() {
            return androidApi;
        }

        public String getAndroidSdk() {
            return androidSdk;
        }

        public String getAndroidUi() {
            return androidUi;
        }

        public void setAndroidApi(String androidApi) {
            this.androidApi = androidApi;
        }

        public void setAndroidSdk(String androidSdk) {
            this.androidSdk = androidSdk;
        }

        public void setAndroidUi(String androidUi) {
            this.androidUi = androidUi;
        }
    }
}
