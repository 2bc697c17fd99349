package com.melletra.mobile.production.ui.troubleshoot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentEmergencyQaWarningBinding

/**
 * Warns that emergency QA replaces production QA; proceeding records the start and opens the
 * instructions, passing on the arguments (the work-order id, when there is one).
 */
class EmergencyQaWarningFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEmergencyQaWarningBinding.inflate(inflater, container, false)
        binding.proceedButton.setOnClickListener {
            // Recorded on every tap, before navigating.
            SentryUtil.captureEvent(SentryUtil.EVENT_NAME_TROUBLESHOOT.EMERGENCY_QA_START)
            // The arguments may be null; they are passed on unchanged so the instructions see the
            // same work-order id.
            findNavController().navigate(R.id.action_emergencyQaWarning_to_emergencyQaInstructions, arguments)
        }
        return binding.root
    }
}
