/*
 * Runs the button action of a scanning-screen dialog, picked by the number fixed at construction:
 * 0 finishes the activity, 1–5 resume scanning and dismiss, 6 opens system settings, and any other
 * number navigates back.
 */
package com.melletra.mobile.qa_authentication.ui

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.navigation.fragment.findNavController

class ScanningDialogButtonListener(val fragment: ScanningFragment, val action: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        when (action) {
            0 -> fragment.requireActivity().finish()
            in 1..5 -> {
                fragment.viewModel.resumeScanning()
                d.dismiss()
            }
            6 -> {
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from settings.
                val intent = Intent(Settings.ACTION_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                fragment.requireActivity().startActivity(intent)
            }
            else -> {
                if (!fragment.findNavController().navigateUp()) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
