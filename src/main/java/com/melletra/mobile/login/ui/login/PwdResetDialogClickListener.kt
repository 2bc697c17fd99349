package com.melletra.mobile.login.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Buttons of PwdResetDialogObserver's and LoginFragmentCallback's dialogs: contract 0 opens the
 * settings, 1 closes the error so the user can try again, 2 closes the app on a blocking issue,
 * 3 leaves the reset screen once the e-mail is sent.
 */
class PwdResetDialogClickListener(
    private val fragment: Fragment,
    private val contract: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog is closed before every action, including leaving the app or the screen.
        dialog?.dismiss()
        // Any contract above 2 navigates up, not only 3.
        when (contract) {
            0 -> fragment.startActivity(
                Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            1 -> {}
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity.
            2 -> fragment.activity?.finishAffinity()
            else -> fragment.findNavController().navigateUp()
        }
    }
}
