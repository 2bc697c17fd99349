/*
 * Plain Gson model for a pre-check response: an exists flag, activation and training status codes,
 * a blur threshold adjustment, a settings key and an optional nested AuthSettings block. @Expose
 * only matters to a Gson built to exclude unannotated fields, and every field here carries it. The
 * class does no validation of its own.
 */
package com.melletra.mobile.android_api.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreCheckResult {

    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for ints, false for
     * booleans, null for references. A missing value therefore looks the same as a zero one.
     */
    @Expose
    @SerializedName("activation_status")
    private int activationStatus;

    @Expose
    @SerializedName("auth_settings")
    private AuthSettings authSettings;

    /**
     * This field is independent of the field with the same JSON name inside AuthSettings. Each is
     * read from its own level of the response.
     */
    @Expose
    @SerializedName("blur_threshold_adjustment")
    private int blurThresholdAdjustment;

    @Expose
    @SerializedName("exists")
    private boolean exists;

    @Expose
    @SerializedName("settings_key")
    private String settingsKey;

    @Expose
    @SerializedName("training_status")
    private int trainingStatus;

    public int getActivationStatus() {
        return activationStatus;
    }

    public AuthSettings getAuthSettings() {
        return authSettings;
    }

    public int getBlurThresholdAdjustment() {
        return blurThresholdAdjustment;
    }

    public String getSettingsKey() {
        return settingsKey;
    }

    public int getTrainingStatus() {
        return trainingStatus;
    }

    public boolean isExists() {
        return exists;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setAuthSettings(AuthSettings authSettings) {
        this.authSettings = authSettings;
    }

    public void setBlurThresholdAdjustment(int blurThresholdAdjustment) {
        this.blurThresholdAdjustment = blurThresholdAdjustment;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setSettingsKey(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    public void setTrainingStatus(int trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public static class AuthSettings {

        @Expose
        @SerializedName("blur_threshold_adjustment")
        private int blurThresholdAdjustment;

        /**
         * Kept as the raw string from the response; nothing in this class decodes it.
         */
        @Expose
        @SerializedName("encoded_parameters")
        private String encodedParameters;

        public int getBlurThresholdAdjustment() {
            return blurThresholdAdjustment;
        }

        public String getEncodedParameters() {
            return encodedParameters;
        }

        public void setBlurThresholdAdjustment(int blurThresholdAdjustment) {
            this.blurThresholdAdjustment = blurThresholdAdjustment;
        }

        public void setEncodedParameters(String encodedParameters) {
            this.encodedParameters = encodedParameters;
        }
    }
}
