/*
 * Maps a button click on a finishing scanning dialog to an action chosen by the integer type given
 * at construction. Types 0, 1, 5, 6 and 7 resume scanning through the fragment's view model and
 * dismiss the dialog. Type 2 opens the system settings screen, and types 3, 4 and 8 navigate up.
 * Type 9 pops back to the flexible QA session list, and any other value pops back to the QA
 * navigation destination.
 */
package com.melletra.mobile.production.ui.finishing

import android.content.DialogInterface
import android.content.Intent
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R

class FinishingDialogButtonListener(private val fragment: FinishingScanningFragment, val type : Int) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        when (type) {
            0 -> {
                fragment.viewModel.resumeScanning()
                p0.dismiss()
            }
            1 -> {
                fragment.viewModel.resumeScanning()
                p0.dismiss()
            }
            2 -> {
                // This branch starts settings as a new task and does not call dismiss itself,
                // unlike the resume branches.
                val goToSettings = Intent(android.provider.Settings.ACTION_SETTINGS)
                goToSettings.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireActivity().startActivity(goToSettings)
            }
            3 -> {
                fragment.findNavController().navigateUp()
            }
            4 -> {
                fragment.findNavController().navigateUp()
            }
            5 -> {
                fragment.viewModel.resumeScanning()
                p0.dismiss()
            }
            6->{
                fragment.viewModel.resumeScanning()
                p0.dismiss()
            }
            7 -> {
                fragment.viewModel.resumeScanning()
                p0.dismiss()
            }
            8 -> {
                fragment.findNavController().navigateUp()
            }
            9 -> {
                // With inclusive false the target destination stays on the stack and only the
                // entries above it are removed; if the target is not on the back stack, nothing is
                // popped.
                fragment.findNavController().popBackStack(R.id.flexible_qa_session_list_fragment,false)
            }
            else -> {
                fragment.findNavController().popBackStack(R.id.qaNavFragment,false)
            }
        }
    }
}
