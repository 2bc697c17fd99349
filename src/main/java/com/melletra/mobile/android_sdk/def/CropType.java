package com.melletra.mobile.android_sdk.def;

/**
 * What getCrop cuts out: the fingerprint (secure graphic) or the whole carrier. The ordinal is
 * written to Parcels.
 */
public enum CropType {
    /**
     * The ordinal is written to Parcels, so add new constants at the end; reordering would misread
     * values already parcelled.
     */
    FP,
    CARRIER
}
