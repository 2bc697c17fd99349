/*
 * Turns the scanning view model's observed values into UI work on the setup scanning fragment, and
 * the constructor's action decides how each value is cast and handled. Action 0 mounts the camera
 * preview view, 1 runs navigation commands, 2 shows or hides the loading layout, 3 shows common
 * network dialogs, and any other action shows scanning dialogs. Dialog buttons go to
 * SetupScanningDialogClickListener, whose action number decides whether a press finishes the
 * activity, opens settings or resumes scanning. A value of the wrong type for the chosen action
 * fails its cast with a ClassCastException.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.R as CoreR
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils

// action selects which kind of value this handler receives
class ScanningEventHandler(private val fragment: SetupScanningFragment, private val action: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // A view can have only one parent, so a preview that is still attached elsewhere
                // is detached first, because addView would otherwise throw IllegalStateException.
                val preView = value as View
                if (preView.parent != null) {
                    (preView.parent as ViewGroup).removeView(preView)
                }
                // The preview is stored on the fragment so that PreviewLayoutChangeListener can
                // read its width and height when sizing the overlay.
                fragment.previewView = preView
                // Both dimensions wrap the preview's content, and the gravity centres it
                // horizontally inside the frame layout.
                val linearLayout = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayout.gravity = Gravity.CENTER_HORIZONTAL
                preView.layoutParams = linearLayout
                fragment.binding.frameLayout.addView(preView)
                // The touch listener is set again each time a preview is delivered, which replaces
                // any earlier listener on that view.
                preView.setOnTouchListener(ScanningTouchListener(fragment, 1))
                // The fragment's listener is taken off before it is added, so a view delivered
                // again keeps one.
                preView.removeOnLayoutChangeListener(fragment.previewLayoutListener)
                preView.addOnLayoutChangeListener(fragment.previewLayoutListener)
            }

            1 -> {
                // A To command navigates to its action id, BackTo pops one destination with
                // navigateUp, and any other command is ignored.
                when (val navigationCommand = value as NavigationCommand) {
                    is NavigationCommand.To -> fragment.findNavController()
                        .navigate(navigationCommand.actionId)

                    is NavigationCommand.BackTo -> fragment.findNavController().navigateUp()
                    else -> {}
                }
            }

            2 -> {
                // Setting GONE removes the loading layout from the layout pass as well as hiding
                // it.
                val event = value as ProgressEvent
                when (event) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> {
                        fragment.binding.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }

                    ProgressEvent.HIDE_COMMON_PROGRESS -> {

                        fragment.binding.loadingPb.loadingLayout.visibility = View.GONE

                    }
                }
            }

            3 -> {
                val event = value as DataCommonNetworkEventData
                when (event.commonNetworkDialogType) {
                    // The message is the fix-network text, a blank line, then the error code and
                    // the formatted message on separate lines. The positive button uses action 4,
                    // which reaches the listener's else branch and opens system settings, and
                    // Cancel uses action 0, which finishes the activity.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(CoreR.string.network_issue))
                            .setMessage(
                                "${
                                    fragment.getString(
                                        CoreR.string.fix_network
                                    )
                                }\n\n${event.errorCode}\n${event.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(CoreR.string.go_to_settings),
                                SetupScanningDialogClickListener(fragment, 4)
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                SetupScanningDialogClickListener(fragment, 0)
                            )
                            .setCancelable(false)
                            .show()
                    }

                    CommonNetworkDialogTypes.LOGOUT -> {
                                // The login intent is built from the application context and is
                                // passed to showLoginExpiredDialog.
                                val customContext = fragment.requireContext().applicationContext
                                fragment.showLoginExpiredDialog(utils.getLoginIntent(customContext))
                    }

                    // This dialog is not cancelable, so the only way out is OK, whose action 1
                    // finishes the activity.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                "${
                                    fragment.getString(
                                        CoreR.string.blocking_issue_msg
                                    )
                                }\n${event.errorCode}  \n${event.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SetupScanningDialogClickListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()
                    }

                    // This dialog's OK button uses DismissClickListener(6) and not
                    // SetupScanningDialogClickListener, so it does not finish the activity here.
                    CommonNetworkDialogTypes.ERROR -> {
                        // The message uses the app-side blocking text instead of the API blocking
                        // text used for ST_API_BLOCKING_ISSUE, under the same title.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                "${
                                    fragment.getString(
                                        CoreR.string.blocking_issue_app_msg
                                    )
                                }\n${event.errorCode}\n${event.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(6)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }

            else -> {
                val event = value as SetupScanningViewModel.DialogContent
                when (event.dialogType) {
                    // These two dialogs are not cancelable, so the user must press OK, which
                    // calls resumeScanning.
                    SetupScanningViewModel.ScanningDialogType.NOT_PS_CODE -> {
                        // ScanningCameraCallback raises this dialog when a scanned code is REGULAR
                        // or NOT_PROPRIETARY, and OK goes through action 2.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.wrong_code))
                            .setMessage(fragment.getString(R.string.not_ps))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SetupScanningDialogClickListener(fragment, 2)
                            )
                            .setCancelable(false)
                            .show()
                    }

                    // The body text is event.message from the view model, and OK goes through
                    // action 3.
                    SetupScanningViewModel.ScanningDialogType.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.error))
                            .setMessage(event.message)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SetupScanningDialogClickListener(fragment, 3)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }
}
