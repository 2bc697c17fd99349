/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** Holds the touch matrix (scale and translation) of a chart's visible area. */
public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes the given matrix as the new touch matrix and redraws the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // Unlike MPAndroidChart, scale and translation go unclamped.
        mMatrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
        return newMatrix;
    }
}
