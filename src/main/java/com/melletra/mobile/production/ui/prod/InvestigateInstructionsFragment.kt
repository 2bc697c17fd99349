package com.melletra.mobile.production.ui.prod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.InvestigateInstructionsLayoutBinding
import com.melletra.mobile.production.ui.QaNavActivity

/**
 * What to do after a print failure sent the operator to investigate (the print-failure dialog's
 * "investigate"); Scan goes back to the QA stepper.
 */
class InvestigateInstructionsFragment : Fragment() {

    /**
     * The cast throws if the fragment is hosted outside QaNavActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept only in locals, so onDestroyView has no binding to clear.
        val binding = InvestigateInstructionsLayoutBinding.inflate(inflater, container, false)
        (activity as QaNavActivity).supportActionBar?.title = getString(R.string.investigate)
        binding.scanButton.setOnClickListener {
            // The action id must exist in this fragment's nav graph, or navigate throws
            // IllegalArgumentException.
            findNavController().navigate(R.id.action_investigateInstructionsFragment2_to_qaNavFragment)
        }
        return binding.root
    }
}
