/*
 * Shows statistics in two linked charts, a print score chart and a coverage chart, plus a switch
 * whose changes go to StatsCheckedChangeListener. Each time the view is created it inflates the
 * binding and builds a WorkorderStatsViewModel from the shared QA view model. It also links the
 * charts so that horizontal zoom and pan on the print score chart are copied to the coverage
 * chart. Three view model streams are observed with the view's lifecycle, each routed to
 * WorkorderStatsHandler with its own code, and every resume asks the view model for data again.
 * When the view is torn down, the binding is dropped and the chart library's static job pools are
 * reset.
 */
package com.melletra.mobile.production.ui.workorder

import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.ObjectPool
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentWorkorderStatsBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class WorkorderStatsFragment : Fragment() {

	private val qaSharedViewModel: QaSharedViewModel by sharedViewModel()

	private var _binding: FragmentWorkorderStatsBinding? = null
	/**
	 * Only valid between onCreateView and onDestroyView; outside that window _binding is null and
	 * this getter throws.
	 */
	val binding: FragmentWorkorderStatsBinding get() = _binding!!

	/**
	 * Assigned in onCreateView, so onActivityCreated and onResume, which run later, can rely on it
	 * being set.
	 */
	lateinit var viewModel: WorkorderStatsViewModel

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentWorkorderStatsBinding.inflate(inflater, container, false)

		// The view model receives the shared view model (definition 23), so it is created on every
		// view creation.
		viewModel = getViewModel { parametersOf(qaSharedViewModel) }

		_binding!!.graphViewSwitch.setOnCheckedChangeListener(StatsCheckedChangeListener(this))
		// Only the scale and translate callbacks do work; the other gestures are left empty.
		_binding!!.printScoreChart.onChartGestureListener = object : OnChartGestureListener {
			override fun onChartGestureEnd(
				me: MotionEvent?,
				lastPerformedGesture: ChartTouchListener.ChartGesture?
			) {
			}

			override fun onChartFling(
				me1: MotionEvent?,
				me2: MotionEvent?,
				velocityX: Float,
				velocityY: Float
			) {
			}

			override fun onChartSingleTapped(me: MotionEvent?) {

			}

			override fun onChartGestureStart(
				me: MotionEvent?,
				lastPerformedGesture: ChartTouchListener.ChartGesture?
			) {
			}

			override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
				// Keep the coverage chart's zoom and scroll in step with the print score chart
				_binding!!.coverageChart.run {
					// A 3x3 android.graphics.Matrix is read as nine floats, indexed by the
					// Matrix.M* constants.
					val printValues = FloatArray(9)
					val coverageValues = FloatArray(9)
					_binding!!.printScoreChart.viewPortHandler.matrixTouch.getValues(printValues)

					val t = viewPortHandler.matrixTouch
					t.getValues(coverageValues)
					// Only the X entries are copied, so the coverage chart keeps its own vertical
					// scale and offset; if the print chart has MSCALE_X 2 and MTRANS_X -300, the
					// coverage chart takes those two values while its MSCALE_Y and MTRANS_Y stay
					// as they were.
					coverageValues[Matrix.MSCALE_X] = printValues[Matrix.MSCALE_X]
					coverageValues[Matrix.MTRANS_X] = printValues[Matrix.MTRANS_X]
					coverageValues[Matrix.MSKEW_X] = printValues[Matrix.MSKEW_X]
					t.setValues(coverageValues)
					// Passing true makes the chart redraw with the new matrix.
					viewPortHandler.refresh(t, this@run, true)
				}
			}

			override fun onChartLongPressed(me: MotionEvent?) {
			}

			override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
				// Keep the coverage chart's zoom and scroll in step with the print score chart
				_binding!!.coverageChart.run {
					val printValues = FloatArray(9)
					val coverageValues = FloatArray(9)
					// Same copy as in onChartScale, run after a pan so the coverage chart follows
					// the scroll as well.
					_binding!!.printScoreChart.viewPortHandler.matrixTouch.getValues(printValues)
					val t = viewPortHandler.matrixTouch
					t.getValues(coverageValues)
					coverageValues[Matrix.MSCALE_X] = printValues[Matrix.MSCALE_X]
					coverageValues[Matrix.MTRANS_X] = printValues[Matrix.MTRANS_X]
					coverageValues[Matrix.MSKEW_X] = printValues[Matrix.MSKEW_X]
					t.setValues(coverageValues)
					viewPortHandler.refresh(t, this@run, true)
				}
			}

			override fun onChartDoubleTapped(me: MotionEvent?) {
			}

		}
		(activity as QaNavActivity).supportActionBar?.apply {
			title = getString(R.string.production_statistics)
		}

		// Needed so that onOptionsItemSelected receives the home item.
		setHasOptionsMenu(true)

		return _binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared after super so that binding throws rather than reaching views that no longer
		// exist.
		_binding = null
		// Replace the chart library's static job pools (field "pool") with fresh ones
		val moveViewJobPool = MoveViewJob::class.java.getDeclaredField("pool")
		moveViewJobPool.isAccessible = true
		// Each new pool has capacity 2 and is built from a job whose arguments are null or zero.
		moveViewJobPool.set(null, ObjectPool.create(2, MoveViewJob(null, 0f, 0f, null, null)))
		val zoomJobPool = ZoomJob::class.java.getDeclaredField("pool")
		zoomJobPool.isAccessible = true
		zoomJobPool.set(null, ObjectPool.create(2, ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null)))
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed
		// and do not pile up when it is recreated.
		viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(WorkorderStatsHandler(this, 0)))
		viewModel.graphData.observe(viewLifecycleOwner, EventObserver(WorkorderStatsHandler(this, 1)))
		viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(WorkorderStatsHandler(this, 2)))
	}

	override fun onResume() {
		super.onResume()

		// Runs on every resume, including a return from another screen, so the data is fetched
		// again each time.
		viewModel.getData()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			findNavController().navigateUp()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

}
