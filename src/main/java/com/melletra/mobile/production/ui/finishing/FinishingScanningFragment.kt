/*
 * Runs the finishing scan screen. It places the camera preview from FinishingViewModel under the
 * scanning overlay, shows the view model's progress and counters, and turns its one-shot events
 * into navigation, alert dialogs or the print-failure dialog. The view model is created with Koin
 * in onCreateView and gets pause and resume calls from the fragment lifecycle, while the observers
 * set up in onActivityCreated turn its LiveData into UI. Dialog buttons and keys are passed to
 * FinishingDialogButtonListener and FinishingKeyListener along with an integer code. Print-failure
 * results come back through FinishingResultListener. The view bindings exist only between
 * onCreateView and onDestroyView, so observers reach them through safe calls.
 */
package com.melletra.mobile.production.ui.finishing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.ui.PrintFailureDialogFragment
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentScanningBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.common.QaImageDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.showPrintFailureDialog
import com.melletra.mobile.production.ui.qanav.NavigationCommand
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FinishingScanningFragment : Fragment() {

    /**
     * Scoped to the host activity through Koin, so other fragments in the same activity see the
     * same instance; it supplies the work order id for the title and the session tolerances for
     * the print-failure dialog.
     */
    val sharedViewModel: QaSharedViewModel by sharedViewModel()
    var scanningBinding: FragmentScanningBinding? = null
    private var dialogLayoutProdBinding: TextAndImageDialogLayoutProdBinding? = null
    private var dialogLayout2Binding: TextAndImageDialogLayout2Binding? = null
    private var contentView: View? = null
    /**
     * Assigned in onCreateView, before any lifecycle callback here reads it.
     */
    lateinit var viewModel: FinishingViewModel
    /**
     * Set only when a non-null preview arrives, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previewView: View

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Called only because setHasOptionsMenu(true) is set in onCreateView.
        inflater.inflate(R.menu.qa_scan_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned first so that the non-null assertion on the return value below always holds.
        scanningBinding = FragmentScanningBinding.inflate(inflater, container, false)
        // The two dialog layouts are inflated here, up front, and reused by the dialogs below.
        dialogLayoutProdBinding = TextAndImageDialogLayoutProdBinding.inflate(inflater, container, false)
        dialogLayout2Binding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)
        // The fragment itself and the number 1 are passed as Koin injection parameters.
        viewModel =
            getViewModel<FinishingViewModel>(parameters = FinishingFragmentParams(this, 1))
        // The camera's preview view goes beneath the scanning overlay; a tap on it focuses there.
        viewModel.previewView.observe(viewLifecycleOwner, { preview ->
            previewView = preview ?: return@observe
            (preview.parent as ViewGroup?)?.removeView(preview)
            // A View can have only one parent, so the removal above is what lets the same preview
            // be attached again after the view is recreated, without an IllegalStateException.
            scanningBinding?.frameLayout?.addView(preview, 0)
            preview.setOnTouchListener(FinishingTouchFocusListener(this))
        })
        (activity as QaNavActivity).supportActionBar?.title =
            "${getString(R.string.finishing)} ${sharedViewModel.workOrder.workOrderId}"
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)
        return scanningBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the bindings keeps the destroyed view hierarchy from being held; until
        // onCreateView runs again, the observers' safe calls do nothing.
        scanningBinding = null
        dialogLayoutProdBinding = null
        dialogLayout2Binding =null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        } else {
            // For any other item, this navigates to the destination whose id matches the menu
            // item's id; if there is none, it falls back to the default handling.
            return item.onNavDestinationSelected(findNavController())
                    || super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause and resume lifecycle calls one to one, so the view model can react to
        // the screen being hidden or shown.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered here, after onCreateView, so the bindings are already set when
        // the first values arrive.
        viewModel.navigationCommands.observe(viewLifecycleOwner, EventObserver { command ->
            when (command) {
                is NavigationCommand.To -> findNavController().navigate(command.directions)
                is NavigationCommand.BackTo -> findNavController().popBackStack(command.destinationId, false)
                is NavigationCommand.Back -> findNavController().popBackStack()
                else -> findNavController().navigateUp()
            }
        })
        // The task is posted to the view's message queue, so it runs later on the main thread;
        // when there is no view, nothing is posted.
        viewModel.cameraConfigDone.observe(viewLifecycleOwner, EventObserver {
            // Once the camera reports its configuration, the scanning window is sized to the
            // code's proportion in the preview.
            view?.post(FinishingWindowProportionTask(this, it))
        })
        viewModel.instructionString.observe(viewLifecycleOwner, EventObserver {
            // A null or 0 value is skipped because 0 is never a valid resource id, and
            // getString(0) would throw Resources.NotFoundException.
            if (it != null && it != 0) scanningBinding?.scanningUi?.showInstructionBubble(getString(it))
        })
        // Observed so that each frame goes through FinishingViewModelCallback.
        viewModel.cameraResult.observe(viewLifecycleOwner, Observer {
        })
        viewModel.rightScanStats.observe(viewLifecycleOwner, {
            // A null value clears the number, and the label stays as it was.
            scanningBinding?.qaRightStats?.text = it?.number?.toString()
            it?.let { stats -> scanningBinding?.qaRightStatsTxt?.setText(stats.text) }
        }
        )
        viewModel.leftScanStats.observe(viewLifecycleOwner, {
            scanningBinding?.qaLeftStats?.text = it.number.toString()
            scanningBinding?.qaLeftStatsTxt?.setText(it.text)
        })
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver { failureItem ->
            // Network issue: settings (2) or leave (3); error: back to scanning (0); blocking
            // issue: leave (4).
            when (failureItem.commonNetworkDialogType) {
                // The login intent is built from the application context rather than the
                // fragment's context.
                CommonNetworkDialogTypes.LOGOUT ->
                    showLoginExpiredDialog(utils.getLoginIntent(requireContext().applicationContext))
                // These dialogs are not cancelable, so they close only through their buttons or
                // through FinishingKeyListener.
                CommonNetworkDialogTypes.NETWORK_ISSUE -> AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_issue).setMessage(R.string.fix_network)
                    .setPositiveButton(R.string.go_to_settings, FinishingDialogButtonListener(this, 2))
                    .setNegativeButton(android.R.string.cancel, FinishingDialogButtonListener(this, 3))
                    .setOnKeyListener(FinishingKeyListener(this, 3)).setCancelable(false).show()
                CommonNetworkDialogTypes.ERROR -> AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error).setMessage("${failureItem.errorCode}\n${failureItem.formattedEMsg}")
                    .setPositiveButton(android.R.string.ok, FinishingDialogButtonListener(this, 0))
                    .setOnKeyListener(FinishingKeyListener(this, 0)).setCancelable(false).show()
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> AlertDialog.Builder(requireContext())
                    .setTitle(R.string.blocking_issue)
                    .setMessage("${getString(R.string.blocking_issue_sub_title)}\n${failureItem.errorCode}\n${failureItem.formattedEMsg}")
                    .setPositiveButton(android.R.string.ok, FinishingDialogButtonListener(this, 4))
                    .setOnKeyListener(FinishingKeyListener(this, 4)).setCancelable(false).show()
            }
        })

        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver { showDialog ->
            // Already scanned (5), not in the work order (6) and wrong code (7) go back to
            // scanning; a closed session goes back to the session list (9).
            val (message, type) = when (showDialog.type) {
                QaScanningDialogType.ALREADY_SCANNED -> R.string.code_already_scanned to 5
                QaScanningDialogType.NOT_IN_WO -> R.string.code_not_in_wo to 6
                QaScanningDialogType.WRONG_CODE_SCANNED -> R.string.wrong_code to 7
                QaScanningDialogType.SESSION_CLOSED -> R.string.qa_multiple_devices_session_closed_error_message to 9
                QaScanningDialogType.STAGE_COMPLETED -> R.string.stage_completed to 10
                QaScanningDialogType.RESTART_SESSION_FAILED -> R.string.restart_session_failed_message to 10
            }
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.attention).setMessage(message)
                .setPositiveButton(android.R.string.ok, FinishingDialogButtonListener(this, type))
                .setOnKeyListener(FinishingKeyListener(this, if (type < 9) type - 5 else type))
                .setCancelable(false).show()
        })
        viewModel.showImageDialog.observe(viewLifecycleOwner, EventObserver { showDialog ->
            // A print-quality issue opens the print-failure dialog, whose result comes back to
            // FinishingResultListener; the others show the scan with its scores (back to
            // scanning: 1).
            val failure = when (showDialog.imageDialogType) {
                // Each Triple holds the dialog type, the title resource and the content resource.
                QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL -> Triple(PrintFailureDialogFragment.Type.BAD_PRINT,
                    R.string.flexible_print_issue_dialog_normal_title, R.string.flexible_print_issue_dialog_normal_content)
                QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL_REACH_2 -> Triple(PrintFailureDialogFragment.Type.REPEATED_BAD_PRINT,
                    R.string.flexible_print_issue_dialog_normal_2_title, R.string.flexible_print_issue_dialog_normal_2_content)
                QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL -> Triple(PrintFailureDialogFragment.Type.STOP_PRODUCTION,
                    R.string.flexible_print_issue_dialog_critical_title, R.string.flexible_print_issue_dialog_critical_content)
                else -> null
            }
            if (failure != null) {
                showPrintFailureDialog(sharedViewModel.sessionTolerances, failure.first, getString(failure.second),
                    getString(failure.third), showDialog)
                // The early return keeps a print-quality issue from also opening the image dialog
                // below.
                return@EventObserver
            }
            // The same inflated layout is reused for every image dialog, and nothing is shown once
            // the view is destroyed.
            val prod = dialogLayoutProdBinding ?: return@EventObserver
            (prod.root.parent as ViewGroup?)?.removeView(prod.root)
            prod.dialogCustomContentText.setText(if (showDialog.imageDialogType == QaImageDialogType.SUCCESSFUL_SCAN)
                R.string.success else R.string.msg_capture_qual_issue)
            prod.dialogContentImage.setImageBitmap(showDialog.image)
            // Formatted with the default locale, so 0.8765 shows as "0.88", or "0,88" in locales
            // that use a decimal comma; with no core response, both score texts end up empty.
            prod.scoreTv.text = showDialog.coreResponse?.let { getString(R.string.qual_index_dialog, String.format("%.2f", it.printQuality)) }
            prod.coverageTv.text = showDialog.coreResponse?.let { getString(R.string.coverage_dialog, String.format("%.2f", it.surfaceCoverageOtsu)) }
            AlertDialog.Builder(requireContext()).setView(prod.root)
                .setPositiveButton(android.R.string.ok, FinishingDialogButtonListener(this, 1))
                .setOnKeyListener(FinishingKeyListener(this, 1)).setCancelable(false).show()
        })
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { event ->
            when (event?.progressEvent) {
                QaProgressEvent.SHOW_COMMON_PROGRESS -> {
                    scanningBinding?.loadingPb?.loadingLayout?.visibility = View.VISIBLE
                }
                QaProgressEvent.HIDE_COMMON_PROGRESS -> {
                    scanningBinding?.loadingPb?.loadingLayout?.visibility = View.GONE

                }
                QaProgressEvent.SHOW_ANALYSING -> {
                    scanningBinding?.scanningUi?.showResultContainer(true)
                    // The analysing state shows the result container together with the frame image
                    // carried by the event.
                    scanningBinding?.scanningUi?.setResultImg(event.image)
                }
                QaProgressEvent.HIDE_ANALYSING -> scanningBinding?.scanningUi?.showResultContainer(false)
                QaProgressEvent.SHOW_SCANNING_PROGRESS -> scanningBinding?.scanningUi?.setScanningProgress(event.progress)
                null -> {}
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results reach this listener only when the print-failure dialog is shown through
        // childFragmentManager and sets its result under this key; the listener is removed when
        // the view lifecycle ends.
        childFragmentManager.setFragmentResultListener(
            "PrintFailureDialog",
            viewLifecycleOwner,
            FinishingResultListener(this)
        )
        // The four stats views are made visible here whatever visibility the layout gives them.
        scanningBinding!!.qaLeftStats.visibility = View.VISIBLE
        scanningBinding!!.qaLeftStatsTxt.visibility = View.VISIBLE
        scanningBinding!!.qaRightStats.visibility = View.VISIBLE
        scanningBinding!!.qaRightStatsTxt.visibility = View.VISIBLE
    }

}
