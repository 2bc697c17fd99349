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

@Suppress("DEPRECATION")
class QaNavFragment : Fragment(),
        QaNavAdapter.OnNavStageClickListener,
        InputDialogFragment.InputDialogListener {

    val TAG: String = QaNavFragment::class.java.simpleName
    /**
     * The view model is built with the shared view model as its parameter; the delegate is lazy,
     * so sharedViewModel is resolved on first access even though it is declared below.
     */
    private val qaNavViewModel: QaNavViewModel by viewModel { parametersOf(sharedViewModel) }
    private val sharedViewModel by sharedViewModel<QaSharedViewModel>()
    private var binding: QaNavFragmentBinding? = null
    private lateinit var finishAnimation: AnimatedVectorDrawable
    private var dialogBinding: TextAndImageDialogLayout2Binding? = null
    private var dialog: AlertDialog? = null
    private lateinit var navAdapter: QaNavAdapter

    /**
     * When the finish checkmark animation ends the hosting activity is closed, so registering this
     * callback ties the end of the QA session to the animation finishing.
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

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.qa_nav_menu, menu)

        (activity as QaNavActivity).supportActionBar?.title = getString(R.string.qa_title)
        // MenuBuilder is restricted API; showing optional icons makes overflow items display their
        // icons.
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
        binding = QaNavFragmentBinding.inflate(inflater, container, false)
        // The dialog layout is inflated once per view and reused by the common dialog and progress
        // dialogs; each use rewrites its title, message and visibility because earlier uses leave
        // their state behind.
        dialogBinding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)

        binding?.let {
            (sharedViewModel.woLiveData.value as? WorkOrder)?.let { currentWorkOrder ->
                it.labelReference.text =
                        String.format(getString(R.string.wo_id), currentWorkOrder._id.toString())
                if (TextUtils.isEmpty(currentWorkOrder.productName))
                    it.externalLabel.text = getString(R.string.value_null)
                else
                    it.externalLabel.text = currentWorkOrder.productName
            }

            it.processStepsList.setHasFixedSize(true)
            it.processStepsList.layoutManager = LinearLayoutManager(context)

            // References
            finishAnimation =
                    (it.qaFinished.checkmarkAnimView.drawable as AnimatedVectorDrawable)
        }

        // binding was just assigned above, so the non-null assertion holds at this point.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty callback consumes back presses while this view is alive, so the system back
        // button does nothing on this screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // to disable back press
        }

        // Steps are built for MAKE_READY; for a continuous print run session this becomes
        // PRESS_RUN inside buildPhaseSteps.
        val steps = buildPhaseSteps(FlexiblePhaseType.MAKE_READY)
        navAdapter = QaNavAdapter(steps, this)

        binding?.let {
            it.processStepsList.adapter = navAdapter
            it.qaSecondaryNotice.visibility =
                    if (sharedViewModel.checkIsMySession(SharedPreferencesHelper(requireContext()).installUuid))
                        View.GONE
                    else
                        View.VISIBLE

            val noticeView = it.qaSecondaryNotice
            val noticeText = noticeView.text?.toString().orEmpty()
            // Text without any bullet is left as plain text; the span pass only runs when at least
            // one bullet is present.
            if (noticeText.contains('•')) {
                // Hanging indent: the first line of a bullet starts at margin 0 and wrapped lines
                // are pushed in by the measured width of "• ", so continuation text lines up under
                // the text after the bullet rather than under the bullet itself.
                val indentPx = noticeView.paint.measureText("• ").toInt()
                val spannableString = SpannableString(noticeText)
                var lineStart = 0
                while (lineStart < noticeText.length) {
                    var lineEnd = noticeText.indexOf('\n', lineStart)
                    // A found newline is kept inside the current line's range (+1) so the span
                    // covers it; the last line without a newline runs to the text end. Empty lines
                    // still advance because lineEnd is always past lineStart.
                    if (lineEnd == -1) lineEnd = noticeText.length else lineEnd += 1
                    // lineStart is always below length here, so indexing is in range; only lines
                    // whose very first character is the bullet get the margin span, and a leading
                    // space before the bullet disables it.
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
            it.completeQaBtn.setOnClickListener(QaNavSubmitClickListener(this))
        }

        // Registered on every view creation; finishAnimation is assigned in onCreateView, so this
        // must run after that point or the lateinit access throws.
        finishAnimation.registerAnimationCallback(animationCallback)

        // Observe optics help dialog requests
        qaNavViewModel.showOpticsInstructions.observe(viewLifecycleOwner, Observer { workOrder ->
            val targetAngle = workOrder?.autoIrTargetAngle?.toDouble() ?: 45.0
            val message = String.format(
                    getString(R.string.scanner_alignment_instructions),
                    targetAngle,
                    targetAngle
            )

            // Only one dialog is tracked at a time: any dialog still showing is dismissed before
            // the field is replaced, otherwise the old one would be left on screen with no
            // reference to close it.
            dialog?.dismiss()
            dialog = AlertDialog.Builder(requireContext()).apply {
                setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                setPositiveButton(R.string.ok) { _, _ -> }
                setCancelable(false)
            }.create().also { it.show() }
        })

        sharedViewModel.finishingComplete.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    binding?.apply {
                        qaFinished.qaFinishedContainerView.visibility = View.VISIBLE
                        finishAnimation.start()
                        Toast.makeText(
                                context,
                                getString(R.string.qa_finished),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })

        qaNavViewModel.navigateToScanning.observe(
                viewLifecycleOwner,
                EventObserver { navigateData ->
                    navigateData?.let {
                        when (navigateData.fragment) {
                            QaScanningFragment::class.java -> findNavController().navigate(
                                    R.id.action_qaNavFragment_to_qaScanningFragment,
                                    navigateData.bundle
                            )
                            QaScanningPlateMountFragment::class.java -> findNavController().navigate(
                                    R.id.action_qaNavFragment_to_qaScannerPlateMountFragment,
                                    navigateData.bundle,
                                    navigateData.navOptions
                            )
                            QaLiveQualityFragment::class.java -> findNavController().navigate(
                                    R.id.action_qaNavFragment_to_qaLiveQualityFragment,
                                    navigateData.bundle,
                                    navigateData.navOptions
                            )
                        }
                    }
                })

        qaNavViewModel.showCommonDialog.observe(
                viewLifecycleOwner,
                EventObserver { dialogConfig ->
                    dialogConfig?.let {
                        dialog?.dismiss()
                        dialogBinding?.apply {
                            textTitle.text = it.title
                            textMessage.text = HtmlCompat.fromHtml(
                                    it.message, HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            // The shared dialog view gets its icon set here, while progress states
                            // hide imageTop; a later common dialog therefore depends on this line
                            // running for the icon to show.
                            imageTop.setImageResource(it.icon)
                        }

                        dialog = AlertDialog.Builder(requireActivity())
                                .apply {
                                    setView(dialogBinding?.root)
                                    setPositiveButton(it.positiveBtnLabel) { _, _ ->
                                        it.positiveBtnLabelListener.invoke()
                                    }
                                    setNeutralButton(it.neutralBtnLabel) { _, _ ->
                                        it.neutralBtnLabelListener.invoke()
                                    }
                                    setNegativeButton(it.negativeBtnLabel) { _, _ ->
                                        it.negativeBtnLabelListener.invoke()
                                    }
                                    setCancelable(false)
                                }
                                .create()
                                .apply {
                                    show()
                                    // The window background is replaced with an empty bitmap
                                    // drawable after show, so the custom layout draws its own
                                    // background instead of the default dialog frame.
                                    window?.setBackgroundDrawable(
                                            BitmapDrawable(
                                                    resources,
                                                    null as Bitmap?
                                            )
                                    )
                                }
                    }
                })

        qaNavViewModel.showDialog.observe(viewLifecycleOwner, EventObserver { showDialog ->
            if (showDialog) {
                dialog?.dismiss()
                dialog = AlertDialog.Builder(requireActivity())
                        .setView(R.layout.loading_dialog)
                        .setCancelable(false)
                        .create()
                        .apply {
                            setCanceledOnTouchOutside(false)
                            window?.setBackgroundDrawable(
                                    BitmapDrawable(
                                            requireContext().resources,
                                            null as Bitmap?
                                    )
                            )
                        }
                dialog?.apply {
                    show()
                    // The loading dialog is handed to removeDelay right after showing; when the
                    // event is false the same field goes through removeDelay with true instead of
                    // a direct dismiss.
                    removeDelay(this)
                }
            } else {
                removeDelay(dialog, true)
            }
        })

        qaNavViewModel.showCompletedSessionError.observe(
                viewLifecycleOwner,
                EventObserver {
                    val mySessionInProgress = sharedViewModel.findMySessionId(requireContext())
                    MessageManager.alertAnotherSessionInProcess(
                            context,
                            mySessionInProgress,
                            sharedViewModel.currentFlexibleQASession.value?.session?.id
                    )
                })

        qaNavViewModel.showQaFinished.observe(viewLifecycleOwner, EventObserver {
            sharedViewModel.finishQaSession()
        })

        qaNavViewModel.progressEvent.observe(viewLifecycleOwner, EventObserver { progress ->
            progress?.let { command ->
                dialog?.dismiss()
                // Each progress event replaces the current dialog; HideProgress returns before
                // assignment, so it only dismisses the previous dialog and leaves the field
                // pointing at it.
                dialog = when (command) {
                    is ProgressEvent.ProgressState -> {
                        dialogBinding?.apply {
                            textTitle.text = command.title
                            textMessage.text = getString(R.string.loading_message)
                            loadingLayout.visibility = View.VISIBLE
                            imageTop.visibility = View.GONE
                        }

                        AlertDialog.Builder(requireActivity())
                                .setView(dialogBinding?.root)
                                .setCancelable(false)
                                .setNegativeButton(R.string.cancel) { _, _ ->
                                    command.negativeCallBack.invoke()
                                    // Clearing the field after the button runs means the later
                                    // dismiss in onDestroyView or the next event does nothing for
                                    // this closed dialog.
                                    dialog = null
                                }
                                .create()
                    }

                    is ProgressEvent.DialogProgressState -> {
                        dialogBinding?.apply {
                            this.textTitle.text = command.title
                            textMessage.text = getString(R.string.loading_message)
                            loadingLayout.visibility = View.VISIBLE
                            imageTop.visibility = View.GONE
                        }

                        AlertDialog.Builder(requireActivity())
                                .setView(dialogBinding?.root)
                                .setCancelable(false)
                                .create()
                    }

                    is ProgressEvent.HideProgress -> return@EventObserver

                    is ProgressEvent.ProgressError -> {
                        dialogBinding?.apply {
                            textTitle.text = command.title
                            textMessage.text = command.message
                            loadingLayout.visibility = View.GONE
                            imageTop.visibility = View.GONE
                        }

                        AlertDialog.Builder(requireActivity())
                                .setView(dialogBinding?.root)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    dialog = null
                                }
                                .create()
                    }

                    is ProgressEvent.ProgressImageState -> {
                        // image is only assigned inside the binding block; if dialogBinding is
                        // null here, reading it in also throws because the lateinit was never set.
                        lateinit var image: ImageView
                        dialogBinding?.apply {
                            textTitle.text = command.title
                            // This state hides the message and uses the large image, and the state
                            // persists in the reused binding; other states set textMessage text
                            // but do not make it visible again.
                            textMessage.visibility = View.GONE
                            loadingLayout.visibility = View.GONE
                            image = imageTopLarge
                        }

                        AlertDialog.Builder(requireActivity())
                                .setView(dialogBinding?.root)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    dialog = null
                                }
                                .create()
                                .also {
                                    // The icon is set after create, on the view captured from the
                                    // reused binding.
                                    image.setImageResource(command.icon)
                                }
                    }
                }

                dialog?.show()
            }
        })

        sharedViewModel.currentFlexibleQASession.observe(viewLifecycleOwner, Observer { session ->
            qaNavViewModel.onSession(session)
        })

        sharedViewModel.nextPhaseInfo.observe(viewLifecycleOwner, Observer { nextPhaseInfo ->
            nextPhaseInfo?.let { info ->
                if (info.wordOrderNumbers.isEmpty()) {
                    binding?.apply {
                        labelSessionPhase.visibility = View.GONE
                        submitCombinedSessionLl.visibility = View.GONE
                        bottomBar.visibility = View.GONE
                        labelQAEdu.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * Dialogs and both bindings are released with the view so that they do not hold the destroyed
     * view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null

        binding = null
        dialogBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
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
     * The input dialog's tag picks which value the number is for; an unknown tag is ignored.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, input: Long) {
        val tag = dialog.tag
        when (tag) {
            "impositions" -> qaNavViewModel.setImpositions(input)
            "impositions_for_r" -> qaNavViewModel.setImpositionsForR(input)
            "submit" -> qaNavViewModel.submitWorkOrder(input)
        }
    }

    override fun onDialogNegativeClick(dialog: DialogFragment) {
        dialog.dismiss()
    }

    override fun onStageClick(view: View, position: Int) {
        qaNavViewModel.handleNavigationClick(requireContext(), position)
    }

    /**
     * Data is reloaded on every resume, including when returning from the scanning screens.
     */
    override fun onResume() {
        super.onResume()
        qaNavViewModel.loadData()
    }

    /**
     * Builds the stepper list: stage items alternate with SIMPLE_TRANSITION connectors, so a full
     * list has seven entries, stages at even positions 0, 2, 4, 6.
     */
    private fun buildPhaseSteps(phase: FlexiblePhaseType): ArrayList<QaNavUiModel> {
        val isMySession = sharedViewModel.checkIsMySession(SharedPreferencesHelper(requireContext()).installUuid)
        // A continuous print run session skips make ready and referencing: MAKE_READY is shown as
        // PRESS_RUN, with both earlier stages locked.
        val effectivePhase = if (
                sharedViewModel.isContinuousPrintRunSession &&
                phase == FlexiblePhaseType.MAKE_READY
        ) {
            FlexiblePhaseType.PRESS_RUN
        } else {
            phase
        }
        val steps = ArrayList<QaNavUiModel>()

        // When the session is not this device's, only a single active finishing step is shown, and
        // the phase is ignored.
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

            // Press run and finishing share one layout in which both later stages are active at
            // once.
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

        return steps
    }


}
