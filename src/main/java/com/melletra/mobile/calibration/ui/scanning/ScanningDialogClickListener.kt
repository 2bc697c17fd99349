/*
 * Handles clicks on the scanning screen's dialogs, choosing what to do from the integer action
 * given at construction rather than from the button pressed. Depending on that action it navigates
 * up, finishes the host activity, resumes scanning and closes the dialog, or opens the system
 * settings screen.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.content.DialogInterface
import android.content.Intent
import androidx.navigation.fragment.findNavController

class ScanningDialogClickListener(
        val fragment: ScanningFragment,
        val action: Int
) : DialogInterface.OnClickListener {

    /**
     * The clicked button index `which` is never read, so every button of a dialog built with this
     * listener does the same thing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            ACTION_CANCEL_SCANNER -> fragment.findNavController().navigateUp()
            ACTION_CANCEL_SCANNING -> fragment.requireActivity().finish()
            ACTION_CANNOT_ALL_FAKE_QRS -> {
                // Scanning resumes on the fragment's view model before the dialog closes; actions
                // 2, 3, 5 and 6 all take this path.
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            ACTION_CANNOT_MOST_FAKE_QRS_ONE -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            // This orientation case leaves the scanner screen instead of resuming, unlike action
            // 5.
            ACTION_CANNOT_ALL_ORIENTATED_QRS -> fragment.findNavController().navigateUp()
            ACTION_CANNOT_MOST_ORIENTATED_QRS -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            ACTION_CANNOT_MOST_FAKE_QRS_TWO -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            else -> {
                // Any action outside 0 to 6 lands here. The new-task flag starts the settings
                // screen as a separate task.
                val i = Intent(android.provider.Settings.ACTION_SETTINGS)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireActivity().startActivity(i)
            }
        }
    }

    /**
     * These constants are private, so callers outside this class pass the raw integers.
     */
    companion object {
        private const val ACTION_CANCEL_SCANNER = 0
        private const val ACTION_CANCEL_SCANNING = 1
        private const val ACTION_CANNOT_ALL_FAKE_QRS = 2
        private const val ACTION_CANNOT_MOST_FAKE_QRS_ONE = 3
        private const val ACTION_CANNOT_ALL_ORIENTATED_QRS = 4
        private const val ACTION_CANNOT_MOST_ORIENTATED_QRS = 5
        private const val ACTION_CANNOT_MOST_FAKE_QRS_TWO = 6
    }
}
