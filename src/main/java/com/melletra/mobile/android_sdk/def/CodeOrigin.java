package com.melletra.mobile.android_sdk.def;

/**
 * Where a read code comes from, as told by the matcher that recognised it.
 */
public enum CodeOrigin {
    REGULAR,
    PROOFSHEET,
    UNKNOWN
}
