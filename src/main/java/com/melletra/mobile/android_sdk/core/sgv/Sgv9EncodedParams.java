/*
 * Value holder for version-9 parameters: the version-8 fields plus a secure graphic offset read as
 * element 8, for nine elements in getConfig(9) order. Unlike version 8, the offset comes straight
 * from the data rather than from the fingerprint location, and the placeholder size is returned as
 * stored.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv9EncodedParams extends FpV2EncodedParams {
    private final int version;
    private final int cellSizeInPixels;
    private final int placeholderSizeCells;
    private final int physicalSize;
    private final int minSpacePix;
    private final int markerSize;
    private final int borderSize;
    private final int fingerprintLocation;
    private final int secureGraphicOffset;


    public Sgv9EncodedParams(int version, int cellSizeInPixels, int placeholderSizeCells, int physicalSize, int minSpacePix, int markerSize, int borderSize, int fingerprintLocation, int secureGraphicOffset) {
        this.version = version;
        this.cellSizeInPixels = cellSizeInPixels;
        this.placeholderSizeCells = placeholderSizeCells;
        this.physicalSize = physicalSize;
        this.minSpacePix = minSpacePix;
        this.markerSize = markerSize;
        this.borderSize = borderSize;
        this.fingerprintLocation = fingerprintLocation;
        this.secureGraphicOffset = secureGraphicOffset;
    }

    /**
     * Needs at least nine elements; fingerprintLocation is element 7 and secureGraphicOffset is
     * element 8.
     */
    public Sgv9EncodedParams(int[] decodedParams) {
        version = decodedParams[0];
        cellSizeInPixels = decodedParams[1];
        placeholderSizeCells = decodedParams[2];
        physicalSize = decodedParams[3];
        minSpacePix = decodedParams[4];
        markerSize = decodedParams[5];
        borderSize = decodedParams[6];
        fingerprintLocation = decodedParams[7];
        secureGraphicOffset = decodedParams[8];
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
     * Here a location of 1 means outside, whereas version 8 tests for 2, so the same location
     * value reads differently per version.
     */
    @Override
    public boolean isFpOutside() {
        return fingerprintLocation == 1;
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

    public int getFingerprintLocation() { return fingerprintLocation; }

    /**
     * Returned as decoded, so it can be any value the decoder yields rather than only 0 or 10.
     */
    @Override
    public int getSecureGraphicOffset() {return secureGraphicOffset;};
}
