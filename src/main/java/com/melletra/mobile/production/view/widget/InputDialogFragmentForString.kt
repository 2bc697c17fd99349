/*
 * Asks for free text in an alert dialog and passes it, unchecked, to the listener given at
 * construction. As in the numeric dialog, the button handlers are installed when the dialog is
 * shown, since the buttons do not exist before that.
 */
package com.melletra.mobile.production.view.widget

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.DialogInputForStringBinding

class InputDialogFragmentForString(
        private val title: String,
        private val positiveMessage: String,
        private val negativeMessage: String,
        val listener: InputDialogListener
) : DialogFragment() {

    interface InputDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, input: String)
        fun onDialogNegativeClick(dialog: DialogFragment)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(activity, R.style.Theme_ST_Dialog_Alert_Default)
        builder.setTitle(title)

        val inflater = requireActivity().layoutInflater
        val bindingDialog = DialogInputForStringBinding.inflate(inflater)
        builder.setView(bindingDialog.root)
                .setPositiveButton(positiveMessage, null)
                .setNegativeButton(negativeMessage, null)
        val dialog = builder.create()
        dialog.setOnShowListener { dialog ->
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)

            // Any text is accepted, including empty text, and if the input view cannot be found an
            // empty string is reported. The dialog closes after every positive click.
            positiveButton?.setOnClickListener {
                val input = dialog.findViewById<EditText>(R.id.dialog_input)?.text?.toString()
                listener.onDialogPositiveClick(this, input ?: "")
                dialog.dismiss()
            }

            // button2 is AlertDialog's negative button.
            dialog.findViewById<Button>(android.R.id.button2)?.setOnClickListener {
                listener.onDialogNegativeClick(this)
                dismiss()
            }
        }

        return dialog
    }

}
