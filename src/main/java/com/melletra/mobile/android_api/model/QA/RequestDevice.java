/*
 * Describes a device for a request body as a model number string and an int type, either given
 * directly or built from android.os.Build by the no-argument constructor.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class RequestDevice {
    @SerializedName("model_number")
    @Expose
    private String modelNumber;
    
    @SerializedName("type")
    @Expose
    private int deviceType;

    public RequestDevice(int deviceType, String modelNumber) {
        this.deviceType = deviceType;
        this.modelNumber = modelNumber;
    }

    /**
     * The type is fixed at 0, and the model string is upper-cased with Locale.ROOT so the result
     * does not depend on the device language. The manufacturer is prefixed only when the model
     * does not already start with it, and that check is case-sensitive. For example, Maker with
     * Maker X1 gives MAKER X1, Maker with X1 gives MAKER X1, but maker with Maker X1 gives MAKER
     * MAKER X1.
     */
    public RequestDevice() {
        this.deviceType = 0;
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            this.modelNumber = model.toUpperCase(Locale.ROOT);
        } else {
            this.modelNumber = (manufacturer + " " + model).toUpperCase(Locale.ROOT);
        }
    }


    public int getDeviceType() {
        return deviceType;
    }

    public String getModelNumber() {
        return modelNumber;
    }
}
