/*
 * Shows the same input layout in an alert dialog and hands both button clicks straight to the
 * given DialogInterface listeners, after which AlertDialog closes the dialog. Nothing here reads
 * the entered text.
 */
package com.melletra.mobile.production.view.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melletra.mobile.production.R

class InputDialogFragment2(
        private val title: String,
        private val positiveMessage: String,
        private val negativeMessage: String,
        private val posListener: DialogInterface.OnClickListener,
        private val negListener: DialogInterface.OnClickListener
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = AlertDialog.Builder(it, R.style.StDialogStyle)
            builder.setTitle(title)
            // Inflated with no parent, so the layout parameters of the layout's root are not
            // applied.
            builder.setView(requireActivity().layoutInflater.inflate(R.layout.dialog_input, null))
                    .setPositiveButton(positiveMessage, posListener)
                    .setNegativeButton(negativeMessage, negListener)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

}
