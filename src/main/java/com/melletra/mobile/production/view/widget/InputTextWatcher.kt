/*
 * Revalidates the numeric dialog's input after each edit, enabling its positive button only for a
 * valid value and flagging invalid text on the input field.
 */
package com.melletra.mobile.production.view.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.DialogInputBinding

class InputTextWatcher(
        private val fragment: InputDialogFragment,
        private val button: Button,
        private val binding: DialogInputBinding
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val text = editable?.toString() ?: ""
        val input = text.toLongOrNull()
        val isValid = fragment.isValidInput(input)
        button.isEnabled = isValid
        // Empty text disables the button without an error message, while text such as "0" or "abc"
        // shows the error.
        binding.dialogInput.error = if (text.isNotEmpty() && !isValid) fragment.getString(R.string.invalid_input) else null
    }
    override fun beforeTextChanged(editable: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, count: Int) {}
}
