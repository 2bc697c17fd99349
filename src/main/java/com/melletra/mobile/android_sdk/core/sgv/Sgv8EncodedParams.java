/*
 * Value holder for version-8 parameters: the seven version-4 fields plus a fingerprint location
 * read as element 7. That location drives three answers. The fingerprint counts as outside only
 * when the location equals 2, the secure graphic offset is 10 in that case and 0 otherwise, and
 * the placeholder size depends on it too.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv8EncodedParams extends FpV2EncodedParams {
    private final int version;
    private final int cellSizeInPixels;
    private final int placeholderSizeCells;
    private final int physicalSize;
    private final int minSpacePix;
    private final int markerSize;
    private final int borderSize;
    private final int fingerprintLocation;


    public Sgv8EncodedParams(int version, int cellSizeInPixels, int placeholderSizeCells, int physicalSize, int minSpacePix, int markerSize, int borderSize, int fingerprintLocation) {
        this.version = version;
        this.cellSizeInPixels = cellSizeInPixels;
        this.placeholderSizeCells = placeholderSizeCells;
        this.physicalSize = physicalSize;
        this.minSpacePix = minSpacePix;
        this.markerSize = markerSize;
        this.borderSize = borderSize;
        this.fingerprintLocation = fingerprintLocation;
    }

    /**
     * Reads eight elements in getConfig(8) order; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Sgv8EncodedParams(int[] decodedParams) {
        version = decodedParams[0];
        cellSizeInPixels = decodedParams[1];
        placeholderSizeCells = decodedParams[2];
        physicalSize = decodedParams[3];
        minSpacePix = decodedParams[4];
        markerSize = decodedParams[5];
        borderSize = decodedParams[6];
        fingerprintLocation = decodedParams[7];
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
        return fingerprintLocation == 2;
    }

    /**
     * Returns the stored size when the fingerprint is outside or borderSize - markerSize exceeds
     * cellSizeInPixels, and otherwise adds 2. For border 40, marker 30 and cell 8, the gap of 10
     * exceeds 8, so the stored size is returned; with cell 12 it gets 2 more.
     */
    @Override
    public int getPlaceholderSizeCells() {
        if (isFpOutside() || (borderSize - markerSize > cellSizeInPixels)) {
            return placeholderSizeCells;
        } else {
            return placeholderSizeCells + 2;
        }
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
    * Gives 10 only when fingerprintLocation is 2, the same condition isFpOutside tests, and 0 for
    * every other location.
    */
   @Override
   public int getSecureGraphicOffset() {return fingerprintLocation == 2 ? 10 : 0;};

}
