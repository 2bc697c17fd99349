/*
 * Shows the QA stage stepper for the current work order. The header comes from the shared view
 * model's work order, and the RecyclerView rows come from buildPhaseSteps. Stage taps, submit
 * clicks and input-dialog results are handed to QaNavViewModel. Every LiveData observer and the
 * back-press callback forward to QaNavFragmentLambda with an index, so that class holds the
 * reactions. When the checkmark animation registered in onViewCreated ends, the host activity is
 * finished. Bindings and the dialog are released in onDestroyView, and the view model reloads its
 * data on each onResume.
 */
package com.melletra.mobile.production.ui.qanav

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.R
import com.melletra.mobile.production.adapter.QaNavAdapter
import com.melletra.mobile.production.data.QaNavUiModel
import com.melletra.mobile.production.databinding.QaNavFragmentBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.view.widget.InputDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

// A value of -1 leaves the current tint unchanged.
@BindingAdapter("changeImageResourceTint")
fun changeImageResourceTint(view: ImageView, value: Int) {
    if (value != -1) {
        // value is treated as a color resource id, such as R.color.dark_gray. It is resolved
        // through the view's context and applied as a color filter over the image.
        view.setColorFilter(ContextCompat.getColor(view.context, value))
    }
}

/**
 * Silences warnings from the deprecated Fragment options-menu API: setHasOptionsMenu,
 * onCreateOptionsMenu and onOptionsItemSelected.
 */
@Suppress("DEPRECATION")
class QaNavFragment : Fragment(),
        QaNavAdapter.OnNavStageClickListener,
        InputDialogFragment.InputDialogListener {

    val TAG: String = QaNavFragment::class.java.simpleName
    /**
     * Koin scopes this view model to the fragment and builds its parameters from
     * QaNavParametersProvider given this fragment.
     */
    val qaNavViewModel: QaNavViewModel by viewModel(parameters = QaNavParametersProvider(this))
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so its work order and
     * session state are the same objects other fragments of that activity see.
     */
    val sharedViewModel by sharedViewModel<QaSharedViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: QaNavFragmentBinding? = null
    /**
     * Assigned in onCreateView from the checkmark view's drawable. onViewCreated registers
     * animationCallback on it, so it must be set before then.
     */
    lateinit var finishAnimation: AnimatedVectorDrawable
    /**
     * Inflated with the main view but never attached to the container. It is cleared in
     * onDestroyView together with binding.
     */
    var errorDialogBinding: TextAndImageDialogLayout2Binding? = null
    var refWarningDialog: AlertDialog? = null
    /**
     * Dismissed and cleared in onDestroyView so it does not outlive the view.
     */
    private var dialog: AlertDialog? = null
    lateinit var navAdapter: QaNavAdapter

    /**
     * Ends the whole host activity, not just this fragment, once the finish animation stops. The
     * safe call skips this if the fragment is already detached.
     */
    private val animationCallback = object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable) {
            super.onAnimationEnd(drawable)
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Inflates qa_nav_menu and sets the action bar title through the host cast to QaNavActivity,
     * so any other host activity makes the cast throw. The restricted MenuBuilder API is used to
     * show icons on overflow items.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.qa_nav_menu, menu)

        (activity as QaNavActivity).supportActionBar?.title = getString(R.string.qa_title)
        // Only the library's MenuBuilder exposes setOptionalIconsVisible; any other Menu type is
        // left as is.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Inflated without attaching, because the fragment manager attaches the returned root
        // itself.
        binding = QaNavFragmentBinding.inflate(inflater, container, false)
        errorDialogBinding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)

        // binding was set on the line above, so this block always runs. The safe cast leaves the
        // header labels untouched when the work order is null or not a WorkOrder. The block also
        // captures finishAnimation, so the checkmark image must hold an AnimatedVectorDrawable or
        // the cast throws.
        binding?.let {
            (sharedViewModel.woLiveData.value as? WorkOrder)?.let { currentWorkOrder ->
                it.labelReference.text =
                        String.format(getString(R.string.wo_id), currentWorkOrder._id.toString())
                // TextUtils.isEmpty is true for both null and "", and either case shows the
                // value_null string.
                if (TextUtils.isEmpty(currentWorkOrder.productName))
                    it.externalLabel.text = getString(R.string.value_null)
                else
                    it.externalLabel.text = currentWorkOrder.productName
            }

            // Item changes are not expected to resize the list, so RecyclerView can skip
            // remeasuring it.
            it.processStepsList.setHasFixedSize(true)
            it.processStepsList.layoutManager = LinearLayoutManager(context)

            // References
            finishAnimation =
                    (it.qaFinished.checkmarkAnimView.drawable as AnimatedVectorDrawable)
        }

        // Non-null here because it was assigned earlier in this method.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed with the view. The callback
        // object itself is passed to QaNavFragmentLambda index 0, which lets that code disable it
        // or inspect it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            QaNavFragmentLambda(0, this@QaNavFragment)(this)
        }

        // The first list is always requested for MAKE_READY. buildPhaseSteps may still turn that
        // into the PRESS_RUN layout for continuous print run sessions, or into a single Finishing
        // node when the session is not this install's.
        val steps = buildPhaseSteps(FlexiblePhaseType.MAKE_READY)
        navAdapter = QaNavAdapter(steps, this)

        binding?.let {
            it.processStepsList.adapter = navAdapter
            // The secondary notice is hidden when the session belongs to this device's installUuid
            // and shown for anyone else's session.
            it.qaSecondaryNotice.visibility =
                    if (sharedViewModel.checkIsMySession(SharedPreferencesHelper(requireContext()).installUuid))
                        View.GONE
                    else
                        View.VISIBLE

            val noticeView = it.qaSecondaryNotice
            val noticeText = noticeView.text?.toString().orEmpty()
            // Gives bullet lines a hanging indent so wrapped text lines up after "• ". For
            // "Intro\n• a\n• b", the line "Intro\n" spans 0–6 and gets no span. "• a\n" spans 6–10
            // and "• b" spans 10–13, and each gets LeadingMarginSpan.Standard(0, indentPx): no
            // indent on its first line and indentPx on wrapped lines. Text without any '•' keeps
            // its plain form.
            if (noticeText.contains('•')) {
                // Measured with the notice's own paint, so the indent matches the width of "• " at
                // the view's font size.
                val indentPx = noticeView.paint.measureText("• ").toInt()
                val spannableString = SpannableString(noticeText)
                var lineStart = 0
                while (lineStart < noticeText.length) {
                    var lineEnd = noticeText.indexOf('\n', lineStart)
                    // The newline is kept in the current range, so the next line starts right
                    // after it. The last line runs to the text length. lineEnd is always greater
                    // than lineStart, so the loop ends.
                    if (lineEnd == -1) lineEnd = noticeText.length else lineEnd += 1
                    // lineStart is below the length here, so indexing is in range. An empty line
                    // reads '\n' and gets no span.
                    val firstChar = noticeText[lineStart]
                    if (firstChar == '•') {
                        spannableString.setSpan(
                                LeadingMarginSpan.Standard(0, indentPx),
                                lineStart,
                                lineEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    lineStart = lineEnd
                }
                noticeView.text = spannableString
            }
            // The submit button's behaviour lives in QaNavSubmitClickListener, which is given this
            // fragment.
            it.completeQaBtn.setOnClickListener(QaNavSubmitClickListener(this))
        }

        // Registered on every onViewCreated against the drawable captured in onCreateView.
        // Finishing the activity depends on this callback.
        finishAnimation.registerAnimationCallback(animationCallback)

        val qaNavFragment = this
        // Each of these ten observers is bound to viewLifecycleOwner, so it stops with the view
        // and is registered again on the next onViewCreated. Each forwards its value to
        // QaNavFragmentLambda with its own index from 1 to 10; index 0 is the back callback.
        qaNavViewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(1, qaNavFragment)(it) })
        sharedViewModel.currentFlexibleQASession.observe(viewLifecycleOwner, Observer { QaNavFragmentLambda(2, qaNavFragment)(it) })
        sharedViewModel.nextPhaseInfo.observe(viewLifecycleOwner, Observer { QaNavFragmentLambda(3, qaNavFragment)(it) })
        qaNavViewModel.showOpticsInstructions.observe(viewLifecycleOwner, Observer { QaNavFragmentLambda(4, qaNavFragment)(it) })
        sharedViewModel.finishingComplete.observe(viewLifecycleOwner, Observer { QaNavFragmentLambda(5, qaNavFragment)(it) })
        qaNavViewModel.navigateToScanning.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(6, qaNavFragment)(it) })
        qaNavViewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(7, qaNavFragment)(it) })
        qaNavViewModel.showDialog.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(8, qaNavFragment)(it) })
        qaNavViewModel.showCompletedSessionError.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(9, qaNavFragment)(it) })
        qaNavViewModel.showQaFinished.observe(viewLifecycleOwner, EventObserver { QaNavFragmentLambda(10, qaNavFragment)(it) })
    }

    /**
     * The fragment can outlive its view, for example on the back stack. Clearing the dialog and
     * both bindings here keeps them from holding views that are already gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null

        binding = null
        errorDialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu id navigates through a fixed nav-graph action and returns true. Home goes to
        // the session list through an action rather than popping the back stack. Unknown ids fall
        // to the superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigate(R.id.action_qaNavFragment_to_sessionListPage)
                true
            }

            R.id.workorderStats -> {
                findNavController().navigate(R.id.action_qaNavFragment_to_workorderStats)
                true
            }

            R.id.adjustPara -> {
                findNavController().navigate(R.id.action_qaNavFragment_to_adjustPara)
                true
            }

            R.id.workorderDetails -> {
                findNavController().navigate(R.id.action_qaNavFragment_to_workorderDetails)
                true
            }

            R.id.wo_verify -> {
                findNavController().navigate(R.id.action_qaNavFragment_to_workOrderVerify)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Routes the numeric input by the dialog's tag: "impositions", "impositions_for_r" or
     * "submit". A dialog with any other tag, or none, has its input ignored.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, input: Long) {
        val tag = dialog.tag
        when (tag) {
            "impositions" -> qaNavViewModel.setImpositions(input)
            "impositions_for_r" -> qaNavViewModel.setImpositionsForR(input)
            "submit" -> qaNavViewModel.submitWorkOrder(input)
        }
    }

    /**
     * Only closes the dialog; no view model state changes.
     */
    override fun onDialogNegativeClick(dialog: DialogFragment) {
        dialog.dismiss()
    }

    override fun onStageClick(view: View, position: Int) {
        // The view model decides what a tap does, given only a context and the adapter position
        // reported by QaNavAdapter.
        qaNavViewModel.handleNavigationClick(requireContext(), position)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the menu destinations, so the data is
        // fetched again each time the screen comes back.
        qaNavViewModel.loadData()
    }

    /**
     * Builds a fresh list for the stepper. For this install's session it holds four stage nodes
     * (Make Ready, Referencing, Press Run, Finishing) with a SIMPLE_TRANSITION entry between each
     * pair, seven entries in all. For anyone else's session it holds one Finishing node. Example:
     * a continuous print run session asked for MAKE_READY takes the PRESS_RUN branch. There Make
     * Ready and Referencing are LOCKED with checkmarks, and Press Run and Finishing are ACTIVE and
     * pulsing.
     */
    fun buildPhaseSteps(phase: FlexiblePhaseType): ArrayList<QaNavUiModel> {
        val isMySession = sharedViewModel.checkIsMySession(SharedPreferencesHelper(requireContext()).installUuid)
        // Only MAKE_READY is remapped; every other phase passes through unchanged, even in
        // continuous print run sessions.
        val effectivePhase = if (
                sharedViewModel.isContinuousPrintRunSession &&
                phase == FlexiblePhaseType.MAKE_READY
        ) {
            FlexiblePhaseType.PRESS_RUN
        } else {
            phase
        }
        val steps = ArrayList<QaNavUiModel>()

        // For a session that isn't this install's, the requested phase is ignored and the list
        // holds only an ACTIVE, pulsing Finishing node.
        if (!isMySession) {
            steps.add(
                    QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                            .background(R.drawable.circle_selector)
                            .icon(R.drawable.ic_triangle)
                            .title(R.string.finishing)
                            .status(R.string.enter_to_scan)
                            .isPulseEnabled(true)
                            .build()
            )
            return steps
        }

        when (effectivePhase) {
            // Both Make Ready and Referencing are ACTIVE here, while Press Run and Finishing are
            // INACTIVE in dark gray.
            FlexiblePhaseType.MAKE_READY -> {
                // Make Ready - ACTIVE with pulse
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .title(R.string.make_ready)
                                .build()
                )

                // A SIMPLE_TRANSITION entry carries no attributes. It only separates two stage
                // nodes.
                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Referencing - ACTIVE with pulse
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .title(R.string.referencing)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Press Run, Finishing - INACTIVE
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.press_run)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.finishing)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )
            }

            // Make Ready becomes LOCKED with the ready status, and only Referencing is ACTIVE.
            FlexiblePhaseType.REFERENCING -> {
                // Make Ready - LOCKED
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.LOCKED)
                                .background(R.drawable.circle)
                                .icon(R.drawable.ic_checkmark)
                                .title(R.string.make_ready)
                                .status(R.string.ready)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Referencing - ACTIVE with pulse
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .title(R.string.referencing)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Press Run, Finishing - INACTIVE
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.press_run)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.finishing)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )
            }

            // PRESS_RUN and FINISHING share one layout. The first two stages are LOCKED, and both
            // remaining stages are ACTIVE at once.
            FlexiblePhaseType.PRESS_RUN, FlexiblePhaseType.FINISHING -> {
                // Make Ready - LOCKED
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.LOCKED)
                                .background(R.drawable.circle)
                                .icon(R.drawable.ic_checkmark)
                                .title(R.string.make_ready)
                                .status(R.string.ready)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Referencing - LOCKED with checkmark
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.LOCKED)
                                .background(R.drawable.circle)
                                .icon(R.drawable.ic_checkmark)
                                .title(R.string.referencing)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Press Run and Finishing - both ACTIVE with pulse
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .title(R.string.press_run)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .title(R.string.finishing)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .build()
                )
            }

            else -> {
                // Make Ready - ACTIVE with pulse, the rest INACTIVE
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.ACTIVE)
                                .background(R.drawable.circle_selector)
                                .icon(R.drawable.ic_triangle)
                                .title(R.string.make_ready)
                                .status(R.string.enter_to_scan)
                                .isPulseEnabled(true)
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                // Any phase without its own branch lands here. Unlike the MAKE_READY branch,
                // Referencing is INACTIVE, so only Make Ready is ACTIVE.
                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.referencing)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.press_run)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )

                steps.add(QaNavUiModel.Builder(QaNavUiModel.Type.SIMPLE_TRANSITION).build())

                steps.add(
                        QaNavUiModel.Builder(QaNavUiModel.Type.INACTIVE)
                                .background(R.drawable.circle)
                                .title(R.string.finishing)
                                .textColour(ContextCompat.getColor(requireContext(), R.color.dark_gray))
                                .build()
                )
            }
        }

        // A new list is returned on each call, so the caller can hand it to an adapter without
        // sharing it with earlier results.
        return steps
    }


}
