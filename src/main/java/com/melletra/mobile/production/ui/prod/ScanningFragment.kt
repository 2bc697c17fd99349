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
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentScanningBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.common.QaImageDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ScanningFragment : Fragment() {

    lateinit var viewModel: QaScanningViewModel
    private lateinit var previewView: View
    private var prodDialogBinding : TextAndImageDialogLayoutProdBinding? = null
    private var dialog2Mesg : TextAndImageDialogLayout2Binding? = null
    private var binding : FragmentScanningBinding? = null
    private val sharedViewModel by sharedViewModel<QaSharedViewModel>()

    fun updateWindowProportion(proportion: Float) {
        // previewView is assigned only once the view model emits it. Calls before that are
        // ignored, and a preview not yet laid out yields a Size of 0x0.
        if (::previewView.isInitialized) {
            binding?.scanningUi?.setWindowProportion(
                proportion,
                Size(previewView.width, previewView.height)
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.navigationCommands.observe(
            viewLifecycleOwner,
            EventObserver { directions: NavDirections ->
                findNavController().navigate(directions)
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
        binding = FragmentScanningBinding.inflate(inflater,container,false)
        prodDialogBinding = TextAndImageDialogLayoutProdBinding.inflate(inflater,container,false)
        dialog2Mesg = TextAndImageDialogLayout2Binding.inflate(inflater,container,false)

        // The scanning view model takes the shared view model as a parameter. It must exist before
        // onActivityCreated observes navigationCommands, which holds because onCreateView runs
        // first.
        viewModel = getViewModel(
            parameters = { parametersOf(sharedViewModel) }
        )

        // The cast throws unless this fragment is hosted in QaNavActivity.
        val supportActionBar = (activity as QaNavActivity).supportActionBar
        if (supportActionBar != null) {
            // A null phase or an unlisted type leaves the action bar title empty.
            val phase = sharedViewModel.currentPhase.value as FlexibleQAPhase?
            supportActionBar.title = when (phase?.type) {
                FlexiblePhaseType.PRESS_RUN -> getString(R.string.press_run)
                FlexiblePhaseType.MAKE_READY -> getString(R.string.make_ready)
                FlexiblePhaseType.REFERENCING -> getString(R.string.referencing)
                FlexiblePhaseType.FINISHING -> getString(R.string.finishing)
                else -> ""
            }
        }

        setHasOptionsMenu(true)

        // binding was assigned a few lines above, so it is non-null here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bindings are dropped with the view so the fragment holds no views after the view is
        // destroyed. Later callbacks see null and do nothing.
        binding = null
        prodDialogBinding = null
        dialog2Mesg = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow navigates up instead of going through menu destination matching.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        // Items whose id matches a navigation destination navigate there. Otherwise the default
        // handling applies.
        return (item.onNavDestinationSelected(findNavController())
                || super.onOptionsItemSelected(item))
    }

    override fun onPause() {
        super.onPause()
        // The view model is paused together with the fragment.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The view model resumes together with the fragment.
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // while enabled, the callback swallows back presses
        val onBack = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, false
        ) { }
        // Back presses are swallowed exactly while the view model reports backPressBlocked as
        // true. The callback starts disabled.
        viewModel.backPressBlocked.observe(viewLifecycleOwner) { blocked: Boolean ->
            onBack.isEnabled = blocked
        }
        childFragmentManager.setFragmentResultListener(
            "PrintFailureDialog",
            viewLifecycleOwner,
        ) { _, bundle ->
            val status = bundle.getSerializable(PrintFailureDialog.STATUS) as QaRunStatus
            viewModel.onPrintFailed(status)
        }

        binding?.qaLeftStats?.setVisibility(View.VISIBLE)
        binding?.qaLeftStatsTxt?.setVisibility(View.VISIBLE)
        binding?.qaRightStats?.setVisibility(View.VISIBLE)
        binding?.qaRightStatsTxt?.setVisibility(View.VISIBLE)
        // The latest preview view is kept so updateWindowProportion can measure its size.
        viewModel.previewView.observe(viewLifecycleOwner) { previewView : View ->
            this.previewView = previewView
        }

        // label of the left stats
        binding?.qaLeftStatsTxt?.setVisibility(View.VISIBLE);
        binding?.qaLeftStatsTxt?.setText(getString(R.string.required_linebreak_scans));

        // the preview has to be configured before the web box can be set
        viewModel.cameraConfigDone.observe(
            viewLifecycleOwner,
            EventObserver {
                val definition = viewModel.getWebBoxDefinitions()
                // The proportion is clamped to the 0..1 range, so 1.4 becomes 1.0 and -0.2 becomes
                // 0.0.
                updateWindowProportion(definition.proportions.coerceIn(0.0f,1.0f))
                binding?.scanningUi?.setOptions(definition.options.toTypedArray())
            }
        )

        viewModel.instructionString.observe(
            viewLifecycleOwner,
            EventObserver { str ->
                binding?.qaInstruction?.text = str
                // The device vibrates on a new instruction only when auto-read is off, because the
                // user then has to act on it.
                if (viewModel.cameraSpecs.noAutoRead) {
                    binding?.scanningUi?.vibrate()
                }
            }
        )

        viewModel.cameraResult.observe(
            viewLifecycleOwner,
            EventObserver { }
        )

        viewModel.rightScanStats.observe(viewLifecycleOwner) {
            binding?.qaRightStats?.text = it
        }

        viewModel.leftScanStats.observe(viewLifecycleOwner) {
            binding?.qaLeftStats?.text = it
        }

        viewModel.showCommonDialog.observe(
            viewLifecycleOwner,
            EventObserver { type: CommonNetworkDialogTypes ->
                binding?.scanningUi?.vibrate()
                // This is an exhaustive when over the enum, so a new dialog type needs its own
                // message here.
                val message = when (type) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> R.string.network_issue
                    CommonNetworkDialogTypes.LOGOUT -> R.string.logged_out
                    CommonNetworkDialogTypes.ERROR -> R.string.error
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> R.string.api_blocking_issue
                }
                val alertDialog = AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.alert)
                    setMessage(message)
                    setPositiveButton("OK") { _, _ -> }
                    // The view model is told of the dismissal whether the user pressed OK or
                    // closed the dialog some other way.
                    setOnDismissListener { viewModel.onDialogDismissed() }
                }
                alertDialog.show()
            }
        )

        viewModel.showDialog.observe(
            viewLifecycleOwner, EventObserver { type: QaScanningDialogType ->
                val message = when (type) {
                    QaScanningDialogType.ALREADY_SCANNED -> R.string.already_scanned
                    QaScanningDialogType.NOT_IN_WO -> R.string.not_in_work_order
                    QaScanningDialogType.WRONG_CODE_SCANNED -> R.string.wrong_code_scanned
                    QaScanningDialogType.STAGE_COMPLETED -> R.string.stage_completed
                    QaScanningDialogType.SESSION_CLOSED -> R.string.session_closed
                    QaScanningDialogType.RESTART_SESSION_FAILED -> R.string.restart_session_failed
                }
                val alertDialog = AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.alert)
                    setMessage(message)
                    setPositiveButton("OK") { _, _ -> }
                    // Every close path of this alert, including the OK button, reports back
                    // through onDialogDismissed.
                    setOnDismissListener { viewModel.onDialogDismissed() }
                }
                alertDialog.show()
            }
        )

        viewModel.showImageDialog.observe(
            viewLifecycleOwner, EventObserver { type: QaImageDialogType ->
                binding?.scanningUi?.vibrate()
                when (type) {
                    QaImageDialogType.SUCCESSFUL_SCAN -> showTipAndImageDialog2(
                        R.drawable.uncle_tip_idea, null, getString(R.string.successful_scan)
                    )
                    QaImageDialogType.CAPTURE_QUALITY_ISSUE -> showTipAndImageDialog(
                        R.drawable.uncle_tip_idea, R.color.red_text,
                        getString(R.string.capture_quality_issue)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL -> showTipAndImageDialog(
                        R.drawable.uncle_tip_idea2, R.color.red_text,
                        getString(R.string.print_quality_issue)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_CRITICAL -> showTipAndImageDialog(
                        R.drawable.uncle_tip_idea2, R.color.red_text,
                        getString(R.string.print_quality_issue_critical)
                    )
                    QaImageDialogType.PRINT_QUALITY_ISSUE_NORMAL_REACH_2 -> showTipAndImageDialog(
                        R.drawable.uncle_tip_idea2, R.color.red_text,
                        getString(R.string.print_quality_issue_repeated)
                    )
                }
            }
        )

        viewModel.progressEvent.observe(
            viewLifecycleOwner,
            EventObserver { event : QaProgressEvent ->
                when (event) {
                    QaProgressEvent.SHOW_COMMON_PROGRESS -> {
                        binding?.commonProgress?.visibility = View.VISIBLE
                    }
                    QaProgressEvent.HIDE_COMMON_PROGRESS -> {
                        binding?.commonProgress?.visibility = View.GONE
                    }
                    QaProgressEvent.SHOW_ANALYSING -> {
                        binding?.analysingProgress?.visibility = View.VISIBLE
                    }
                    QaProgressEvent.HIDE_ANALYSING -> {
                        binding?.analysingProgress?.visibility = View.GONE
                    }
                    QaProgressEvent.SHOW_SCANNING_PROGRESS -> {
                        binding?.qaProgress?.visibility = View.VISIBLE
                    }
                }
            }
        )



        // Scanning starts on the camera-config event. The `!!` relies on binding being set, which
        // holds while viewLifecycleOwner is active because binding is cleared only in
        // onDestroyView.
        viewModel.cameraConfigDone.observe(
            viewLifecycleOwner,
            EventObserver { _ ->
                viewModel.startScanning(view, binding?.scanningUi!!)
            }
        )

    }

    private fun showTipAndImageDialog(
        @DrawableRes icon: Int?,
        filterColor: Int?,
        message: String
    ) {
        //create the dialog object for displaying the binding view
        val b = AlertDialog.Builder(requireContext())
        // The same inflated dialog view is handed to every dialog built here. A view can have only
        // one parent, so the previous dialog must be gone before this one is shown.
        b.setView(prodDialogBinding?.root)
        val dialog = b.create()

        //fill the binding fields
        prodDialogBinding?.tipsMessage?.text = message
        // A null icon keeps whatever image the shared view held from the last dialog. It is not
        // cleared.
        if (icon != null) {
            prodDialogBinding?.tipImage?.setImageResource(icon)
        }
        // The same applies to a null filter: a tint set by an earlier call stays on the image.
        if (filterColor != null) {
            prodDialogBinding?.tipImage?.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    filterColor
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        //handle the close (X) button on dialogs
        prodDialogBinding?.dismiss?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                dialog.cancel()
            }
        }

        //show dialog and set the on dismiss listener
        dialog.show()
        // The listener is attached after show(). cancel() from the X button still ends in a
        // dismiss, so onDialogDismissed runs for the X button, back and outside taps alike.
        dialog.setOnDismissListener { viewModel.onDialogDismissed() }
    }

    //same flow as showTipAndImageDialog, on the second dialog layout
    private fun showTipAndImageDialog2(
        @DrawableRes icon: Int?,
        filterColor: Int?,
        message: String
    ) {
        //create the dialog object for displaying the binding view
        val b = AlertDialog.Builder(requireContext())
        b.setView(dialog2Mesg?.root)
        val dialog = b.create()

        //fill the binding fields
        dialog2Mesg?.errorMessageTitle?.text = message
        // With a null icon, the image left from the previous dialog on this shared view stays in
        // place.
        if (icon != null) {
            dialog2Mesg?.errorImage?.setImageResource(icon)
        }
        // The SUCCESSFUL_SCAN call passes null here, so any earlier tint on this shared view is
        // kept.
        if (filterColor != null) {
            dialog2Mesg?.errorImage?.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    filterColor
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        //handle the close (X) button on dialogs
        dialog2Mesg?.dismiss?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                dialog.cancel()
            }
        }

        //show dialog and set the on dismiss listener
        dialog.show()
        // Every way of closing the dialog, including cancel(), reaches onDialogDismissed.
        dialog.setOnDismissListener { viewModel.onDialogDismissed() }
    }

}
