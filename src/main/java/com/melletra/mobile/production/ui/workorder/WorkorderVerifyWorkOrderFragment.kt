/*
 * Shows a scanning screen that verifies a work order against a scanned code. Its view model is
 * created through Koin with the activity's shared view model and the activity itself. The fragment
 * observes the view model's events and hands each one to a WorkOrderVerifyObserver, which is built
 * with a different number for each event. The view model's preview view is shown in the scanning
 * layout, and the scanning window is fitted to that view's size. Pause and resume are passed on to
 * the view model.
 */
package com.melletra.mobile.production.ui.workorder

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.DialogVerifyWorkOrderBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBinding
import com.melletra.mobile.production.databinding.WorkorderVerifyFragmentScanningBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment scanning a code to verify a work order.
 */
class WorkorderVerifyWorkOrderFragment : Fragment() {
    /**
     * Assigned in onCreateView, so onActivityCreated, onPause and onResume depend on onCreateView
     * having run first.
     */
    lateinit var viewModel: WorkorderVerifyWorkOrderViewModel
    /**
     * These bindings are created in onCreateView and set to null in onDestroyView, so they exist
     * only while the view does.
     */
    var dialogLayout2Binding: TextAndImageDialogLayout2Binding? = null
    var verifyDialogBinding: DialogVerifyWorkOrderBinding? = null
    var scanningBinding: WorkorderVerifyFragmentScanningBinding? = null
    /**
     * Stays unset until a preview view is received, which is why onDestroyView checks
     * isInitialized before using it.
     */
    lateinit var previewView: View
    /** The one layout listener this fragment keeps on the preview view, which outlives it. */
    val scanLayoutListener = ScanLayoutChangeListener(::updateScanningWindow)

    // view model shared with the hosting activity
    private val viewModelLazy: Lazy<QaSharedViewModel> = sharedViewModel<QaSharedViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Its root is the view this method returns, and its frameLayout and scanningUi are used
        // later.
        scanningBinding = WorkorderVerifyFragmentScanningBinding.inflate(inflater, container, false)


        TextAndImageDialogLayoutProdBinding.inflate(inflater, container, false)
        dialogLayout2Binding = TextAndImageDialogLayout2Binding.inflate(
            inflater, container, false
        )
        verifyDialogBinding = DialogVerifyWorkOrderBinding.inflate(
            inflater, container, false
        )
        // The shared view model and the activity are passed when the view model is created.
        viewModel = getViewModel { parametersOf(viewModelLazy.value, requireActivity()) }
        // The preview view is observed here with a plain Observer, while every other stream is
        // wrapped in EventObserver in onActivityCreated.
        viewModel.previewView.observe(viewLifecycleOwner, Observer(WorkOrderVerifyObserver(this, 6)))
        // change title
        (activity as QaNavActivity).supportActionBar?.title = getString(R.string.scan_to_verify_work_order)

        // Without this call, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true)

        return scanningBinding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not stacked up when the view is recreated.
        viewModel.navigationCommands.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 0)))
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 1)))
        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 2)))
        // Observed so the frame mapping (and the verification it starts) runs.
        viewModel.cameraResult.observe(viewLifecycleOwner, EventObserver { })
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 3)))
        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 4)))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(WorkOrderVerifyObserver(this, 5)))
    }

    private fun onPreviewView(): (View) -> Unit {
        return {
            previewView = it
            scanningBinding?.frameLayout?.addView(previewView,0)

            if (!previewView.isShown) {
                previewView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                previewView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Passes 0.8 with the preview's current pixel size: a 1080×1920 preview gives Size(1080,
     * 1920). Before layout, both are 0. This throws if previewView is unset or the binding is
     * null.
     */
    fun updateScanningWindow() {
        scanningBinding!!.scanningUi.setWindowProportion(
            0.8f, previewView.run {
                Size(width, height)
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scanningBinding = null
        // The preview view outlives this fragment's view, so the listener must be removed here.
        if (::previewView.isInitialized) previewView.removeOnLayoutChangeListener(scanLayoutListener)
        dialogLayout2Binding = null
        verifyDialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow moves back one destination and returns true to consume the click.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Runs after super, so the fragment's own pause handling is done first.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }
}
