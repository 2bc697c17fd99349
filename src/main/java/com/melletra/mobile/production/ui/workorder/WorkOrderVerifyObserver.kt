/*
 * Receives values that the verify-work-order fragment observes and turns each into a UI action on
 * that fragment: navigation, scan-window updates, instruction bubbles, network-error dialogs,
 * scan-result dialogs, progress display and camera preview placement. One instance serves one
 * stream, and the `index` given at construction picks the branch of `invoke` that runs. Every
 * branch reads the fragment's bindings, view model and nav controller directly. Because of that,
 * the fragment must have created `scanningBinding`, `verifyDialogBinding` and
 * `dialogLayout2Binding` before values reach the branches that use them.
 */
package com.melletra.mobile.production.ui.workorder

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.qanav.NavigationCommand

/**
 * Handles one of the fragment's observed values; [index] selects which one.
 */
class WorkOrderVerifyObserver (
    private val fragment: WorkorderVerifyWorkOrderFragment,
    private val index: Int
): (Any?) -> Unit {
    /**
     * Each branch casts `t` to the type it expects without checking. A value of the wrong type for
     * this index throws ClassCastException.
     */
    override fun invoke(t: Any?) {
        // Indexes 0 to 5 have their own branches, and any other index treats the value as a
        // preview View.
        when (index) {
            0 -> {
                val command = t as NavigationCommand
                if (command is NavigationCommand.To) {
                    // `To` carries the directions to follow. `BackTo` only pops one level, and any
                    // other command is ignored.
                    fragment.findNavController().navigate(command.directions)
                } else if (command is NavigationCommand.BackTo) {
                    fragment.findNavController().navigateUp()
                }
            }
            1 -> {
                fragment.updateScanningWindow()
            }
            2 -> {
                // The value is a string resource id, resolved here against the fragment's
                // resources.
                fragment.scanningBinding!!.scanningUi.showInstructionBubble(fragment.getString(t as Int))
            }
            3 -> {
                val data = t as DataCommonNetworkEventData
                // This matches on the enum ordinal rather than on named constants, so each
                // branch's meaning depends on the declaration order of the dialog-type enum.
                when (data.commonNetworkDialogType.ordinal) {
                    // network unavailable
                    0 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        ).setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(fragment.getString(R.string.go_to_settings),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        val intent = Intent(Settings.ACTION_SETTINGS).apply {
                                            // The system settings screen is launched in a new
                                            // task.
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        }
                                        fragment.requireActivity().startActivity(intent)
                                    }
                                })
                            .setNegativeButton(fragment.getString(android.R.string.cancel),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        // Cancelling leaves the screen. Since the dialog is not
                                        // cancelable, this button and Settings are the only ways
                                        // out.
                                        fragment.findNavController().navigateUp()

                                    }
                                })
                            .setCancelable(false)
                            .show()
                    }
                    // login expired
                    1 -> {
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(fragment.requireContext().applicationContext))
                    }
                    // blocking issue shown in the custom error layout
                    2 -> {
                        // The text is built as newline, subtitle, newline, error code, a space,
                        // newline, then the message. For example, code 500 with message "Timeout"
                        // gives "\n<subtitle>\n500 \nTimeout".
                        fragment.dialogLayout2Binding?.root?.findViewById<TextView>(R.id.dialog_custom_error_info)?.text =
                            "\n${fragment.getString(R.string.blocking_issue_sub_title)}\n" +
                                    "${data.errorCode}" + ' ' + "\n" +
                                    data.formattedEMsg
                        (fragment.dialogLayout2Binding!!.root.parent as? ViewGroup)?.removeView(
                            fragment.dialogLayout2Binding!!.root)
                        // The binding root is detached from any earlier parent first because a
                        // View can have only one parent. Reusing it in a second dialog would
                        // otherwise throw IllegalStateException. OK finishes the whole activity.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.blocking_issue) + " San")
                            .setView(fragment.dialogLayout2Binding!!.root)
                            .setPositiveButton(fragment.getString(android.R.string.ok)
                            ) { _, _ -> fragment.requireActivity().finish() }
                            .setCancelable(false)
                            .show()
                    }
                    // blocking issue shown as a plain message
                    3 -> {
                        // OK has an empty handler, so the only effect is the dialog's default
                        // dismissal. The user stays on the screen.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_app_msg) + '\n' +
                                        data.errorCode + '\n' + data.formattedEMsg
                            )
                            .setPositiveButton(fragment.getString(android.R.string.ok)
                            ) { _, _ -> }
                            .setCancelable(false)
                            .show()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                val type = t as WorkorderVerifyWorkOrderViewModel.QaScanningDialogType
                // As in branch 3, the ordinal decides the case. Ordinals other than 0 and 1 are
                // ignored.
                when (type.ordinal) {
                    // scanned code belongs to another work order
                    0 -> {
                        (fragment.verifyDialogBinding!!.root.parent as? ViewGroup)?.removeView(
                            fragment.verifyDialogBinding!!.root)
                        // The same dialog view is reused for both outcomes, so the title color and
                        // texts are reset on every show.
                        fragment.verifyDialogBinding!!.dialogVerifyTitle?.setTextColor(
                            fragment.resources.getColor(R.color.red_negative))
                        fragment.verifyDialogBinding!!.dialogVerifyTitle?.text = fragment.getString(R.string.error)
                        fragment.verifyDialogBinding!!.dialogVerifyText?.text = fragment.getString(R.string.code_is_not_from_same_work_order)
                        // The dialog is not cancelable, so back is handled by the key listener
                        // below instead of closing it silently.
                        val dialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setView(fragment.verifyDialogBinding!!.root)
                            .setPositiveButton(fragment.getString(R.string.scan_another_code)
                            ) { dialog, _ ->
                                fragment.viewModel.resumeScanning()
                                // Scanning resumes before dismissal, so the scanner is running
                                // again once the error dialog closes.
                                dialog.dismiss()
                            }
                            .setOnKeyListener { dialog, keyCode, event ->
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                    // Checking for ACTION_UP makes back act once per press rather
                                    // than on both the down and up events.
                                    fragment.viewModel.resumeScanning()
                                    dialog.dismiss()
                                    // Returning true consumes the back key, so the dialog does not
                                    // process it further.
                                    true
                                } else {
                                    // Other keys fall through to default handling.
                                    false
                                }
                            }
                            .setCancelable(false)
                            .show()
                        // The close icon is wired after `show()` because it needs the `dialog`
                        // instance that `show()` returns.
                        fragment.verifyDialogBinding!!.dialogVerifyIconClose?.setOnClickListener {
                            fragment.viewModel.resumeScanning()
                            dialog.dismiss()
                        }
                    }
                    // scanned code belongs to the same work order
                    1 -> {
                        (fragment.verifyDialogBinding!!.root.parent as? ViewGroup)?.removeView(
                            fragment.verifyDialogBinding!!.root)
                        fragment.verifyDialogBinding!!.dialogVerifyTitle?.setTextColor(
                            fragment.resources.getColor(R.color.light_green))
                        fragment.verifyDialogBinding!!.dialogVerifyTitle?.text = fragment.getString(R.string.correct_code)
                        fragment.verifyDialogBinding!!.dialogVerifyText?.text = fragment.getString(R.string.code_is_from_same_work_order)
                        val dialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_greenTitle
                        ).setView(fragment.verifyDialogBinding!!.root)
                            .setPositiveButton(fragment.getString(R.string.go_to_qa)
                            ) { dialog, _ ->
                                dialog.dismiss()
                                // The positive button dismisses the dialog first and then leaves
                                // this screen through the nav controller.
                                fragment.findNavController().navigateUp()
                            }
                            .setOnKeyListener { dialog, keyCode, event ->
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                    dialog.dismiss()
                                    fragment.findNavController().navigateUp()
                                    true
                                } else {
                                    false
                                }
                            }
                            .setCancelable(false)
                            .show()
                        // In the success dialog, the close icon resumes scanning and stays on the
                        // screen, while the positive button and back both navigate up.
                        fragment.verifyDialogBinding!!.dialogVerifyIconClose?.setOnClickListener {
                            fragment.viewModel.resumeScanning()
                            dialog.dismiss()
                        }
                    }
                    else -> {}
                }
            }
            5 -> {
                // `progressEvent` is also matched by ordinal. Ordinal 3 clears the result, 2 shows
                // it, 4 updates the progress value, and all others are ignored.
                val content = t as ProgressContent

                when (content.progressEvent.ordinal) {
                    3 -> {
                        // The result container is hidden and its image cleared, so no earlier
                        // result stays visible.
                        fragment.scanningBinding!!.scanningUi.showResultContainer(false)
                        fragment.scanningBinding!!.scanningUi.setResultImg(null)
                    }
                    2 -> {
                        fragment.scanningBinding!!.scanningUi.showResultContainer(true)
                        // The image from the content is shown inside the now-visible result
                        // container.
                        fragment.scanningBinding!!.scanningUi.setResultImg(content.image)
                    }
                    4 -> {
                        // Only the progress value changes here, and the result container is left
                        // as it is.
                        fragment.scanningBinding!!.scanningUi.setScanningProgress(content.progress)
                    }
                    else -> {}
                }
            }
            else -> {
                // The view is removed from its current parent before it is added to the scanning
                // frame, since a View with a parent cannot be added elsewhere.
                val view = t as View
                (view.parent as ViewGroup?)?.removeView(view)
                // The fragment keeps a reference to the current preview view.
                fragment.previewView = view
                val localLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    // The preview wraps its content and is centered horizontally in the frame.
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                view.layoutParams = localLayoutParams
                fragment.scanningBinding!!.frameLayout.addView(view)

                // tapping the preview focuses the camera at the touched point
                view.setOnTouchListener { v, event ->
                    fragment.viewModel.doAutoFocus(event.x, event.y, v.width, v.height)
                    // The listener returns `performClick()`'s result, which also keeps click and
                    // accessibility handling in step with touches.
                    v.performClick()
                }

                // The fragment's listener is taken off before it is added, so a view delivered
                // again keeps one.
                view.removeOnLayoutChangeListener(fragment.scanLayoutListener)
                // Removing the listener first makes adding it again a no-op. A view that arrives a
                // second time therefore ends up with a single layout listener.
                view.addOnLayoutChangeListener(fragment.scanLayoutListener)
            }
        }
    }
}
