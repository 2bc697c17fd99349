/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.components;

/** A vertical axis, left or right of the chart. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public AxisDependency getAxisDependency() { return axisDependency; }
}
