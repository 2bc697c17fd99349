package com.melletra.mobile.android_sdk.def;

/**
 * Code formats. The names equal those of ZXing's BarcodeFormat, as both sides convert through
 * valueOf(name).
 */
public enum BarcodeFormatST {
    /**
     * A constant added here needs the same name in ZXing's BarcodeFormat, or valueOf throws
     * IllegalArgumentException on one side.
     */
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION
}
