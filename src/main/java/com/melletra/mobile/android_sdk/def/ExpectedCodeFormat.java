package com.melletra.mobile.android_sdk.def;

/**
 * 2D formats the auth processor reads. The ordinal is written to Parcels.
 */
public enum ExpectedCodeFormat {
    /**
     * The ordinal is written to Parcels, so keep this order and append new formats at the end.
     */
    QR_CODE,
    DATAMATRIX,
    QR_AND_DATAMATRIX
}
