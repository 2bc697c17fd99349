/*
 * An immutable value: the constructor sets the four fields once and the getters only read them;
 * nothing checks that width or height is positive.
 */
package com.melletra.mobile.android_sdk.core;

/**
 * A rectangle of an image: top-left corner and size, in pixels.
 */
public class ROI {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Covers columns x to x+width-1 and rows y to y+height-1.
     */
    public ROI(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
