/*
 * Shows the substrates of a scanned proofsheet as a vertical list and sets the action bar title
 * from the proofsheet id in the shared calibration view model. onCreateView inflates the binding,
 * builds SubstrateListViewModel with that shared view model and sets up an empty list.
 * onActivityCreated then subscribes to five streams of the list view model. The private helpers
 * act on the binding or on CalibrationActivity. viewModel and binding must be set in onCreateView
 * before onActivityCreated observes.
 */
package com.melletra.mobile.calibration.ui.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.adapter.SubstrateAdapter
import com.melletra.mobile.calibration.databinding.SubstrateListFragmentBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * The fragment shows substrate list for scanned proofsheet
 */
class SubstrateListFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SubstrateListViewModel
    /**
     * Scoped to the host activity through Koin, so other fragments of that activity share this
     * instance.
     */
    val calibSharedViewModel: CalibSharedViewModel by sharedViewModel()
    /**
     * Non-null only between onCreateView and onDestroyView; the helpers use safe calls, so updates
     * arriving after the view is gone do nothing.
     */
    var binding: SubstrateListFragmentBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.substrate_list_fragment, container, false)

        // Koin passes the shared view model as a constructor parameter of the list view model.
        viewModel = getViewModel { parametersOf(calibSharedViewModel) }

        with(binding!!.substrateList) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // Starts with an empty list, so rows appear only after the adapter's updateList is
            // called.
            adapter = SubstrateAdapter(ArrayList<Substrate>(), SubstrateItemClickHandler(this@SubstrateListFragment, 0))

            //set separators lines between items
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        //change ActionBar title
        (activity as CalibrationActivity).supportActionBar?.title =
            getString(R.string.ps_id, calibSharedViewModel.psInfo?.proofsheet?.id)
        // Without this call, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop with the view and do not pile up when the
        // view is recreated. The numbers 0 to 4 are passed to SubstrateListEventHandler unchanged.
        viewModel.listLiveData.observe(viewLifecycleOwner, SubstrateListEventHandler(this, 0))
        // Streams 1 to 4 go through EventObserver, but listLiveData does not, so its latest list
        // is delivered again on each new observation.
        viewModel.emptyList.observe(viewLifecycleOwner, EventObserver(SubstrateListEventHandler(this, 1)))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(SubstrateListEventHandler(this, 2)))
        viewModel.navigationCommands.observe(
            viewLifecycleOwner,
            EventObserver(SubstrateListEventHandler(this, 3))
        )
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(SubstrateListEventHandler(this, 4)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up finishes the whole activity instead of popping the navigation back stack.
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Does nothing if the binding is gone or the adapter is not a SubstrateAdapter.
     */
    private fun updateList(substrates: List<Substrate>) {
        (binding?.substrateList?.adapter as? SubstrateAdapter)?.updateList(substrates)
    }

    private fun label_EmptyList(isEmpty: Boolean) {
        // A false value leaves the current text as it is.
        if (isEmpty) binding?.topText?.text = getString(R.string.no_substrate_for_ps)
    }

    private fun progressEvent(event: ProgressEvent) {
        // Returns quietly when the fragment is detached or its host is another activity. Other
        // ProgressEvent values are ignored.
        val calibrationActivity = activity as? CalibrationActivity ?: return
        when (event) {
            ProgressEvent.SHOW_COMMON_PROGRESS -> calibrationActivity.showProgress()
            ProgressEvent.HIDE_COMMON_PROGRESS -> calibrationActivity.hideProgress()
            else -> Unit
        }
    }

    private fun observeNavigationCommandsLiveEvent(directions: NavDirections) {
        // NavController throws if the directions' action is not valid from the current
        // destination.
        findNavController().navigate(directions)
    }

    private fun showCommonErrorDialog(type: CommonNetworkDialogTypes) {
        val calibrationActivity = activity as? CalibrationActivity ?: return
        when (type) {
            CommonNetworkDialogTypes.NETWORK_ISSUE -> calibrationActivity.showNetworkIssueDialog()
            // LOGOUT logs out at once instead of showing a dialog.
            CommonNetworkDialogTypes.LOGOUT -> calibrationActivity.logout()
            CommonNetworkDialogTypes.ERROR -> calibrationActivity.showErrorDialog()
            CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> calibrationActivity.showApiBlockingIssueDialog()
            else -> Unit
        }
    }

    /**
     * Inner so that it can reach viewModel; the click position and view are ignored.
     */
    inner class SubstrateItemClick : SubstrateAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int, substrate: Substrate) {
            viewModel.substrateItemClicked(substrate)
        }
    }
}
