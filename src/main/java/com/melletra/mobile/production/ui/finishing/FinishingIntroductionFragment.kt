package com.melletra.mobile.production.ui.finishing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentFinishingIntroductionBinding
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2Binding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class FinishingIntroductionFragment : Fragment() {

  private lateinit var viewModel: FinishingIntroViewModel
  lateinit var binding: FragmentFinishingIntroductionBinding
  private var dialogBinding: TextAndImageDialogLayout2Binding? = null

  private val sharedViewModel: QaSharedViewModel by sharedViewModel()

  /**
   * Observers bind to viewLifecycleOwner, so they stop when the view is destroyed and are
   * re-registered each time the view is recreated.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Shows progress as "text count/batchCount", e.g. 3 of a 10-unit batch reads "... 3/10".
    viewModel.validProgressCount.observe(viewLifecycleOwner) { count ->
      binding.tvFinishedScannedCount.text =
          "${getString(R.string.qa_alldone_progress_text)} ${count}/${sharedViewModel.workOrder.batchCount}"
    }

    viewModel.issuesCount.observe(viewLifecycleOwner) { count ->
      binding.tvCapturedImagesIssues.text = "${getString(R.string.qa_image_issue_selector)} (${count})"
    }

    viewModel.showCommonDialog.observe(
        viewLifecycleOwner,
        EventObserver { commonDialogAttrs ->
          if (dialogBinding == null) {
            // Recreated lazily because onDestroyView clears it; a dialog shown after the view is
            // rebuilt would otherwise dereference null on the next line.
            dialogBinding = TextAndImageDialogLayout2Binding.inflate(layoutInflater, binding.root, false)
          }
          DialogFactory.commonDialogMessage(dialogBinding!!, commonDialogAttrs, context = requireContext())
              .show()
        }
    )

    viewModel.progressEvent.observe(
        viewLifecycleOwner,
        EventObserver { progressEvent ->
          with(binding) {
            when (progressEvent) {
              QaProgressEvent.SHOW_COMMON_PROGRESS -> {
                // One animation instance drives both the panel and its background so they fade in
                // together; the duration is overridden to 100 ms.
                val animation = AnimationUtils.loadAnimation(
                    context, R.anim.fade_in_fast
                ).also {
                  it.duration = 100
                }

                llProgress.isVisible = true
                llProgress.startAnimation(animation)

                // background swallows clicks while progress is shown
                vProgressBg.setOnClickListener { /* swallow all clicks */ }
                // Setting a listener already makes the view clickable; this keeps the intent
                // explicit so touches never reach views underneath.
                vProgressBg.isClickable = true
                vProgressBg.startAnimation(animation)
                vProgressBg.isVisible = true
              }
              QaProgressEvent.HIDE_COMMON_PROGRESS -> {
                // Hiding needs no animation and leaves the click listener in place; an invisible
                // view receives no touches anyway.
                llProgress.isVisible = false
                vProgressBg.isVisible = false
              }
            }
          }
        }
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_finishing_introduction, container, false)
    dialogBinding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)

    binding.scanButton.setOnClickListener(
        IdRequestAction(this)
    )

    // Must run before onActivityCreated, which reads viewModel; the lateinit property would throw
    // if this moved later.
    viewModel = getViewModel {
      val finishingFragmentParams = FinishingFragmentParams()
      parametersOf(finishingFragmentParams)
    }

    (activity as QaNavActivity).supportActionBar?.run {
      title = "${getString(R.string.finishing)} (ID: ${sharedViewModel.workOrder.workOrderId})"
    }

    // Required so onOptionsItemSelected receives the toolbar's home (up) button.
    setHasOptionsMenu(true)

    binding.tvQaSessionId.text = getString(R.string.finishing_session_id, sharedViewModel.currentSessionId.toString())

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Released so the inflated layout, tied to the destroyed view's context, is not held past the
    // view's lifetime.
    dialogBinding = null
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        findNavController().navigateUp()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
