package com.melletra.mobile.android_sdk.core;

import com.melletra.mobile.android_sdk.def.CropType;

/**
 * Results of cropping operation.
 */
public class CropResult {
    /**
     * Cropped image.
     */
    public final SimpleImage crop;
    /**
     * Pattern centers transformed to crop coordinates.
     */
    public FPoint[] newPatternCenters;
    /**
     * X and Y offsets of 0-0 crop coordinates compared to original image coordinates.
     */
    public final int[] offsets;
    /**
     * Type of crop applied.
     */
    public final CropType cropType;

    /**
     * Creates crop result based on image, coordinates offsets and new pattern centers
     * transformed according to new coordinates.
     * @param crop crop image
     * @param offsets crop offsets
     * @param newPatternCenters new pattern centers
     * @param cropType crop type applied
     */
    public CropResult(SimpleImage crop, int[] offsets, FPoint[] newPatternCenters, CropType cropType) {
        // The arrays are kept as given, so the caller must not reuse them after building the
        // result.
        this.crop = crop;
        this.offsets = offsets;
        // Only this field is non-final, so pattern centers can be replaced after construction.
        this.newPatternCenters = newPatternCenters;
        this.cropType = cropType;
    }

    /**
     * Creates crop result without pattern centers
     * @param crop crop image
     * @param offsets crop offsets
     * @param cropType crop type applied
     */
    public CropResult(SimpleImage crop, int[] offsets, CropType cropType) {
        // newPatternCenters stays null here. Callers of getNewPatternCenters must handle null for
        // results built this way.
        this.crop = crop;
        this.offsets = offsets;
        this.cropType = cropType;
    }

    /**
     * @return crop image
     */
    public SimpleImage getCrop() { return crop; }

    /**
     * Returns type of crop applied
     * @return type of crop applied
     */
    public CropType getCropType() {
        return cropType;
    }

    /**
     * Returns new pattern centers transformed according to new crop coordinates
     * @return new pattern centers transformed according to new crop coordinates
     */
    public FPoint[] getNewPatternCenters() {
        return newPatternCenters;
    }

    /**
     * Returns cropping offsets
     * @return cropping offsets
     */
    public int[] getOffsets() { return offsets; }
}
