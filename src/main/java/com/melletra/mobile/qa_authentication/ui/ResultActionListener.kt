/*
 * Serves both result-screen buttons with one listener class. Each instance's action is fixed by
 * the kind it is built with.
 */
package com.melletra.mobile.qa_authentication.ui

import android.content.Context
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.melletra.mobile.qa_authentication.R

// Click handler of the result screen: kind 0 copies the code content to the clipboard, any other kind navigates up
class ResultActionListener(val fragment : AuthResultFragment, val kind : Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind){
            0 -> {
                val clipboard = fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // Copies the text currently shown in the content view, labelled code content, not
                // a value kept elsewhere.
                val clip = android.content.ClipData.newPlainText("code content", fragment.binding.content.text.toString())
                clipboard.setPrimaryClip(clip)
                // The long Snackbar on the top view confirms the copy, since the clipboard itself
                // gives no feedback.
                Snackbar.make(fragment.binding.topView, fragment.getString(R.string.copied_to_clip), Snackbar.LENGTH_LONG).show()
            }
            else -> fragment.findNavController().navigateUp()
        }

    }
}
