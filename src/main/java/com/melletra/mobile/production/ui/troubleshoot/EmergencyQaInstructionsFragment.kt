/*
 * Shows the emergency QA instructions. Proceed shows a spinner and asks the view model for the
 * custom prefixes. When they arrive, the fragment hides the spinner and navigates to the emergency
 * scan, passing the work-order id and the prefixes. The view model's parameters and the work-order
 * id both come from InstructionsLambda calls made in onCreateView.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentEmergencyQaInstructionsBinding
import com.melletra.mobile.production.defs.TroubleShootConstants
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * The scan instructions; proceeding fetches the custom prefixes, then opens the emergency scan
 * with the work-order id and the prefixes.
 */
class EmergencyQaInstructionsFragment : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEmergencyQaInstructionsBinding
    private lateinit var viewModel: EmergencyQaInstructionsViewModel
    /**
     * Written only here; others get the read-only LiveData below.
     */
    private val _workOrderId = MutableLiveData<String?>()
    val workOrderId: LiveData<String?> get() = _workOrderId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEmergencyQaInstructionsBinding.inflate(inflater, container, false)
        // The InstructionsLambda result for code 2 is cast to Koin's ParametersHolder and passed
        // as the view model's parameters; any other type throws ClassCastException.
        viewModel = getViewModel(parameters = { InstructionsLambda(this, 2)() as ParametersHolder })
        // The result for code 1 must be a String; the cast throws otherwise.
        _workOrderId.value = InstructionsLambda(this, 1)() as String
        // The payload is the prefixes, sent along with the current work-order id under the
        // troubleshoot keys that the scan screen reads.
        viewModel.gotPrefixes.observe(viewLifecycleOwner, EventObserver {
            binding.progressBar.loadingLayout.visibility = View.GONE
            val args = bundleOf(
                TroubleShootConstants.TROUBLESHOOT_WORK_ORDER_ID_KEY to workOrderId.value,
                TroubleShootConstants.TROUBLESHOOT_PREFIXES_ID_KEY to it,
            )
            findNavController().navigate(R.id.action_emergencyQaInstructions_to_emergencyQaScan, args)
        })
        // A prefix failure runs InstructionsLambda with code 0.
        viewModel.prefixesError.observe(viewLifecycleOwner, EventObserver { InstructionsLambda(this, 0)() })
        binding.proceedButton.setOnClickListener {
            // The spinner stays visible until gotPrefixes hides it.
            binding.progressBar.loadingLayout.visibility = View.VISIBLE
            viewModel.getCustomPrefixes()
        }
        return binding.root
    }
}
