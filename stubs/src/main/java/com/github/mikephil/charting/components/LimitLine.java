/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.components;

/** A labelled line drawn across the chart at one axis value. */
public class LimitLine {
    private final float limit;
    private final String label;
    private int lineColor = 0xFFED5B5B;
    private float lineWidth = 2f;
    private int textColor = 0xFF000000;
    private float textSize = 10f;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() { return limit; }
    public String getLabel() { return label; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int color) { lineColor = color; }
    public float getLineWidth() { return lineWidth; }
    /**
     * Unlike MPAndroidChart, not clamped to 0.2–12 nor converted from dp.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
}
