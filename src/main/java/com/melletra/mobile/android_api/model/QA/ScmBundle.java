/*
 * Holds an id, an activation status, a shipping status and a ShippingData object mapped by Gson.
 * The class is marked @Deprecated, so the compiler warns at each use.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ScmBundle {
    @SerializedName("activation_status")
    private int activationStatus;
    public int id;

    @SerializedName("shipping_data")
    private ShippingData shippingData;

    @SerializedName("shipping_status")
    private int shippingStatus;

    public int getActivationStatus() {
        return activationStatus;
    }

    public int getId() {
        return id;
    }

    public ShippingData getShippingData() {
        return shippingData;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShippingData(ShippingData shippingData) {
        this.shippingData = shippingData;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }
}
