/*
 * Shows the finishing introduction screen. It inflates a data-bound layout and a separate dialog
 * layout, gets a screen view model through Koin and a view model shared with the activity, and
 * fills the action bar title and session label from the shared model's work order and session. The
 * scan button's clicks go to a navigation listener. Each of the view model's four streams is
 * observed with a callback tagged 0 to 3. The view model is created in onCreateView, which the
 * fragment lifecycle runs before onActivityCreated, so it is set before the observers use it.
 */
package com.melletra.mobile.production.ui.finishing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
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

class FinishingIntroductionFragment : Fragment() {

  private lateinit var viewModel: FinishingIntroViewModel
  lateinit var binding: FragmentFinishingIntroductionBinding
  /**
   * Nullable so it can be released in onDestroyView, when the view is torn down.
   */
  var dialogBinding: TextAndImageDialogLayout2Binding? = null

  /**
   * The lazy delegate is kept as its own field and also backs sharedViewModel, so both resolve the
   * same instance shared with the activity.
   */
  @JvmField val sharedViewModelLazy = sharedViewModel<QaSharedViewModel>()
  private val sharedViewModel: QaSharedViewModel by sharedViewModelLazy

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The last
    // two streams go through EventObserver.
    viewModel.validProgressCount.observe(viewLifecycleOwner, Observer(FinishingIntroCallback(this, 0)))
    viewModel.issuesCount.observe(viewLifecycleOwner, Observer(FinishingIntroCallback(this, 1)))
    viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(FinishingIntroCallback(this, 2)))
    viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(FinishingIntroCallback(this, 3)))
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_finishing_introduction, container, false)
    // Inflated against the container but not attached to it, so it stays apart from the main
    // layout.
    dialogBinding = TextAndImageDialogLayout2Binding.inflate(inflater, container, false)

    binding.scanButton.setOnClickListener(
        FinishingIntroductionNavListener(this)
    )

    viewModel = getViewModel(parameters = FinishingFragmentParams(this, 0))

    (activity as QaNavActivity).supportActionBar?.run {
      // The title is the finishing string followed by the work order id, such as "(ID: 42)" for id
      // 42.
      title = "${getString(R.string.finishing)} (ID: ${sharedViewModel.workOrder.workOrderId})"
    }

    // Without this call the fragment would not receive the toolbar's home item in
    // onOptionsItemSelected.
    setHasOptionsMenu(true)

    binding.tvQaSessionId.text = getString(R.string.finishing_session_id, sharedViewModel.currentSessionId.toString())

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    dialogBinding = null
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Returning true marks the home click as handled. Any other item falls through to the
      // superclass.
      android.R.id.home -> {
        findNavController().navigateUp()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
