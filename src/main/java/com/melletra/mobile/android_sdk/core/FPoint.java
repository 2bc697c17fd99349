/*
 * Immutable point with float coordinates, where offset and negate return new points instead of
 * changing this one.
 */
package com.melletra.mobile.android_sdk.core;

public final class FPoint {

    public final float posX;
    public final float posY;

    public FPoint(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Uses primitive ==, so unlike equals(Object) it treats 0.0f and -0.0f as equal and never
     * matches NaN.
     */
    public final boolean equals(float other_x, float other_y) {
        return this.posX == other_x && this.posY == other_y;
    }

    public final float length() {
        return length(this.posX, this.posY);
    }

    public static float length(float x, float y) {
        // Math.hypot avoids overflow in the squares; for (3, 4) it gives 5, then narrows to float.
        return (float) Math.hypot(x, y);
    }

    /**
     * Float.compare makes NaN equal to NaN and tells 0.0f from -0.0f.
     */
    @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            FPoint point = (FPoint) obj;

            if (Float.compare(point.posX, posX) != 0) return false;
            return Float.compare(point.posY, posY) == 0;
        }

    public FPoint(FPoint other){
        this.posX = other.posX;
        this.posY = other.posY;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public FPoint negate() {
        return new FPoint(-posX, -posY);
    }

    /**
     * For (1, 2), offset(3, -1) gives (4, 1).
     */
    public FPoint offset(float x, float y) {
        return new FPoint(posX + x, posY + y);
    }

    @Override
    public String toString() {
        return "FPoint(" + posX + ", " + posY + ")";
    }
}
