package com.melletra.mobile.production.ui.finishing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentScanningBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Scanning screen for the finishing step; the camera preview, scan stats and failure dialogs are
 * all driven by events from FinishingViewModel.
 */
class FinishingScanningFragment : Fragment() {

    private val sharedViewModel: QaSharedViewModel by sharedViewModel()
    /**
     * The bindings hold views, so they are set in onCreateView and cleared in onDestroyView;
     * between those points they are null and are read with ?. so late events cannot touch a
     * destroyed view.
     */
    private var scanningBinding: FragmentScanningBinding? = null
    private var dialogLayoutProdBinding: TextAndImageDialogLayoutProdBinding? = null
    private var dialogLayout2Binding: TextAndImageDialogLayout2Binding? = null
    private var contentView: View? = null
    private lateinit var viewModel: FinishingViewModel

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.qa_scan_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        scanningBinding = FragmentScanningBinding.inflate(inflater, container, false)
        // The two dialog layouts are inflated here, up front, so the preview observer below can
        // feed their preview views the same surface provider as the main screen.
        dialogLayoutProdBinding = TextAndImageDialogLayoutProdBinding.inflate(inflater, container, false)
        dialogLayout2Binding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)
        // Created per fragment, not shared, and given this fragment through
        // FinishingFragmentParams; it must exist before the observers below and before
        // onResume/onPause forward to it.
        viewModel =
            getViewModel<FinishingViewModel> { parametersOf(FinishingFragmentParams(this)) }
        // One preview source feeds all three preview views, so whichever layout is on screen shows
        // the live camera.
        viewModel.previewView.observe(viewLifecycleOwner, {
            scanningBinding?.qaPreview?.surfaceProvider = it.surfaceProvider
            dialogLayoutProdBinding?.qaPreview2?.surfaceProvider = it.surfaceProvider
            dialogLayout2Binding?.qaPreview3?.surfaceProvider = it.surfaceProvider
        })
        (activity as QaNavActivity).supportActionBar?.title =
            "${getString(R.string.finishing)} ${sharedViewModel.workOrder.workOrderId}"
        // Without this call onCreateOptionsMenu is never invoked and the scan menu does not
        // appear.
        setHasOptionsMenu(true)
        // Safe to unwrap because the binding was assigned at the start of this method.
        return scanningBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scanningBinding = null
        dialogLayoutProdBinding = null
        dialogLayout2Binding =null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar Up button goes back through the nav graph instead of to the activity.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        } else {
            // Menu items whose ids match a destination navigate there; others fall through to the
            // default handling.
            return item.onNavDestinationSelected(findNavController())
                    || super.onOptionsItemSelected(item)
        }
    }

    /**
     * The camera lifecycle follows the fragment's pause and resume, so scanning stops while the
     * screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.navigationCommands.observe(viewLifecycleOwner, com.melletra.mobile.common.utils.EventObserver { command ->
            when (command) {
                is NavigationCommand.To -> findNavController().navigate(command.directions)
                is NavigationCommand.Back -> findNavController().popBackStack()
                else -> findNavController().navigateUp()
            }
        })
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, com.melletra.mobile.common.utils.EventObserver {
            // Once the camera reports its configuration is finished, the first-launch state is
            // cleared.
            if (it) viewModel.startingApp = false
        })
        viewModel.instructionString.observe(viewLifecycleOwner, com.melletra.mobile.common.utils.EventObserver {
            scanningBinding?.topTxt?.text = it
        })
        viewModel.cameraResult.observe(viewLifecycleOwner, com.melletra.mobile.common.utils.EventObserver {
        })
        viewModel.rightScanStats.observe(viewLifecycleOwner, {
            scanningBinding?.qaRightStatsTxt?.text = it
        }
        )
        viewModel.leftScanStats.observe(viewLifecycleOwner, {
            scanningBinding?.qaLeftStatsTxt?.text = it
        })
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver { failureItem ->
            if (failureItem != false) {
                println("showCommonDialog called on EventObserver enter showCommonDialog isn't handled $failureItem")
                // The failure message is built from the stats stored under JOB_NAME; if there is
                // no entry, nothing is shown.
                viewModel.scanStats[viewModel.JOB_NAME]?.let { it1 -> viewModel.displayFailureMsg(it1) }
            }
        })

        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver { showDialog ->
            if (showDialog.isNotEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setMessage(showDialog)
                    .setPositiveButton("Retry") { _, _ -> viewModel.onResume() }
                    .show()
            }
        })
        viewModel.showImageDialog.observe(viewLifecycleOwner, EventObserver { showDialog ->
            if (showDialog.isNotEmpty() && showDialog=="test") {
                TextAndImageDialog.newInstance("qaTest").apply {
                    arguments = Bundle().apply {
                        putString(TextAndImageDialog.IMAGE_URL, "https://images.example/production/item.jpg")
                    }
                }.show(childFragmentManager, "imageDialog")
            }
        })
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { event ->
            when (event.isInProgress) {
                true -> {
                    scanningBinding?.qaProgressbar?.visibility = View.VISIBLE
                }
                else -> {
                    scanningBinding?.qaProgressbar?.visibility = View.GONE

                }
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results sent under "PrintFailureDialog" by child dialogs are received only while this
        // view exists.
        childFragmentManager.setFragmentResultListener(
            "PrintFailureDialog",
            viewLifecycleOwner,
            FinishingResultListener(this)
        )
        // The stats panels on both sides are shown on this screen.
        scanningBinding!!.qaLeftStats.visibility = View.VISIBLE
        scanningBinding!!.qaLeftStatsTxt.visibility = View.VISIBLE
        scanningBinding!!.qaRightStats.visibility = View.VISIBLE
        scanningBinding!!.qaRightStatsTxt.visibility = View.VISIBLE
    }

}
