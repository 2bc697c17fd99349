/*
 * Runs an emergency QA scan screen. It inflates the scan layout and a dialog layout, builds a Koin
 * view model from the activity, the serialized prefixes argument and the work order id, and then
 * routes seven view-model streams into ScanEventObserver with indexes 0 to 6. Taps on the preview
 * are passed to the view model as focus requests, and pause and resume are forwarded to it. The
 * done action and the back button both lead to the troubleshoot destination.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.ui.showIn
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentEmergencyScanningBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutTroubleshootScanBinding
import com.melletra.mobile.production.defs.TroubleShootConstants
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class EmergencyQAScanFragment : Fragment(), View.OnTouchListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so each `binding!!` throws if it runs
     * outside the view's lifetime.
     */
    var binding: FragmentEmergencyScanningBinding? = null
    lateinit var viewModel: EmergencyQAScanViewModel
    /**
     * Stays null until it is assigned elsewhere; updateWindowProportion returns early while it is
     * null.
     */
    var overlayView: View? = null
    var dialogBinding: TextAndImageDialogLayoutTroubleshootScanBinding? = null
    /**
     * Kept from onCreateOptionsMenu, where it starts hidden, so it can be shown later.
     */
    var doneMenuItem: MenuItem? = null

    private val lazyOwnerProvider = lazy { requireActivity() }
    private val lazyStoreProvider = lazy { requireActivity().viewModelStore }

    /**
     * Called from onCreateView after viewModel is assigned, which matters because viewModel is
     * lateinit and would throw if read first.
     */
    fun initViewThings() {
        with(binding!!) {
            qaLeftStats.visibility = View.VISIBLE
            qaLeftStatsTxt.visibility = View.VISIBLE
            qaLeftStatsTxt.text = getString(R.string.good_linebreak_scans)
            qaRightStats.visibility = View.VISIBLE
            qaRightStatsTxt.visibility = View.VISIBLE
            qaRightStatsTxt.text = getString(R.string.required_linebreak_scans)
            // Required number of scans
            qaRightStats.text = "20"
        }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.leftScanStats.observe(viewLifecycleOwner) { ScanEventObserver(this, 0)(it) }
        // The index picks the handling in ScanEventObserver. The first two streams pass raw
        // values, while the last five are wrapped in EventObserver.
        viewModel.previewView.observe(viewLifecycleOwner) { ScanEventObserver(this, 1)(it) }
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver { ScanEventObserver(this, 2)(it) })
        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver { ScanEventObserver(this, 3)(it) })
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { ScanEventObserver(this, 4)(it) })
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver { ScanEventObserver(this, 5)(it) })
        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver { ScanEventObserver(this, 6)(it) })
    }

    /**
     * Does nothing until the preview view is in place (set by the previewView observer); called
     * when it lays out and when the camera configuration is done.
     */
    fun updateWindowProportion() {
        val previewView = overlayView ?: return
        // Passes a fixed proportion of 0.8f and the preview's current pixel size. For example, a
        // 1080×1920 preview gives Size(1080, 1920) with 0.8f.
        binding!!.scanningUi.setWindowProportion(
            0.8f,
            Size(previewView.width, previewView.height)
        )
    }

    fun onEventTriggered() {
        updateWindowProportion()
    }

    /** A tap on the preview focuses there. */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the finger lifting triggers focus, so down and move events do nothing except being
        // consumed.
        if (event.action == MotionEvent.ACTION_UP) {
            viewModel.doAutoFocus(event.x, event.y, v.width, v.height)
            // Reports the click so that views relying on click handling and accessibility still
            // see the tap.
            v.performClick()
        }
        // Returns true for every event, which keeps the gesture stream coming so that ACTION_UP is
        // delivered.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.emergency_qa_scan_menu, menu)
        doneMenuItem = menu.findItem(R.id.action_done)
        doneMenuItem?.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The fragment's container attaches the root itself, so the layout is not attached to its
        // parent here.
        binding = FragmentEmergencyScanningBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            title = getString(R.string.emergency_qa_scan_title)
        }
        // Without this flag, onCreateOptionsMenu is not called and the done item never exists.
        setHasOptionsMenu(true)
        // Inflated once per view and released in onDestroyView together with the main binding.
        dialogBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.text_and_image_dialog_layout_troubleshoot_scan,
                container, false
            )
        // The parameter order must match the view model's Koin definition. requireArguments throws
        // if the fragment has no arguments, and a missing work order id becomes an empty string.
        viewModel =
            getViewModel(parameters = {
                parametersOf(
                    requireActivity(),
                    requireArguments().getSerializable(TroubleShootConstants.TROUBLESHOOT_PREFIXES_ID_KEY),
                    requireArguments().getString(TroubleShootConstants.TROUBLESHOOT_WORK_ORDER_ID_KEY) ?: ""
                )
            })
        initViewThings()
        return binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Dropping both bindings stops the fragment holding views after its view is destroyed.
        dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
                return true
            }

            R.id.action_done -> {
                // Navigation happens only when OK is pressed, so dismissing the dialog leaves the
                // user on this screen.
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.Theme_ST_Dialog_Alert_Default
                )
                    .setTitle(getString(R.string.emergency_qa_scan_done_title))
                    .setMessage(getString(R.string.emergency_qa_scan_done_message))
                    .setPositiveButton(
                        getString(android.R.string.ok)
                    ) { _, _ ->
                        findNavController().navigate(R.id.action_emergencyQaScan_to_troubleshoot)
                    }
                    .showIn(this)
                // Runs as soon as the dialog is shown, not when OK is pressed, so the report is
                // sent even if the dialog is dismissed.
                viewModel.sendDoneReport()
                return true
            }
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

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
        // Tied to viewLifecycleOwner, so the callback is removed with the view. While it is
        // active, back goes to the troubleshoot destination instead of the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().navigate(R.id.action_emergencyQaScan_to_troubleshoot)
                }
            }
        )
    }
}
