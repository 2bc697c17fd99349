/*
 * Stand-in for the maker's zxing "ST" layer, which no registry serves: a decode result plus the
 * symbol's size in modules. Written from the callers (TwoDCodeProcessor, ByQuadrantReaderST).
 */
package com.google.zxing;

public final class Result2D {
    private final Result result;
    private final int width;
    private final int height;

    public Result2D(Result result, int width, int height) {
        this.result = result;
        this.width = width;
        this.height = height;
    }

    public Result getResult() {
        return result;
    }

    /** Symbol width in modules. */
    public int getWidth() {
        return width;
    }

    /** Symbol height in modules. */
    public int getHeight() {
        return height;
    }
}
