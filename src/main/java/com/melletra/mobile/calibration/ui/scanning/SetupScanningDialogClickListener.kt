/*
 * Handles button presses on the setup scanning dialogs built by ScanningEventHandler. Actions 0
 * and 1 finish the hosting activity, 2 and 3 resume scanning in the view model and dismiss the
 * dialog, and any other action opens system settings.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

// action selects what the pressed dialog button does
class SetupScanningDialogClickListener(private val fragment: SetupScanningFragment, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                fragment.requireActivity().finish()
            }

            1 -> {
                fragment.requireActivity().finish()
            }

            2 -> {
                fragment.viewModel.resumeScanning()
                di?.dismiss()
            }

            3 -> {
                fragment.viewModel.resumeScanning()
                di?.dismiss()
            }

            else -> {
                // The new-task flag makes the settings screen start in its own task.
                val intent = Intent(Settings.ACTION_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireActivity().startActivity(intent)
            }
        }
    }

}
