/*
 * Reacts to a fragment result on the scanning screen by reading its "action" string. "scan_again"
 * resumes scanning and "investigate" navigates to the investigate instructions screen. A missing
 * action or any other value does nothing, and the request key is not checked.
 */
package com.melletra.mobile.production.ui.finishing

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R

class FinishingResultListener(private val fragment: FinishingScanningFragment) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (result.getString("action")) {
            "scan_again" -> {
                fragment.viewModel.resumeScanning()
            }
            "investigate" -> {
                fragment.findNavController()
                    .navigate(R.id.action_finishingScanningFragment_to_investigateInstructionsFragment)
            }
        }
    }
}
