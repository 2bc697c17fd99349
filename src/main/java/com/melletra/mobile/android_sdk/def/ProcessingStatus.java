package com.melletra.mobile.android_sdk.def;

import android.util.SparseArray;

/**
 * Status codes for a request; the int of each constant is its key in the lookup table.
 */
public enum ProcessingStatus {

    /**
     *  Request was completed successfully.
     */
    COMPLETED(0),
    /**
     * Request was not completed, and is still in processing
     */
    IN_PROGRESS(1),
    /**
     * The request is unsupported.
     */
    UNSUPPORTED(2),
    /**
     * The request was blocked.
     */
    BLOCKED(3);

    private static SparseArray<ProcessingStatus> sparseArray;

    static {
        sparseArray = new SparseArray<>();
        for (ProcessingStatus processingStatus : ProcessingStatus.values()) {
            sparseArray.put(processingStatus.value, processingStatus);
        }
    }

    /**
     * Returns null for a code with no matching constant.
     */
    public static ProcessingStatus valueOf(int value) {
        return sparseArray.get(value);
    }

    private int value;

    ProcessingStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
