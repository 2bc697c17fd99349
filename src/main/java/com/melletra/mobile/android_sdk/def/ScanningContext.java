/*
 * Tags a scan as authentication (code 0) or content extraction (code 1), and maps those int codes
 * back to constants through a SparseArray filled when the class loads.
 */
package com.melletra.mobile.android_sdk.def;

import android.util.SparseArray;

public enum ScanningContext {
    /**
     * Scanning for authentication.
     */
    AUTH(0),
    /**
     * Scanning to extract the content from a code.
     */
    CONTENT(1);


    private static SparseArray<ScanningContext> sparseArray;

    static {
        sparseArray = new SparseArray<>();
        for (ScanningContext scanningContext : ScanningContext.values())
            sparseArray.put(scanningContext.value, scanningContext);
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static ScanningContext valueOf(int value) {
        return sparseArray.get(value);
    }


    private int value;

    ScanningContext(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
