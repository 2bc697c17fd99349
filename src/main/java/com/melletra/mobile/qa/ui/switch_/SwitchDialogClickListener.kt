/*
 * Performs the action chosen by the action code when a dialog button is pressed: 0 and 2 close the
 * activity, 1 opens system Settings, and any other code goes to login.
 */
package com.melletra.mobile.qa.ui.switch_

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.melletra.mobile.core.util.utils

/**
 * DialogInterface.OnClickListener for the alert dialogs of [SwitchCompanyFragment]
 */
class SwitchDialogClickListener(
    val fragment: SwitchCompanyFragment,
    val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {

        when(action) {
            0 -> {
                fragment.requireActivity().finish()
            }
            1 -> {
                val settings =
                    Intent(Settings.ACTION_SETTINGS)
                // Settings is started as its own task, not stacked on this one.
                settings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireActivity().startActivity(settings)
            }
            2 -> {
                fragment.requireActivity().finish()
            }
            else -> {
                fragment.requireActivity().startActivity(
                    utils.getLoginIntent(fragment.requireContext().applicationContext, false)
                )
                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity, so pressing back from login does not return here.
                fragment.requireActivity().finishAffinity()
            }
        }
    }
}
