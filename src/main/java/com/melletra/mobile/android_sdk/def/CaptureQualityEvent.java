/*
 * Gives each capture quality event an int code and finds codes again through a SparseArray built
 * once when the class loads, so getValue and valueOf(int) undo each other for codes 0 to 4.
 */
package com.melletra.mobile.android_sdk.def;

import android.util.SparseArray;

public enum CaptureQualityEvent {

    NONE(0),
    TOO_BLURRY(1),
    TIMEOUT_STRUGGLING(2),
    TIMEOUT_LOW_ACTIVITY(3),
    TIMEOUT_LOW_QUALITY(4);


    private static SparseArray<CaptureQualityEvent> sparseArray;

    static {
        sparseArray = new SparseArray<>();
        for (CaptureQualityEvent scanningContext : CaptureQualityEvent.values())
            sparseArray.put(scanningContext.value, scanningContext);
    }

    /**
     * Any other code yields null from SparseArray.get.
     */
    public static CaptureQualityEvent valueOf(int value) {
        return sparseArray.get(value);
    }


    private int value;

    CaptureQualityEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
