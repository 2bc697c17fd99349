package com.melletra.mobile.login.ui.sso

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Buttons of SsoCallbackActivity's dialogs: 0 a deep link it can't use, 1 network settings,
 * 2 expired login, 3 error, 4 blocking API issue. Settings keeps the activity; every other button
 * closes it, a blocking issue with the activities below it.
 */
class SsoCallbackDialogClickListener(
    private val activity: SsoCallbackActivity,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * The button pressed is not read; only the action code decides.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        when (action) {
            // The settings screen opens over this activity, which stays open for the return.
            1 -> activity.startActivity(
                Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            4 -> activity.finishAffinity()
            else -> activity.finish()
        }
    }
}
