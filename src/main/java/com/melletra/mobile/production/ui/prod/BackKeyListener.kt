/*
 * Handles the back key for a dialog shown over ScanningFragment, with the action chosen by the
 * integer mode fixed at construction.
 */
package com.melletra.mobile.production.ui.prod

import android.content.DialogInterface
import android.view.KeyEvent

import androidx.navigation.fragment.findNavController

/**
 * A listener for the ScanningFragment to override the default behavior of back presses.
 *
 * Mode 2 dismisses the dialog and navigates up; every other mode resumes scanning.
 */
class BackKeyListener(private val fragment: ScanningFragment, private val mode: Int) :
    DialogInterface.OnKeyListener {
    /**
     * Only the back key's ACTION_UP is consumed, and then true is returned. Any other key, and the
     * back key's ACTION_DOWN, returns false, so the dialog's own handling still sees it. Modes 0
     * and 1 and any unlisted value run the same steps.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP) {
                    // Scanning is resumed before the dialog is dismissed.
                    fragment.viewModel.resumeScanning()
                    dialog!!.dismiss()
                    return true
                }
                return false
            }
            1 -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event!!.action == KeyEvent.ACTION_UP)) {
                    fragment.viewModel.resumeScanning()
                    dialog!!.dismiss()
                    return true
                }
                return false
            }
            2 -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event!!.action == KeyEvent.ACTION_UP)) {
                    dialog!!.dismiss()
                    // The scanner is not resumed in this mode. The dialog is dismissed first, then
                    // the fragment's NavController goes up one destination.
                    fragment.findNavController().navigateUp()
                    return true
                }
                return false
            }
            else -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event!!.action == KeyEvent.ACTION_UP)) {
                    fragment.viewModel.resumeScanning()
                    dialog!!.dismiss()
                    return true
                }
                return false
            }
        }
    }
}
