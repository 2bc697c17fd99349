/*
 * Resets the zoom of the print score and coverage charts when the stats toggle changes. When
 * unchecked and both charts have data, each chart is sent a synthetic ACTION_DOWN at (0,0), reset
 * with fitScreen, limited to a visible window of 10 x-units and scrolled to its last entries. When
 * checked, each chart only gets the synthetic touch and fitScreen. The two branches handle the
 * charts in opposite order, and only the unchecked branch checks for data.
 */
package com.melletra.mobile.production.ui.workorder

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.CompoundButton
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData

class StatsCheckedChangeListener(val fragment: WorkorderStatsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            fragment.binding.let { b ->
                // limit both charts to 10 visible entries and scroll to the last ones
                if (b.printScoreChart.data != null && b.coverageChart.data != null) {
                    b.printScoreChart.let { v ->
                        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                        v.fitScreen()
                        v.setVisibleXRangeMaximum(10f)
                        // The start x is the entry count minus 10, so 25 entries start the view at
                        // 15; fewer than 10 entries give a negative start. The cast needs
                        // CombinedData here and throws ClassCastException for any other data type.
                        v.moveViewToX(((v.data as CombinedData).entryCount - 10).toFloat())
                    }
                    b.coverageChart.let { v ->
                        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                        v.fitScreen()
                        v.setVisibleXRangeMaximum(10f)
                        // Same scroll as above, but this cast needs the coverage chart to hold
                        // LineData.
                        v.moveViewToX(((v.data as LineData).entryCount - 10).toFloat())
                    }
                }
            }
            // Returning here keeps the checked branch below from also running.
            return
        }

        // No null-data check is made on this path, and no visible range limit is set.
        fragment.binding.let { b ->
            b.coverageChart.let { v ->
                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                v.fitScreen()
            }
            b.printScoreChart.let { v ->
                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                v.fitScreen()
            }
        }
    }
}
