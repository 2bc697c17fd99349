package com.melletra.mobile.login.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.login.R

/**
 * Buttons of the splash dialogs; action is one of SplashEventHandler's DIALOG_* codes.
 */
class SplashDialogClickListener(
    private val fragment: SplashFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Which button was pressed is not read; the action given at construction alone decides.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Dismissed first, so the dialog is closed before leaving for settings or closing the
        // activity.
        dialog?.dismiss()
        when (action) {
            SplashEventHandler.DIALOG_OK_NETWORK_ISSUE -> {
                fragment.startActivity(
                    Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            // The stored token was refused and wiped: sign in again.
            SplashEventHandler.DIALOG_OK -> {
                fragment.findNavController().navigate(R.id.action_splashFragment_to_loginFragment)
            }
            // Closes this activity and those below it in the task that share its affinity.
            SplashEventHandler.DIALOG_BLOCKING_ISSUE -> fragment.activity?.finishAffinity()
            // DIALOG_CANCEL and DIALOG_ERROR_AND_EXIT leave the splash by closing the activity.
            else -> fragment.activity?.finish()
        }
    }
}
