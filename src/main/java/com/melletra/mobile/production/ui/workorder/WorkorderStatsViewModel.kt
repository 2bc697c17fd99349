/*
 * Loads every QA scan of the shared view model's current session, one result page at a time, and
 * turns the scans into chart data for a work-order stats screen. getData posts a show-progress
 * event and runs readThroughPagination in viewModelScope. If any scans come back, it builds a
 * print-quality chart whose circles are coloured by phase, a surface-coverage line chart and the
 * tolerance limits, and posts them as one graphData event. A failed page is reported to Sentry,
 * mapped to a showCommonDialog event and yields an empty list, so no graph is posted. Progress is
 * hidden once the load ends, with or without a graph.
 */
package com.melletra.mobile.production.ui.workorder

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.QaScanData
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.defs.NextUrl
import com.melletra.mobile.production.defs.parseNextUrl
import com.melletra.mobile.production.ui.QaSharedViewModel
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

class WorkorderStatsViewModel constructor(
    private val sharedViewModel: QaSharedViewModel,
    val repository: NavRepository
) : ViewModel() {

    /**
     * Phase colours give each scan's circle on the print-quality line its colour.
     */
    companion object {
        private val makeReadyColor = Color.rgb(187, 97, 237)
        private val referencingColor = Color.rgb(79, 168, 61)
        private val pressRunColor = Color.rgb(40, 58, 119)
        private val finishingColor = Color.rgb(197, 153, 75)

        /**
         * Line and fill colours for the two plotted series.
         */
        private val printQualityColor = Color.rgb(25, 82, 150)
        private val surfaceCoverageColor = Color.rgb(25, 200, 150)
    }

    /**
     * Everything the screen needs for one render, posted together so the charts and limits always
     * come from the same load.
     */
    data class GraphData(
        val printData: CombinedData,
        val upperLimit: Float,
        val lowerLimit: Float,
        val stageChanges: ArrayList<StageChangeItem>,
        val coverageData: LineData
    )

    data class StageChangeItem(
        val index: Float,
        val label: String,
        val colour: Int
    )

    /**
     * The mutable backing fields stay private, and only read-only LiveData is exposed.
     */
    private val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>>
        get() = _progressEvent
    private val _graphData: MutableLiveData<Event<GraphData>> = MutableLiveData()
    val graphData: LiveData<Event<GraphData>>
        get() = _graphData
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = _showCommonDialog

    // Collects the scans of the current session across all result pages
    private suspend fun readThroughPagination(): List<QaScanData> {
        // With no session there is nothing to request, so getData posts no graph and only hides
        // progress.
        val sessionId = sharedViewModel.currentSessionId ?: return emptyList()
        val list = mutableListOf<QaScanData>()
        // The holder's element starts as null and is replaced after each page. The same holder is
        // passed to every WorkorderStatsTask call in the loop.
        val nextUrl = Ref.ObjectRef<NextUrl?>()
        do {
            // The task is built with this view model, the session id and the next-url holder, then
            // invoked with the callback that awaitCallback supplies.
            val response =
                NetworkUtils.awaitCallback<PaginatedList<QaScanData>> {
                    WorkorderStatsTask(this,
                        sessionId,
                        nextUrl
                    )(it)
                }
            if (response is ApiSuccessSTResponse) {
                // A success with a null body ends the whole read with an empty list, dropping
                // pages already collected, and posts no dialog.
                val result = response.body ?: return emptyList()
                // A page with null results adds nothing, but paging still goes on if a next link
                // exists.
                result.results?.let {
                    list.addAll(it)
                }
                // A null next link ends the loop. For example, three pages set the holder after
                // pages one and two and clear it after page three, so the loop runs three times.
                nextUrl.element = result.next?.let { next ->
                    parseNextUrl(next)
                }
            } else {
                // Any non-success response ends the read with an empty list, even when earlier
                // pages succeeded.
                when (response) {
                    is ApiSpecificErrorSTResponse -> {
                        val stError = response.errorData
                        SentryUtil.captureSpecificError("WorkorderStatsViewModel", stError)
                        // Setting value directly works because viewModelScope coroutines resume on
                        // the main dispatcher.
                        _showCommonDialog.value = Event(
                            DataCommonNetworkEventData(
                                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                                stError.specificError.errorCode,
                                stError.specificError.errorMessage
                            )
                        )
                    }
                    is ApiErrorSTResponse -> {
                        val stError = response.errorData
                        SentryUtil.captureNetworkError(
                            "WorkorderStatsViewModel",
                            stError.errorCode,
                            stError.errorMessage
                        )

                        // A 401 logs the user out, -1 is shown as a network issue, and any other
                        // code, such as 500, becomes a generic error carrying "500" as text.
                        when (stError.errorCode) {
                            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                // The token is wiped before the logout dialog event is posted.
                                repository.wipeJwtToken()

                                _showCommonDialog.value = Event(
                                    DataCommonNetworkEventData(
                                        CommonNetworkDialogTypes.LOGOUT,
                                        stError.errorCode.toString(),
                                        stError.errorMessage
                                    )
                                )
                            }
                            -1 -> {
                                _showCommonDialog.value = Event(
                                    DataCommonNetworkEventData(
                                        CommonNetworkDialogTypes.NETWORK_ISSUE,
                                        stError.errorCode.toString(),
                                        stError.errorMessage
                                    )
                                )
                            }
                            else -> {
                                _showCommonDialog.value = Event(
                                    DataCommonNetworkEventData(
                                        CommonNetworkDialogTypes.ERROR,
                                        stError.errorCode.toString(),
                                        stError.errorMessage
                                    )
                                )
                            }
                        }
                    }
                    else -> Unit
                }
                return emptyList()
            }
        } while (nextUrl.element != null)
        return list
    }

    /**
     * Call from the main thread, because the progress value is set synchronously before the
     * coroutine starts.
     */
    fun getData() {
        _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
        viewModelScope.launch {
            val qaScanData = readThroughPagination()
            // An empty list, whether from no data or from an error, posts no graph event.
            if (qaScanData.isNotEmpty()) {
                val stageChangeDataList = arrayListOf<StageChangeItem>()
                val circleColours = arrayListOf<Int>()
                // The x value shared by both lines, so a scan's print-quality and coverage points
                // line up.
                var index = 0f
                val printQualityLine = arrayListOf<Entry>()
                val surfaceCoverageLine = arrayListOf<Entry>()
                // This iterates a reversed view, so the list's last scan is drawn at x = 0. For
                // scans [A, B, C], C sits at 0, B at 1 and A at 2.
                qaScanData.asReversed().forEach { data ->
                    val color = when (data.phaseType) {
                        FlexiblePhaseType.MAKE_READY -> makeReadyColor
                        FlexiblePhaseType.REFERENCING -> referencingColor
                        FlexiblePhaseType.PRESS_RUN -> pressRunColor
                        FlexiblePhaseType.FINISHING -> finishingColor
                        else -> 0
                    }
                    // Colours are added in the same order as the entries, so the nth circle takes
                    // the nth scan's phase colour.
                    circleColours.add(color)

                    // A missing core response or print quality plots at 0 rather than skipping the
                    // point, which keeps x positions consecutive.
                    printQualityLine.add(
                        Entry(
                            index,
                            data.coreResponse?.printQuality?.toFloat() ?: 0f
                        )
                    )
                    surfaceCoverageLine.add(
                        Entry(
                            index,
                            data.coreResponse?.surfaceCoverageOtsu?.toFloat() ?: 0f
                        )
                    )

                    // Each scan advances x by exactly one, whatever its timestamp.
                    index += 1
                }

                val printQualityLineDataSet = LineDataSet(printQualityLine, "Print quality")
                printQualityLineDataSet.color = printQualityColor
                // Per-entry circle colours here, unlike the coverage line, which uses one colour
                // for all circles.
                printQualityLineDataSet.setCircleColors(circleColours)
                printQualityLineDataSet.fillColor = printQualityColor
                printQualityLineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                printQualityLineDataSet.setDrawCircleHole(false)

                // Print quality is wrapped in CombinedData, while coverage stays a plain LineData
                // for its own chart.
                val printData = CombinedData()
                printData.setData(LineData(printQualityLineDataSet))

                val surfaceCoverageLineDataSet =
                    LineDataSet(surfaceCoverageLine, "Surface coverage")
                surfaceCoverageLineDataSet.color = surfaceCoverageColor
                surfaceCoverageLineDataSet.setCircleColor(surfaceCoverageColor)
                surfaceCoverageLineDataSet.fillColor = surfaceCoverageColor
                surfaceCoverageLineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                val lineData = LineData(surfaceCoverageLineDataSet)

                // The tolerance pair's first value is used as the upper limit and its second as
                // the lower. With no tolerances, both limits fall back to 0.
                val upperLimit = sharedViewModel.sessionTolerances?.first?.toFloat() ?: 0f
                val lowerLimit = sharedViewModel.sessionTolerances?.second?.toFloat() ?: 0f

                // Only one graph event is posted per successful load.
                _graphData.value = Event(
                    GraphData(
                        printData,
                        upperLimit,
                        lowerLimit,
                        stageChangeDataList,
                        lineData
                    )
                )
            }

            // This runs after both the graph and no-data paths.
            _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }
}
