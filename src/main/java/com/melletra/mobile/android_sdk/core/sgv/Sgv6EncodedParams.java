/*
 * Value holder for version 6, which carries only a version and a cell size in pixels and reports
 * the fingerprint as not outside.
 */
package com.melletra.mobile.android_sdk.core.sgv;

public class Sgv6EncodedParams extends EncodedParams {
    private final int version;
    private final int cellSizeInPixels;

    public Sgv6EncodedParams(int version, int cellSizeInPixels) {
        this.version = version;
        this.cellSizeInPixels = cellSizeInPixels;
    }

    /**
     * Reads the two elements of getConfig(6); any extra elements are ignored.
     */
    public Sgv6EncodedParams(int[] decodedParams) {
        this.version = decodedParams[0];
        cellSizeInPixels = decodedParams[1];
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
}
