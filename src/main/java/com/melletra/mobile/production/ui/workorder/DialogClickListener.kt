package com.melletra.mobile.production.ui.workorder

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Dialog buttons of the statistics screen: [kind] 0 opens the device settings, 1 cancels, any
 * other kind (OK on a chart data error) leaves the screen.
 */
class DialogClickListener(private val fragment: Fragment, private val kind: Int) : DialogInterface.OnClickListener {
    /**
     * The [which] argument is ignored, so each instance serves the single button it was made for,
     * and [kind] alone picks the action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in a task of its own.
            0 -> fragment.startActivity(Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            1 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                // The dialog is dismissed before leaving, so it does not stay attached to a screen
                // that is closing.
                fragment.findNavController().navigateUp()
            }
        }
    }
}
