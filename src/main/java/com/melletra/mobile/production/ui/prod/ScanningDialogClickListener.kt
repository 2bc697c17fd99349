/*
 * Handles a dialog button press on the scanning screen by running one navigation or resume action,
 * chosen by the selector fixed at construction. Selector 0 opens system settings, 1 and 6 navigate
 * up, 2 finishes the activity, 7 and 8 pop back through the navigation graph, and every other
 * value resumes scanning and dismisses the dialog. The pressed button index is ignored, so all
 * buttons that share one listener act the same.
 */
package com.melletra.mobile.production.ui.prod

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R

class ScanningDialogClickListener(
    private val fragment: ScanningFragment,
    private val selector: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (selector) {
            0 -> {
                val intent = Intent(Settings.ACTION_SETTINGS).apply {
                    // FLAG_ACTIVITY_NEW_TASK starts Settings in its own task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                fragment.requireActivity().startActivity(intent)
            }
            1 -> {
                fragment.findNavController().navigateUp()
            }
            2 -> {
                fragment.requireActivity().finish()
            }
            3 ->{
                fragment.viewModel.resumeScanning()
                di.dismiss()
            }
            4 ->{
                fragment.viewModel.resumeScanning()
                di.dismiss()
            }
            5 ->{
                fragment.viewModel.resumeScanning()
                di.dismiss()
            }
            6 -> {
                fragment.findNavController().navigateUp()
            }
            7 -> {
                // With inclusive false, the session list fragment stays on screen after everything
                // above it is popped.
                fragment.findNavController().popBackStack(
                    R.id.flexible_qa_session_list_fragment, false
                )
            }
            8 -> {
                // popBackStack returns false when qaNavFragment is not on the back stack, and then
                // the code falls back to the session list.
                if(!fragment.findNavController().popBackStack(R.id.qaNavFragment, false)) {
                    fragment.findNavController().popBackStack(
                        R.id.flexible_qa_session_list_fragment,
                        false
                    )
                }
            }
            9 -> {
                fragment.viewModel.resumeScanning()
                di.dismiss()
            }
            else -> {
                fragment.viewModel.resumeScanning()
                di.dismiss()
            }
        }
    }
}
