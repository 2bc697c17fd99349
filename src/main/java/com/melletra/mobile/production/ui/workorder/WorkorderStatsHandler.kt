/*
 * Reacts to values passed to a single-argument function, and the kind given to the constructor
 * decides which value type it expects and how it updates the work order stats fragment. Kind 0
 * toggles the loading overlay. Kind 1 loads and styles the print score and coverage charts. Any
 * other kind turns a network event into a dialog or the login expired flow. Every branch casts its
 * argument without checking and reads the binding with a non-null assertion, so a handler must
 * receive only its kind's type, and only while the view exists.
 */
package com.melletra.mobile.production.ui.workorder

import android.graphics.Color
import androidx.core.view.isVisible
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R

/**
 * Observer for the work order stats screen; [kind] selects what it handles:
 * 0 progress events, 1 graph data, anything else network error events.
 */
class WorkorderStatsHandler(
    val fragment: WorkorderStatsFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as ProgressEvent

                // The when covers both ProgressEvent values, so it needs no else branch: SHOW
                // makes the overlay visible and HIDE hides it.
                fragment.binding!!.progressBar.loadingLayout.isVisible = when (p1) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> { true }
                    ProgressEvent.HIDE_COMMON_PROGRESS -> { false }
                }
            }
            1 -> {
                p1 as WorkorderStatsViewModel.GraphData

                fragment.binding!!.apply {
                    // The new data is set before the styling below, so entryCount already counts
                    // the new entries.
                    printScoreChart.data = p1.printData

                    printScoreChart.description.text = ""
                    printScoreChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                    printScoreChart.xAxis.setDrawGridLines(false)
                    printScoreChart.axisRight.isEnabled = false

                    printScoreChart.axisLeft.setDrawGridLines(false)
                    // With the switch unchecked, the chart resets to full zoom, shows a 10 unit x
                    // window and scrolls to entryCount minus 10, so 25 entries start the view at x
                    // 15. With the switch checked, the current zoom and scroll stay as they are.
                    if (!graphViewSwitch.isChecked) {
                        printScoreChart.fitScreen()
                        printScoreChart.setVisibleXRangeMaximum(10F)
                        printScoreChart.moveViewToX(
                            (printScoreChart.data.entryCount - 10).toFloat()
                        )
                    }
                    val leftAxis = printScoreChart.axisLeft

                    // The upper and lower limits become magenta horizontal lines on the left axis,
                    // labelled from string resources and drawn behind the data.
                    val upper = LimitLine(
                        p1.upperLimit,
                        fragment.getString(R.string.upper_limit)
                    )

                    upper.lineColor = Color.MAGENTA
                    upper.lineWidth = 1f
                    upper.textColor = Color.BLACK
                    upper.textSize = 6f
                    leftAxis.addLimitLine(upper)

                    val lower = LimitLine(
                        p1.lowerLimit,
                        fragment.getString(R.string.lower_limit)
                    )

                    lower.lineColor = Color.MAGENTA
                    lower.lineWidth = 1f
                    lower.textColor = Color.BLACK
                    lower.textSize = 6f
                    leftAxis.addLimitLine(lower)

                    leftAxis.setDrawLimitLinesBehindData(true)

                    val bottomAxis = printScoreChart.xAxis

                    bottomAxis.setDrawLimitLinesBehindData(true)

                    // Each stage change adds a vertical x axis line at its index, in its own
                    // colour and with its own label.
                    for (stageChange in p1.stageChanges) {
                        val label = LimitLine(
                            stageChange.index,
                            stageChange.label
                        )

                        label.lineColor = stageChange.colour
                        label.lineWidth = 1f
                        label.textColor = Color.BLACK
                        label.textSize = 6f

                        bottomAxis.addLimitLine(label)
                    }

                    coverageChart.data = p1.coverageData
                    // This uses the same 10 unit window as the print chart, but fitScreen is not
                    // called first.
                    if (!graphViewSwitch.isChecked) {
                        coverageChart.setVisibleXRangeMaximum(10F)
                        coverageChart.moveViewToX(
                            (p1.coverageData.entryCount - 10).toFloat()
                        )
                    }

                    coverageChart.description.text = ""
                    coverageChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                    coverageChart.xAxis.setDrawGridLines(false)
                    coverageChart.axisRight.isEnabled = false
                    coverageChart.axisLeft.setDrawGridLines(false)
                }
            }
            else -> {
                p1 as DataCommonNetworkEventData

                // The branch follows the enum's declaration order, so reordering that enum changes
                // which dialog appears, and any ordinal above 3 throws
                // NoWhenBranchMatchedException.
                when (p1.commonNetworkDialogType.ordinal) {
                    0 -> {
                        // For ordinal 0, the dialog cannot be dismissed by cancelling, and its
                        // positive and negative buttons hand codes 0 and 1 to DialogClickListener
                        // along with the fragment.
                        val builder = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                        builder.setTitle(fragment.getString(R.string.network_issue))
                        builder.setMessage(fragment.getString(R.string.fix_network))
                        builder.setPositiveButton(
                            fragment.getString(R.string.go_to_settings),
                            DialogClickListener(
                                fragment,
                                0
                            )
                        )
                        builder.setNegativeButton(
                            fragment.getString(R.string.cancel),
                            DialogClickListener(
                                fragment,
                                1
                            )
                        )
                        builder.setCancelable(false)
                        builder.show()
                    }
                    1 -> {
                        // For ordinal 1, the login intent is built from the application context
                        // and passed to the fragment's login expired dialog.
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(
                                fragment.requireContext().applicationContext
                            )
                        )
                    }
                    // Ordinals 2 and 3 share one red-titled chart data error dialog, whose single
                    // OK button passes code 2.
                    2, 3 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).apply {
                            setTitle(fragment.getString(R.string.error))
                            setMessage(fragment.getString(R.string.error_chart_data))
                            setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DialogClickListener(
                                    fragment,
                                    2
                                )
                            )
                            setCancelable(false)
                            show()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
