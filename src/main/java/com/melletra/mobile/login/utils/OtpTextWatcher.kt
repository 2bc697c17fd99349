/*
 * Formats an OTP field as two groups of three characters separated by a space while the user
 * types. beforeTextChanged saves the old text and notes whether a deletion sits just after a
 * space. afterTextChanged then either strips the spaces or regroups the text, and places the
 * cursor.
 */
package com.melletra.mobile.login.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpTextWatcher(field: EditText) : TextWatcher {

    private val editText: EditText = field

    private var previousText: String? = null
    private var deletedSpace = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s.toString()

        // check if the space was deleted ( avoid double space removal )
        if (s.isNullOrEmpty()) return
        if (s.length <= start) return

        // Set only when text is deleted (after == 0) and the character before the deleted range is
        // a space. On empty text, or when start is at or past the end, the flag keeps its earlier
        // value.
        deletedSpace = run {
            if (start < 1) return@run false

            if (after != 0) return@run false

            val charBeforeStart = s[start - 1]
            return@run charBeforeStart.toString() == " "
        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString().replace(" ", "")
        // Returns when the characters other than spaces are unchanged. This also stops the
        // watcher's own setText calls from reformatting the text again.
        if (text == previousText?.replace(" ", "")) return

        // avoid the space being added automatically
        if (deletedSpace) {
            editText.setText(text)
            editText.setSelection(editText.text.length)
            return
        }

        val builder = StringBuilder()
        val delimiter = ' '
        var startIndex = 0
        var endIndex: Int
        var remove = false
        var i = 0
        // For example, "12345" becomes "123 45", and "123456" becomes "123 456". Anything after
        // six characters is dropped, and "123" becomes "123 " with a trailing space.
        while (i < 2 && !remove) {
            endIndex = startIndex + 3

            try {
                text.substring(startIndex, endIndex).let {
                    builder.append(it)
                }
            } catch (e: StringIndexOutOfBoundsException) {
                remove = true
            }

            if (remove) break
            if (i != 1) builder.append(delimiter)
            startIndex = endIndex
            i++
        }

        if (remove) {
            builder.append(text.substring(startIndex, text.length))
        }

        val cursorPosition = editText.selectionStart

        editText.setText(builder.toString())

        // A cursor at the old end, or one past it, means the user typed at the end, so the cursor
        // goes to the new end.
        when (cursorPosition) {
            previousText?.length ?: 0, (previousText?.length ?: 0) + 1 -> editText.setSelection(
                editText.text.length
            )
            else -> editText.setSelection(cursorPosition)
        }
    }
}
