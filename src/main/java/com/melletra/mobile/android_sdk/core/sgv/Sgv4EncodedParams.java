/*
 * Value holder for version-4 parameters on the FpV2EncodedParams base. The array constructor reads
 * seven elements in getConfig(4) order: version, cell size, placeholder cells, physical size,
 * minimum space, marker size and border size. This version always reports the fingerprint as not
 * outside and a secure graphic offset of 0.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv4EncodedParams extends FpV2EncodedParams {
    private final int version;
    private final int cellSizeInPixels;
    private final int placeholderSizeCells;
    private final int physicalSize;
    private final int minSpacePix;
    private final int markerSize;
    private final int borderSize;

    public Sgv4EncodedParams(int version, int cellSizeInPixels, int placeholderSizeCells, int physicalSize, int minSpacePix, int markerSize, int borderSize) {
        this.version = version;
        this.cellSizeInPixels = cellSizeInPixels;
        this.placeholderSizeCells = placeholderSizeCells;
        this.physicalSize = physicalSize;
        this.minSpacePix = minSpacePix;
        this.markerSize = markerSize;
        this.borderSize = borderSize;
    }

    /**
     * Expects at least seven elements; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public Sgv4EncodedParams(int[] decodedParams) {
        version = decodedParams[0];
        cellSizeInPixels = decodedParams[1];
        placeholderSizeCells = decodedParams[2];
        physicalSize = decodedParams[3];
        minSpacePix = decodedParams[4];
        markerSize = decodedParams[5];
        borderSize = decodedParams[6];
    }

    @Override
    public int getCellSizeInPixels() {
        return cellSizeInPixels;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isFpOutside() {
        return false;
    }

    @Override
    public int getPlaceholderSizeCells() {
        return placeholderSizeCells;
    }

    @Override
    public int getPhysicalSize() {
        return physicalSize;
    }

    public int getMinSpacePix() {
        return minSpacePix;
    }

    @Override
    public int getMarkerSize() {
        return markerSize;
    }

    public int getBorderSize() {
        return borderSize;
    }

    /**
     * Fixed at 0; version 7, with the same layout, returns 10 instead.
     */
    @Override
    public int getSecureGraphicOffset() {return 0;};
}
