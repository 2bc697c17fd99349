/*
 * Holds the device model, kernel version, OS name, OS version and an optional IMEI in one object
 * that can be passed around. Both constructors read the model and OS version from Build and the
 * kernel version from the "os.version" system property. Only the IMEI differs between them: the
 * no-argument form leaves it null. Every field is public and has a setter, so any of them can be
 * overwritten after construction.
 */
package com.melletra.mobile.android_sdk.util;

import android.os.Build;

/**
 * The class holds device specific
 * information so that these details
 * can be passed to different parts
 * of the SDK.
 */
public class DeviceInfo {

    public String model;
    public String kernelVersion;
    public String os;
    public String osVersion;
    public String imei;

    /**
     * Generates [DeviceInfo] without
     * an imei
     *
     * @return [DeviceInfo]
     */
    public static DeviceInfo getDeviceInfo(){
        return new DeviceInfo();
    }

    /**
     * Generates [DeviceInfo] with
     * imei passed in
     *
     * @return [DeviceInfo]
     */
    public static DeviceInfo getDeviceInfo(String imei){
        return new DeviceInfo(imei);
    }

    public DeviceInfo() {
        model = Build.MODEL;
        // System.getProperty returns null when the property is not set, so kernelVersion can be
        // null.
        kernelVersion = System.getProperty("os.version");
        // Fixed literal, not read from the device; only setOs changes it.
        os = "android";
        osVersion = Build.VERSION.RELEASE;
    }

    public DeviceInfo(String imei) {
        // Stored exactly as passed, so a null IMEI gives the same result as the no-argument
        // constructor.
        this.imei = imei;
        model = Build.MODEL;
        kernelVersion = System.getProperty("os.version");
        os = "android";
        osVersion = Build.VERSION.RELEASE;
    }

    public String getModel() {
        return model;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Lets the IMEI be added later to an object built without one.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
