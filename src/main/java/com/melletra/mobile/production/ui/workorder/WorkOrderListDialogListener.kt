package com.melletra.mobile.production.ui.workorder

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Dialog buttons of the work-order list: [kind] 0 opens the device settings (network issue),
 * any other kind dismisses the blocking-issue dialog and loads the list again.
 */
class WorkOrderListDialogListener(
    private val fragment: WorkOrderListFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    /**
     * The [which] argument is ignored, so [kind] alone picks what the button does.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // The dialog gets no explicit dismiss here, unlike the other kind.
            0 -> fragment.startActivity(Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else -> {
                dialog.dismiss()
                // The list loads through the fragment's view model, so the view model must be
                // ready by the time the button is pressed.
                fragment.viewModel.loadMore(true)
            }
        }
    }
}
