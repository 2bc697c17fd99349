/*
 * Shows a screen for entering a note and starting a new calibration session for the equipment and
 * substrate already held in the activity-scoped shared view model. onCreateView inflates the
 * layout, fills the labels and action bar title from that shared state, and builds this fragment's
 * own view model with the shared one as a parameter. onActivityCreated runs afterwards and relies
 * on both binding and viewModel being set. It wires the button and routes four view model streams
 * to NewSessionEventHandler, each built with a different integer from 0 to 3.
 */
package com.melletra.mobile.calibration.ui.sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.NewSessionFragmentBinding
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class NewSessionFragment : Fragment() {
    /**
     * Scoped to the hosting activity by Koin, so the selections made on earlier screens are
     * visible here.
     */
    private val sharedViewModel: CalibSharedViewModel by sharedViewModel()
    private lateinit var viewModel: NewSessionViewModel

    /**
     * Nullable so onDestroyView can release the view. The !! calls below assume onCreateView has
     * already assigned it.
     */
    var binding: NewSessionFragmentBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding!!.nextButton.setOnClickListener {
            // Passes null when the input layout has no EditText.
            viewModel.cancelExistingAndCreateNewSession(binding!!.noteInput.editText?.text?.toString())
        }
        viewModel.userEmail.observe(viewLifecycleOwner, NewSessionEventHandler(this, 0))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(NewSessionEventHandler(this, 1)))
        viewModel.goToOverview.observe(viewLifecycleOwner, EventObserver(NewSessionEventHandler(this, 2)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(NewSessionEventHandler(this, 3)))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding: NewSessionFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.new_session_fragment, container, false
        )
        this.binding = binding
        binding.equipment.text = sharedViewModel.equipment?.name
        binding.substrate.text = sharedViewModel.substrate?.name

        // Must run after sharedViewModel is available because it is handed to the new view model
        // as a Koin parameter.
        viewModel = getViewModel { parametersOf(sharedViewModel) }

        (activity as CalibrationActivity).supportActionBar?.show()
        (activity as CalibrationActivity).supportActionBar?.title =
                getString(
                    R.string.ps_id,
                    sharedViewModel.psInfo?.proofsheet?.id
                )

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button closes the whole activity instead of going back to a previous
        // fragment.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
