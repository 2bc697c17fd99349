/*
 * Value holder for version-1 parameters. The array constructor reads the eight elements of
 * getConfig(1) in order: version, four densities, initial threshold, cell size in pixels and
 * placeholder size in cells.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv1EncodedParams extends EncodedParams {
    private final int version;
    private final int[] densities;
    private final int initialThreshold;
    private final int cellSizeInPixels;
    private final int placeholderSizeCells;

    /**
     * Keeps the caller's densities array itself, and getDensities hands out that same array, so
     * writes to it change this object.
     */
    public Sgv1EncodedParams(int version, int[] densities, int initialThreshold, int cellSizeInPixels, int placeholderSizeCells) {
        this.version = version;
        this.densities = densities;
        this.initialThreshold = initialThreshold;
        this.cellSizeInPixels = cellSizeInPixels;
        this.placeholderSizeCells = placeholderSizeCells;
    }

    public Sgv1EncodedParams(int[] decodedParams) {
        version = decodedParams[0];
        densities = new int[4];
        densities[0] = decodedParams[1];
        densities[1] = decodedParams[2];
        densities[2] = decodedParams[3];
        densities[3] = decodedParams[4];
        initialThreshold = decodedParams[5];
        cellSizeInPixels = decodedParams[6];
        placeholderSizeCells = decodedParams[7];
    }

    @Override
    public int getCellSizeInPixels() {
        return cellSizeInPixels;
    }

    @Override
    public int getVersion() {
        return version;
    }

    /**
     * Always false for this version.
     */
    @Override
    public boolean isFpOutside() {
        return false;
    }

    public int[] getDensities() {
        return densities;
    }

    public int getInitialThreshold() {
        return initialThreshold;
    }

    public int getPlaceholderSizeCells() {
        return placeholderSizeCells;
    }
}
