/*
 * Handles the back key on a dialog shown by one of two fragments, picked by contract: releasing
 * back either dismisses the dialog and navigates up from the password reset screen, or resumes
 * scanning on the emergency QA scan screen and then dismisses.
 */
package com.melletra.mobile.login.ui.login

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.ui.troubleshoot.EmergencyQAScanFragment

// contract 0 handles the password reset dialog, any other value the emergency QA scan dialog
class DialogKeyListener(
    @JvmField val fragment: Fragment, @JvmField val contract: Int
) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        when (contract) {
            0 -> {
                // The cast throws if contract and fragment type disagree.
                fragment as PwdResetFragment
                // Only the release of back is consumed; the key-down event and all other keys fall
                // through to return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dialog.dismiss()
                    fragment.findNavController().navigateUp()
                    return true
                }
            }
            else -> {
                fragment as EmergencyQAScanFragment
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    fragment.viewModel.resumeScanning()
                    dialog.dismiss()
                    return true
                }
            }
        }
        return false
    }
}
