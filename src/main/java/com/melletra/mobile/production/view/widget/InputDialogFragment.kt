/*
 * Builds a numeric-input alert dialog whose positive button only reports and closes when the
 * entered text parses as a valid Long. The button handlers are installed in the show listener,
 * because AlertDialog creates its buttons only when the dialog is shown. While the user types,
 * InputTextWatcher calls back into isValidInput to enable the positive button and show an error.
 * Results go to the parent fragment through InputDialogListener.
 */
package com.melletra.mobile.production.view.widget

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.DialogInputBinding

/**
 * Asks for a positive whole number, optionally capped by maxValue, and reports it as a Long to the
 * fragment that shows it. The values are kept in the arguments, so Android can recreate a showing
 * dialog through the empty constructor after a restore.
 */
class InputDialogFragment() : DialogFragment() {

    constructor(
            title: String,
            positiveMessage: String,
            negativeMessage: String,
            maxValue: Long? = null,
            message: String? = null
    ) : this() {
        arguments = bundleOf("title" to title, "positiveMessage" to positiveMessage,
                "negativeMessage" to negativeMessage, "maxValue" to maxValue, "message" to message)
    }

    private val title get() = requireArguments().getString("title")
    private val positiveMessage get() = requireArguments().getString("positiveMessage")
    private val negativeMessage get() = requireArguments().getString("negativeMessage")
    private val maxValue get() = requireArguments().get("maxValue") as Long?
    private val message get() = requireArguments().getString("message")
    /**
     * Resolved on each access. The dialog must be shown by a fragment that implements
     * InputDialogListener; otherwise the cast throws, as it also does when there is no parent
     * fragment.
     */
    val listener get() = parentFragment as InputDialogListener

    interface InputDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, input: Long)
        fun onDialogNegativeClick(dialog: DialogFragment)
    }

    /**
     * With maxValue 10, the values 0 and 11 are rejected and 1 and 10 are accepted; without
     * maxValue any positive value passes. Text that is not a number, or is too large for a Long,
     * arrives as null and is rejected.
     */
    fun isValidInput(input: Long?): Boolean {
        return input != null && input > 0 && (maxValue?.let { input <= it } ?: true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(activity, R.style.Theme_ST_Dialog_Alert_Default)
        builder.setTitle(title)
        if (message != null) builder.setMessage(message)

        val inflater = requireActivity().layoutInflater
        val bindingDialog = DialogInputBinding.inflate(inflater)
        // Null click listeners keep AlertDialog from closing itself on a click, so the handlers
        // set on show decide when to dismiss.
        builder.setView(bindingDialog.root)
                .setPositiveButton(positiveMessage, null)
                .setNegativeButton(negativeMessage, null)
        val dialog = builder.create()
        dialog.setOnShowListener { dialog ->
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)

            val textWatcher = InputTextWatcher(this, positiveButton, bindingDialog)
            dialog.findViewById<EditText>(R.id.dialog_input)?.addTextChangedListener(textWatcher)

            positiveButton?.setOnClickListener {
                // The input is validated again here, independent of the watcher's button state.
                val input = dialog.findViewById<EditText>(R.id.dialog_input)?.text?.toString()?.toLongOrNull()
                if (isValidInput(input)) {
                    listener.onDialogPositiveClick(this, input!!)
                    dialog.dismiss()
                } else {
                    // THIS KEEPS THE DIALOG OPEN
                }
            }

            // button2 is the id of AlertDialog's negative button.
            dialog.findViewById<Button>(android.R.id.button2)?.setOnClickListener {
                listener.onDialogNegativeClick(this)
                dismiss()
            }
        }

        return dialog
    }

}
