/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central), written
 * from the app's callers (production/ui/workorder): only the members they call.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The data sets a chart draws. */
public abstract class ChartData {
    public abstract List<LineDataSet> getDataSets();

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : getDataSets()) count += set.getEntryCount();
        return count;
    }
}
