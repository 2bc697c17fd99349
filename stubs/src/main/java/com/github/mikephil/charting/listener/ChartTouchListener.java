/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.listener;

/** Names the gesture a chart has recognised. */
public abstract class ChartTouchListener {
    public enum ChartGesture {
        /**
         * No ROTATE, unlike MPAndroidChart.
         */
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
