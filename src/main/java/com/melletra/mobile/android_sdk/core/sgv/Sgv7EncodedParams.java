/*
 * Value holder for version-7 parameters, read from the same seven-element layout as version 4:
 * version, cell size, placeholder cells, physical size, minimum space, marker size and border
 * size. It differs from version 4 only in its fixed answers: the fingerprint is reported as
 * outside and the secure graphic offset is 10.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv7EncodedParams extends FpV2EncodedParams {
    private final int version;
    private final int cellSizeInPixels;
    private final int placeholderSizeCells;
    private final int physicalSize;
    private final int minSpacePix;
    private final int markerSize;
    private final int borderSize;

    public Sgv7EncodedParams(int version, int cellSizeInPixels, int placeholderSizeCells, int physicalSize, int minSpacePix, int markerSize, int borderSize) {
        this.version = version;
        this.cellSizeInPixels = cellSizeInPixels;
        this.placeholderSizeCells = placeholderSizeCells;
        this.physicalSize = physicalSize;
        this.minSpacePix = minSpacePix;
        this.markerSize = markerSize;
        this.borderSize = borderSize;
    }

    /**
     * Element order must match getConfig(7); a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Sgv7EncodedParams(int[] decodedParams) {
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

    /**
     * Always true for this version, with no fingerprint location field to consult.
     */
    @Override
    public boolean isFpOutside() {
        return true;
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

    @Override
    public int getSecureGraphicOffset() {return 10;};
}
