/*
 * Handles a button press in the overview's alert dialogs, with the type fixed at construction
 * choosing the action. Types 0 and 2 finish the hosting activity, 1 opens system settings, and any
 * other value resets the proofsheet through the view model and dismisses the dialog. The which
 * argument is ignored, so the same action runs whichever button this listener is attached to.
 */
package com.melletra.mobile.calibration.ui.other

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class OverviewDialogClickListener(private val fragment: OverviewFragment, private val type: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        when (type) {
            //closing view after submitting
            0 -> {
                fragment.requireActivity().finish()
            }
            //opening settings when connection issue
            1 -> {
                val intent = Intent(Settings.ACTION_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                fragment.requireActivity().startActivity(intent)
            }

            //closing activity when blocking issue
            2 -> {
                fragment.requireActivity().finish()
            }
            //resetting the proofsheet
            else -> {
                fragment.viewModel.resetPS()
                d.dismiss()
            }
        }
    }
}
