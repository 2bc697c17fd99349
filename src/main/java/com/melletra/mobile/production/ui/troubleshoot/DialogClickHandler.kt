/*
 * Acts as the button listener for the emergency QA scan dialogs, with the type fixed at
 * construction deciding what a click does. ScanEventObserver creates each one with the type that
 * matches its dialog. Type 0 opens system settings, 1 navigates up, 2 finishes the activity and 8
 * moves to the troubleshoot screen. Every other type resumes scanning on the fragment's view model
 * and then dismisses the dialog.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R

// type selects which dialog button action this listener performs
class DialogClickHandler(
    private val fragment: EmergencyQAScanFragment,
    private val type: Int
):DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type){
            0 -> {
                val intent = Intent(Settings.ACTION_SETTINGS)
                // The settings screen is started with FLAG_ACTIVITY_NEW_TASK, so it opens in its
                // own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireActivity().startActivity(intent)
            }
            1 -> {
                // navigateUp returns false when the back stack has no destination to return to, so
                // the activity is finished instead.
                if (!fragment.findNavController().navigateUp()) {
                    fragment.requireActivity().finish()
                }
            }
            2 -> {
                fragment.requireActivity().finish()
            }
            3 -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            4 -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            5 -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            6 -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            7 -> {

                fragment.viewModel.resumeScanning()
                dialog.dismiss()

            }
            8 -> {
                // The dialog is dismissed before navigating, so it is closed before the fragment
                // is replaced.
                dialog.dismiss()
                fragment.findNavController()
                    .navigate(
                        R.id.action_emergencyQaScan_to_troubleshoot
                    )
            }
            9 -> {
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
            else -> {
                // Type 10, and any value not listed above, lands here and behaves like types 3 to
                // 7 and 9.
                fragment.viewModel.resumeScanning()
                dialog.dismiss()
            }
        }
    }
}
