/*
 * Shows the setup scanning screen: it inflates the scanning layout, builds its view model, and
 * hands the view model's LiveData streams to ScanningEventHandler instances that differ only in an
 * integer mode. onCreateView must run first because it assigns binding and viewModel, which the
 * later lifecycle callbacks rely on. Torch state is kept in step between the view model and the
 * scanning widget as the fragment pauses and resumes. The preview view's layout listener is
 * removed when the fragment's view is destroyed.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.SetupScanningFragmentBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupScanningFragment : Fragment() {

    /**
     * This view model is scoped to the hosting activity through Koin, so other fragments of that
     * activity share the same instance.
     */
    val sharedViewModel by sharedViewModel<CalibSharedViewModel>()

    /**
     * This is assigned in onCreateView. onPause and onResume call it without checking, so they
     * assume onCreateView has already run.
     */
    lateinit var viewModel: SetupScanningViewModel

    lateinit var rootView: View

    lateinit var binding: SetupScanningFragmentBinding

    /**
     * Nothing in this class assigns this field, so onDestroyView checks isInitialized before using
     * it.
     */
    lateinit var previewView: View
    /** The one layout listener this fragment keeps on the preview view, which outlives its views. */
    val previewLayoutListener = PreviewLayoutChangeListener(this)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.setup_scanning_fragment, container, false)
        // The view model must exist before any observer below is attached.
        viewModel = getViewModel(parameters = ScanningParamsProvider(this, 1))

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, even though
        // the fragment itself may live on.
        viewModel.previewView.observe(viewLifecycleOwner, ScanningEventHandler(this, 0))

        // Without a camera flash the torch control is disabled. The click listener below is still
        // attached either way.
        if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            binding.scanningUi.setEnableTorch(false)
        }

        binding.scanningUi.setTorchOnClickListener(ScanningCameraCallback(this))

        (activity as CalibrationActivity).supportActionBar?.show()
        (activity as CalibrationActivity).supportActionBar?.title = getString(R.string.scan_to_start)
        // Without this call the fragment would not receive onOptionsItemSelected for the home
        // item.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each stream gets its own ScanningEventHandler, told apart only by the integer passed in,
        // and wrapped in EventObserver.
        viewModel.navigationCommands.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 1)))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 2)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 3)))
        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver(ScanningEventHandler(this, 4)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the whole activity instead of popping back one screen.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The torch is switched off in the view model always, but in the widget only when the
        // binding exists.
        if (viewModel.getIsTorchOn()) {
            viewModel.setTorch(false)
            if (::binding.isInitialized)
                binding.scanningUi.setTorch(false)
        }
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Each resume turns the torch on whenever the binding exists, whatever its state was
        // before the pause.
        if (::binding.isInitialized) {
            viewModel.setTorch(true)
            binding.scanningUi.setTorch(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::previewView.isInitialized) previewView.removeOnLayoutChangeListener(previewLayoutListener)
    }
}
