/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The line data sets of a line chart. */
public class LineData extends ChartData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    @Override
    public List<LineDataSet> getDataSets() { return dataSets; }
}
