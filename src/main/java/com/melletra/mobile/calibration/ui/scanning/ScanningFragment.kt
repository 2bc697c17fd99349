package com.melletra.mobile.calibration.ui.scanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.ScanningFragmentBinding
import com.melletra.mobile.calibration.databinding.TextAndImageDialogLayoutBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class  ScanningFragment: Fragment() {

    lateinit var viewModel: ScanningViewModel
    var binding: ScanningFragmentBinding? = null
    var dialogBinding: TextAndImageDialogLayoutBinding? = null

    val sharedViewModel: CalibSharedViewModel by sharedViewModel()

    lateinit var contentView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.apply {
            // Frames are handled inside cameraResult's map, so it only needs an active observer.
            cameraResult.observe(viewLifecycleOwner, EventObserver {})

            showCommonDialog.observe(viewLifecycleOwner, EventObserver {

                dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(requireContext()),
                    R.layout.text_and_image_dialog_layout, null, false
                )
                ScanningUiHandler(this@ScanningFragment, 3)(it)
            })

            showDialog.observe(viewLifecycleOwner, EventObserver {
                dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(requireContext()),
                    R.layout.text_and_image_dialog_layout, null, false
                )
                ScanningUiHandler(this@ScanningFragment, 4)(it)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.scanning_fragment, container, false
        )
        // This early inflation is replaced by a fresh one each time a dialog event arrives.
        dialogBinding = DataBindingUtil.inflate(
            inflater, R.layout.text_and_image_dialog_layout, container, false
        )
        // The shared view model and the activity are the Koin parameters of the view model; the
        // result is scoped to this fragment, unlike sharedViewModel.
        viewModel = getViewModel(parameters = ScanningParamsProvider(this, 0))

        (activity as CalibrationActivity).supportActionBar?.let {
            it.title = (getString(R.string.proofsheet_scan))
        }

        setHasOptionsMenu(true);

        // binding was assigned two statements above and is non-null here.
        return binding!!.root
    }

    /**
     * Bindings are released with the view so the fragment holds no stale views while on the back
     * stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // respond to menu item selection
        if (id == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pause and resume are forwarded so the view model can track the fragment's foreground state.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.previewView.observe(viewLifecycleOwner) {
            // Each emitted preview view is added to the frame layout; clearing binding in
            // onDestroyView turns late emissions into no-ops.
            ScanningUiHandler(this, 0)(it)
        }

        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver(ScanningUiHandler(this, 1)))

        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(ScanningUiHandler(this, 2)))

        // The window proportion is set once the camera is configured, posted to the view so the
        // preview has its size by then.
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver { ScanningActionHandler(0, view, this)(it) })
    }
}
