/*
 * Gson model holding an airwaybillnumber and a shipping address string.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model which contains shipping data
 */
public class ShippingData {
    /**
     * Stored as int, so a number beyond the int range or a non-numeric string here makes Gson
     * deserialization fail.
     */
    @SerializedName("airwaybillnumber")
    @Expose
    private int airwaybillnumber;
    @SerializedName("shipping_address")
    @Expose
    private String shippingAddress;

    public int getAirwaybillnumber() {
        return airwaybillnumber;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setAirwaybillnumber(int airwaybillnumber) {
        this.airwaybillnumber = airwaybillnumber;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

}
