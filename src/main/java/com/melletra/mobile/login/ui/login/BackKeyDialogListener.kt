package com.melletra.mobile.login.ui.login

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back key of the password reset error dialogs (0 disabled account, 1 user not found): the release
 * closes the dialog and the reset screen stays, so the address can be corrected.
 */
class BackKeyDialogListener(@JvmField val contract: Int) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // The press is left to the dialog and only the release is taken; returning true keeps the
        // default back handling off that release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
