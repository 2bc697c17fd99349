/*
 * Carries only the two integer status codes, under the same JSON keys Bundle uses for them; each
 * reads as 0 when absent from the JSON.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BundleManagementResult {

    @SerializedName("activation_status")
    @Expose
    private int activationStatus;
    @SerializedName("shipping_status")
    @Expose
    private int shippingStatus;

    public int getActivationStatus() {
        return activationStatus;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }
}
