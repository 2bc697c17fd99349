/*
 * Runs the camera scanning screen. It builds a fragment-scoped scanning view model from the
 * activity-scoped shared view model and the host activity, and sets the action bar title from the
 * current phase. It then observes the view model's streams for the preview view, stats, hints,
 * progress, navigation and dialogs, and turns them into view changes. Every dialog shown here
 * calls resumeScanning() on the view model when it is dismissed, and onPause and onResume are
 * passed on to it. All view bindings are dropped in onDestroyView, which is why the rest of the
 * code reaches them through null-safe calls.
 */
package com.melletra.mobile.production.ui.prod

import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.ui.PrintFailureDialogFragment
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentScanningBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.common.DialogWithImageContent
import com.melletra.mobile.production.ui.common.QaImageDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData
import com.melletra.mobile.production.ui.qanav.NavigationCommand
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ScanningFragment : Fragment() {

    /**
     * Assigned in onCreateView. onActivityCreated, onViewCreated, onPause and onResume all run
     * after it in the fragment lifecycle, so they can use it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: QaScanningViewModel
    /**
     * Set only by the previewView observer below. Until the first emission it stays uninitialized,
     * and updateWindowProportion checks for that.
     */
    private lateinit var previewView: View
    /**
     * Inflated once per view and reused by every image dialog. It is nulled with the view, so a
     * dialog built after onDestroyView gets a null view.
     */
    private var prodDialogBinding : TextAndImageDialogLayoutProdBinding? = null
    private var dialog2Mesg : TextAndImageDialogLayout2Binding? = null
    /**
     * Holds the layout only between onCreateView and onDestroyView.
     */
    private var binding : FragmentScanningBinding? = null
    /**
     * Koin resolves this from the activity's scope, so it is the same instance that other
     * fragments of the activity see. It is passed into the scanning view model's parameters.
     */
    private val sharedViewModel by sharedViewModel<QaSharedViewModel>()

    /**
     * Hands the proportion and the preview's current pixel size to the overlay. Before the preview
     * has been laid out its width and height are 0. Before any preview has arrived, or after the
     * view is destroyed, the call does nothing.
     */
    fun updateWindowProportion(proportion: Float) {
        if (::previewView.isInitialized) {
            binding?.scanningUi?.setWindowProportion(
                proportion,
                Size(previewView.width, previewView.height)
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // To navigates with its directions. BackTo pops the stack down to destinationId and keeps
        // that destination, because inclusive is false. Any other command navigates up.
        viewModel.navigationCommands.observe(
            viewLifecycleOwner,
            EventObserver { command: NavigationCommand ->
                when (command) {
                    is NavigationCommand.To -> findNavController().navigate(command.directions)
                    is NavigationCommand.BackTo -> findNavController().popBackStack(command.destinationId, false)
                    else -> findNavController().navigateUp()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.qa_scan_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three layouts are inflated with attachToRoot false. Only the main root is returned;
        // the two dialog roots are attached later by the dialog builders.
        binding = FragmentScanningBinding.inflate(inflater,container,false)
        prodDialogBinding = TextAndImageDialogLayoutProdBinding.inflate(inflater,container,false)
        dialog2Mesg = TextAndImageDialogLayout2Binding.inflate(inflater,container,false)

        // The parameters lambda supplies the shared view model and the activity to the scanning
        // view model's Koin definition, and the view model is scoped to this fragment.
        viewModel = getViewModel(
            parameters = { parametersOf(sharedViewModel, requireActivity()) }
        )

        // The host must be a QaNavActivity, or this cast throws ClassCastException.
        val supportActionBar = (activity as QaNavActivity).supportActionBar
        if (supportActionBar != null) {
            // A missing phase, or a type not listed below, leaves an empty title.
            val phase = sharedViewModel.currentPhase.value as FlexibleQAPhase?
            supportActionBar.title = when (phase?.type) {
                FlexiblePhaseType.PRESS_RUN -> getString(R.string.press_run)
                FlexiblePhaseType.MAKE_READY -> getString(R.string.make_ready)
                FlexiblePhaseType.REFERENCING -> getString(R.string.referencing)
                FlexiblePhaseType.FINISHING -> getString(R.string.finishing)
                else -> ""
            }
        }

        // Without this flag onCreateOptionsMenu is never called and the qa_scan_menu items do not
        // appear.
        setHasOptionsMenu(true)

        // Non-null here because it was assigned at the top of this method.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        prodDialogBinding = null
        dialog2Mesg = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow navigates up. Any other item is tried as a navigation destination with the
        // same id, and falls back to the default handling if none matches.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return (item.onNavDestinationSelected(findNavController())
                || super.onOptionsItemSelected(item))
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on to the view model, so its work stops while the fragment is not in
        // front.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // while enabled, the callback swallows back presses
        val onBack = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, false
        ) { }
        // The callback is created disabled, so back presses pass through until the view model
        // emits true.
        viewModel.backPressBlocked.observe(viewLifecycleOwner) { blocked: Boolean ->
            onBack.isEnabled = blocked
        }
        // Listens on the child fragment manager, so only results that child fragments set under
        // this key arrive here. A missing or unknown action string does nothing.
        childFragmentManager.setFragmentResultListener(
            "PrintFailureDialog",
            viewLifecycleOwner,
        ) { _, bundle ->
            when (bundle.getString(PrintFailureDialogFragment.RESULT_KEY)) {
                PrintFailureDialogFragment.ACTION_SCAN_AGAIN -> viewModel.resumeScanning()
                PrintFailureDialogFragment.ACTION_RESTART -> viewModel.cancelSessionAndRestart()
                PrintFailureDialogFragment.ACTION_INVESTIGATE ->
                    findNavController().navigate(R.id.action_scanningFragment_to_investigateInstructionsFragment)
            }
        }

        binding?.qaLeftStats?.setVisibility(View.VISIBLE)
        binding?.qaLeftStatsTxt?.setVisibility(View.VISIBLE)
        binding?.qaRightStats?.setVisibility(View.VISIBLE)
        binding?.qaRightStatsTxt?.setVisibility(View.VISIBLE)
        // The latest preview view is kept so updateWindowProportion can measure its size, and shown
        // beneath the scanning overlay.
        viewModel.previewView.observe(viewLifecycleOwner) { previewView : View ->
            this.previewView = previewView
            (previewView.parent as ViewGroup?)?.removeView(previewView)
            // The same preview view can be emitted again after the fragment's view is recreated,
            // while it is still attached to the old layout. addView throws if the child already
            // has a parent, so it is detached first.
            binding?.frameLayout?.addView(previewView, 0)
        }

        // label of the left stats
        binding?.qaLeftStatsTxt?.setVisibility(View.VISIBLE);
        // Sets a fixed label. The left observer below updates only the number view.
        binding?.qaLeftStatsTxt?.setText(getString(R.string.required_linebreak_scans));

        // the preview has to be configured before the scanning window can be set; the code's
        // proportion in the preview sizes it, once the preview view is laid out
        viewModel.cameraConfigDone.observe(
            viewLifecycleOwner,
            EventObserver { QaActionFunction(2, view, this)(it) }
        )

        // str is a string resource id.
        viewModel.instructionString.observe(
            viewLifecycleOwner,
            EventObserver { str ->
                // 0: no hint for this frame
                if (str != 0) binding?.scanningUi?.showInstructionBubble(getString(str))
            }
        )

        viewModel.cameraResult.observe(
            viewLifecycleOwner,
            EventObserver { }
        )

        viewModel.rightScanStats.observe(viewLifecycleOwner) {
            binding?.qaRightStats?.text = it.number.toString()
            // A text id of 0 leaves the previous label in place.
            if (it.text != 0) binding?.qaRightStatsTxt?.setText(it.text)
        }

        // left: the scans still required (the target less the good scans)
        viewModel.leftScanStats.observe(viewLifecycleOwner) {
            // The value comes from the stats' text field, not from number as on the right side.
            binding?.qaLeftStats?.text = it.text.toString()
        }

        viewModel.showCommonDialog.observe(
            viewLifecycleOwner,
            EventObserver { data: DataCommonNetworkEventData ->
                binding?.scanningUi?.vibrate()
                // Used as an expression with no else branch, so this when must cover every
                // CommonNetworkDialogTypes entry; adding an entry makes it fail to compile until a
                // string is mapped here.
                val message = when (data.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> R.string.network_issue
                    CommonNetworkDialogTypes.LOGOUT -> R.string.error_msg_login_expired
                    CommonNetworkDialogTypes.ERROR -> R.string.error
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> R.string.blocking_issue
                }
                // The OK listener is empty: pressing it only closes the dialog, and the dismiss
                // listener then resumes scanning.
                val alertDialog = AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.attention)
                    setMessage(message)
                    setPositiveButton("OK") { _, _ -> }
                    // Scanning resumes whether the user pressed OK or closed the dialog some
                    // other way.
                    setOnDismissListener { viewModel.resumeScanning() }
                }
                alertDialog.show()
            }
        )

        viewModel.showDialog.observe(
            viewLifecycleOwner, EventObserver { data: QaScanningDialogTypeWithData ->
                val type = data.type
                // Also an exhaustive when with no else, so every QaScanningDialogType needs a
                // message here.
                val message = when (type) {
                    QaScanningDialogType.ALREADY_SCANNED -> R.string.code_already_scanned
                    QaScanningDialogType.NOT_IN_WO -> R.string.code_not_in_wo
                    QaScanningDialogType.WRONG_CODE_SCANNED -> R.string.wrong_code
                    QaScanningDialogType.STAGE_COMPLETED -> R.string.stage_completed
                    QaScanningDialogType.SESSION_CLOSED -> R.string.qa_multiple_devices_session_closed_error_message
                    QaScanningDialogType.RESTART_SESSION_FAILED -> R.string.restart_session_failed_message
                }
                val alertDialog = AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.attention)
                    setMessage(message)
                    // Only STAGE_COMPLETED gets a click listener. For the other types a null
                    // listener means OK just closes the dialog. Dismissal still resumes scanning
                    // in every case.
                    setPositiveButton("OK", if (type == QaScanningDialogType.STAGE_COMPLETED) ScanningDialogClickListener(this@ScanningFragment, 8) else null)
                    // Every close path of this alert, including the OK button, resumes scanning.
                    setOnDismissListener { viewModel.resumeScanning() }
                }
                alertDialog.show()
            }
        )

        viewModel.showImageDialog.observe(
            viewLifecycleOwner, EventObserver { data: DialogWithImageContent ->
                binding?.scanningUi?.vibrate()
                // Only SUCCESSFUL_SCAN uses the plain second layout. Every issue type uses the
                // image layout with a null filter, so no new tint is applied.
                when (data.imageDialogType) {
                    QaImageDialogType.SUCCESSFUL_SCAN -> showTipAndImageDialog2(
                        data, null, getString(R.string.success)
                    )
                    QaImageDialogType.CAPTURE_QUALITY_ISSUE -> showTipAndImageDialog(
                        data, null,
                        getString(R.string.msg_capture_qual_issue)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL -> showTipAndImageDialog(
                        data, null,
                        getString(R.string.flexible_print_issue_dialog_normal_content)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL -> showTipAndImageDialog(
                        data, null,
                        getString(R.string.flexible_print_issue_dialog_critical_content)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL_REACH_2 -> showTipAndImageDialog(
                        data, null,
                        getString(R.string.flexible_print_issue_dialog_normal_2_content)
                    )
                }
            }
        )

        // SHOW_ANALYSING puts the event's image into the result container, and HIDE_ANALYSING
        // clears it to null as well as hiding it, so a stale frame is not shown next time.
        viewModel.progressEvent.observe(
            viewLifecycleOwner,
            EventObserver { content : ProgressContent ->
                when (content.progressEvent) {
                    QaProgressEvent.SHOW_COMMON_PROGRESS -> {
                        binding?.loadingPb?.loadingLayout?.visibility = View.VISIBLE
                    }
                    QaProgressEvent.HIDE_COMMON_PROGRESS -> {
                        binding?.loadingPb?.loadingLayout?.visibility = View.GONE
                    }
                    QaProgressEvent.SHOW_ANALYSING -> {
                        binding?.scanningUi?.showResultContainer(true)
                        binding?.scanningUi?.setResultImg(content.image)
                    }
                    QaProgressEvent.HIDE_ANALYSING -> {
                        binding?.scanningUi?.showResultContainer(false)
                        binding?.scanningUi?.setResultImg(null)
                    }
                    QaProgressEvent.SHOW_SCANNING_PROGRESS -> {
                        binding?.scanningUi?.setScanningProgress(content.progress)
                    }
                }
            }
        )


    }

    private fun showTipAndImageDialog(
        data: DialogWithImageContent,
        filterColor: Int?,
        message: String
    ) {
        //create the dialog object for displaying the binding view
        val b = AlertDialog.Builder(requireContext())
        // The same inflated dialog view is handed to every dialog built here. A view can have only
        // one parent, so it is taken out of the previous dialog first.
        (prodDialogBinding?.root?.parent as ViewGroup?)?.removeView(prodDialogBinding?.root)
        b.setView(prodDialogBinding?.root)
        b.setPositiveButton(android.R.string.ok, null)
        val dialog = b.create()

        //fill the binding fields: the scanned code, its print quality and surface coverage
        prodDialogBinding?.dialogCustomContentText?.text = message
        prodDialogBinding?.dialogContentImage?.setImageBitmap(data.image)
        // Formats to two decimals in the default locale, for example 0.8567 becomes "0.86", or
        // "0,86" where the comma is the separator. With no coreResponse the text is set to null,
        // and the view shows nothing.
        prodDialogBinding?.scoreTv?.text = data.coreResponse?.let { getString(R.string.qual_index_dialog, String.format("%.2f", it.printQuality)) }
        prodDialogBinding?.coverageTv?.text = data.coreResponse?.let { getString(R.string.coverage_dialog, String.format("%.2f", it.surfaceCoverageOtsu)) }
        // A null filter leaves a tint set by an earlier call on the image.
        if (filterColor != null) {
            // filterColor is a color resource id; it is resolved to a color and laid over the
            // image's opaque pixels with SRC_ATOP.
            prodDialogBinding?.dialogContentImage?.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    filterColor
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        //show dialog and set the on dismiss listener
        dialog.show()
        // The listener is attached after show(). OK, back and outside taps all end in a dismiss,
        // so scanning resumes for each of them.
        dialog.setOnDismissListener { viewModel.resumeScanning() }
    }

    //same flow as showTipAndImageDialog, on the second dialog layout
    private fun showTipAndImageDialog2(
        data: DialogWithImageContent,
        filterColor: Int?,
        message: String
    ) {
        //create the dialog object for displaying the binding view (this layout has no image)
        val b = AlertDialog.Builder(requireContext())
        (dialog2Mesg?.root?.parent as ViewGroup?)?.removeView(dialog2Mesg?.root)
        // This reused view comes from dialog2Mesg and is detached from any earlier dialog on the
        // line above, because a view can have only one parent.
        b.setView(dialog2Mesg?.root)
        // The null listener means OK only closes the dialog, which then runs the dismiss listener
        // set after show().
        b.setPositiveButton(android.R.string.ok, null)
        val dialog = b.create()

        //fill the binding fields
        dialog2Mesg?.dialogCustomContentText?.text = message

        //show dialog and set the on dismiss listener
        dialog.show()
        // Every way of closing the dialog, including cancel(), resumes scanning.
        dialog.setOnDismissListener { viewModel.resumeScanning() }
    }

}
