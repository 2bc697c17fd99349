/*
 * Describes an axis-aligned rectangle given by left, top, width and height, with its four corners
 * computed once as Points in the constructor. The right edge is left + width and the bottom edge
 * is top + height, so ROI(210, 630, 659, 659) has a bottom-right corner of (869, 1289).
 */
package com.melletra.mobile.android_ui;

import android.graphics.Point;

import androidx.annotation.NonNull;

public class ROI {
    public final Point topLeft;
    public final Point bottomLeft;
    public final Point topRight;
    public final Point bottomRight;
    public final int width;
    public final int height;
    /**
     * The corners are built from the arguments and never recomputed, so later changes to the
     * returned Points are not reflected in width or height.
     */
    public ROI(int left, int top, int width, int height) {
        this.topLeft = new Point(left, top);
        this.topRight = new Point(left + width, top);
        this.bottomLeft = new Point(left, top + height);
        this.bottomRight = new Point(left + width, top + height);
        this.width = width;
        this.height = height;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public int getHeight() {
        return height;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public int getWidth() {
        return width;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the corners are printed; width and height follow from them.
        return "ROI{" +
                "topLeft=" + topLeft +
                ", bottomLeft=" + bottomLeft +
                ", topRight=" + topRight +
                ", bottomRight=" + bottomRight +
                '}';
    }
}
