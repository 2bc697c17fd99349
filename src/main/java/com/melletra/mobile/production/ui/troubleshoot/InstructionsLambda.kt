/*
 * Serves as a no-argument callback for EmergencyQaInstructionsFragment, with its type choosing the
 * result. Type 0 hides the loading layout, shows an error toast and returns Unit. Type 1 returns
 * the work order id argument, and any other type returns Koin parameters that hold the fragment's
 * activity.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.view.View
import android.widget.Toast
import org.koin.core.parameter.parametersOf

// type selects which fragment callback this function serves
class InstructionsLambda(
    private val fragment: EmergencyQaInstructionsFragment,
    private val type:Int
):Function0<Any?>{
    override fun invoke(): Any? {
        return when(type){
            0 ->{
                fragment.binding.progressBar.loadingLayout.visibility = View.GONE
                Toast.makeText(fragment.requireContext(), "Error when try to get prefixes", Toast.LENGTH_LONG)
                    .show()
            }
            1 ->{
                // Yields an empty string both when the fragment has no arguments and when the key
                // is missing.
                fragment.arguments?.getString(
                    "TROUBLESHOOT_WORK_ORDER_ID_KEY", ""
                ) ?: ""
            }
            else->{
                parametersOf(fragment.activity)
            }
        }
    }
}
