/*
 * Maps camera API version numbers to constants both ways: Gson reads and writes each constant as
 * its number in string form, and valueOf(int) looks the number up in a map filled once when the
 * class loads.
 */
package com.melletra.mobile.android_sdk.def;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for camera api versions.
 */
public enum CameraApiVersion {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    CAMERA_V1(1),
    @SerializedName("2")
    CAMERA_V2(2);
    private final int value;
    private static final Map<Integer, CameraApiVersion> map = new HashMap<>();

    static {
        for (CameraApiVersion cameraIdCode : CameraApiVersion.values()) {
            map.put(cameraIdCode.value, cameraIdCode);
        }
    }

    /**
     * Returns null for any number other than 0, 1 or 2, since HashMap.get finds no entry.
     */
    public static CameraApiVersion valueOf(int value) {
        return map.get(value);
    }

    private CameraApiVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
