/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data of a combined chart (only its line data is used here). */
public class CombinedData extends ChartData {
    private LineData lineData;

    public CombinedData() {
    }

    public void setData(LineData data) { lineData = data; }

    public LineData getLineData() { return lineData; }

    @Override
    public List<LineDataSet> getDataSets() {
        return lineData == null ? new ArrayList<>() : lineData.getDataSets();
    }
}
