/*
 * Handles key presses on dialogs shown over the finishing scanning screen and reacts only to the
 * back key. For types 0, 1 and 2, releasing back resumes scanning in the view model and dismisses
 * the dialog. For any other type, it dismisses the dialog and navigates up. The Boolean result
 * tells the dialog whether the key was consumed.
 */
package com.melletra.mobile.production.ui.finishing

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.navigation.fragment.findNavController

class FinishingKeyListener(private val fragment: FinishingScanningFragment, val type: Int) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return when (type) {
            0 -> {
                var returnValue = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only ACTION_UP acts and returns true, so the action runs once per press; the
                    // matching ACTION_DOWN and every other key return false and keep the dialog's
                    // default handling.
                    if (event.action == KeyEvent.ACTION_UP) {
                        returnValue = true
                        fragment.viewModel.resumeScanning()
                        dialog.dismiss()
                    }
                }
                returnValue
            }
            1 -> {
                var returnValue = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        returnValue = true
                        fragment.viewModel.resumeScanning()
                        dialog.dismiss()
                    }
                }
                returnValue
            } 
            2 -> {
                var returnValue = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        returnValue = true
                        fragment.viewModel.resumeScanning()
                        dialog.dismiss()
                    }
                }
                returnValue
            }
            else -> {
                var returnValue = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        returnValue = true
                        // Unlike the first three types, scanning is not resumed here; the screen
                        // is left instead.
                        dialog.dismiss()
                        fragment.findNavController().navigateUp()
                    }
                }
                returnValue
            }
        }
    }
}
