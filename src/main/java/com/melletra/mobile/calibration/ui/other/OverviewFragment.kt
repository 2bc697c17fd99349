/*
 * Shows an overview screen as a five-column grid backed by an OverviewViewModel created for this
 * fragment. onCreateView inflates the binding, builds the view model, requests scans, installs an
 * empty grid adapter and sets the toolbar title from the shared view model. onActivityCreated,
 * which runs after onCreateView, attaches the button listener and the LiveData observers. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.melletra.mobile.calibration.ui.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.adapter.ProofsheetAdapter
import com.melletra.mobile.calibration.databinding.OverviewFragmentBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OverviewFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OverviewViewModel
    val sharedViewModel: CalibSharedViewModel by sharedViewModel()

    /**
     * Nullable so onDestroyView can drop the view hierarchy; each !! access throws if it runs
     * outside the view's lifetime.
     */
    var binding: OverviewFragmentBinding? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        viewModel.showOpticsText.observe(viewLifecycleOwner, OverviewStateObserver(this, 0))

        /** Listeners */
        binding!!.nextButton.setOnClickListener(FragmentClickListener(this, 1))

        /** Observers */
        viewModel.list.observe(viewLifecycleOwner, OverviewStateObserver(this, 1))
        // These LiveData sources are observed through EventObserver, while list and showOpticsText
        // are observed directly.
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(OverviewStateObserver(this, 2)))
        viewModel.setSubmittable.observe(viewLifecycleOwner, EventObserver(OverviewStateObserver(this, 3)))
        viewModel.showDialog.observe(viewLifecycleOwner, EventObserver(OverviewStateObserver(this, 4)))
        viewModel.gotToScan.observe(viewLifecycleOwner, EventObserver(OverviewStateObserver(this, 5)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(OverviewStateObserver(this, 6)))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ps_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.overview_fragment, container, false)

        // Koin scopes this view model to the fragment, unlike sharedViewModel, and passes the
        // parameters built by CalibSharedParamsProvider.
        viewModel = getViewModel(parameters = CalibSharedParamsProvider(this, 0))

        // Runs before the list observer is attached in onActivityCreated; LiveData still delivers
        // the latest value once observation starts.
        viewModel.getScans()
        // Five cells per row.
        binding!!.codeGrid.layoutManager = GridLayoutManager(requireContext(), 5)
        // Starts empty.
        binding!!.codeGrid.adapter = ProofsheetAdapter(ArrayList())

        (activity as CalibrationActivity).supportActionBar?.title = getString(R.string.ps_id, sharedViewModel.psInfo?.proofsheet?.id)

        // Without this call, onCreateOptionsMenu is not invoked and the menu never appears.
        setHasOptionsMenu(true)

        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Returns true so the up press is consumed here.
                findNavController().navigateUp()
                return true
            }
            R.id.rest_ps -> {
                // The dialog only asks; OK goes to OverviewDialogClickListener and cancel to
                // DismissClickListener. This branch does not return, so it falls through to the
                // super call.
                MaterialAlertDialogBuilder(requireContext(), com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default)
                    .setTitle(getString(R.string.reset_session))
                    .setPositiveButton(
                        getString(android.R.string.ok),
                        OverviewDialogClickListener(this, 3)
                    )
                    .setNegativeButton(getString(android.R.string.cancel), DismissClickListener(0))
                    .show()
            }
        }

        return super.onOptionsItemSelected(item)

    }

}
