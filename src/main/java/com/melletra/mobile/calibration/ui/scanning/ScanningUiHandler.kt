/*
 * Applies view-model output to the scanning screen, and kind decides what the input is. Kind 0
 * installs the camera preview view, kind 1 shows an instruction string, kind 2 applies a progress
 * event, kind 3 shows a network dialog, and any other kind shows a calibration result dialog. Kind
 * 0 also stores the preview as fragment.contentView, whose width and height ScanningActionHandler
 * reads later when sizing the scan window, and it attaches the touch-to-focus listener. Every
 * dialog is non-cancelable, so it closes only through its buttons. Each button gets a click
 * listener with its own kind number. Most UI calls go through the nullable binding and do nothing
 * once it is null; the result dialogs instead assert that dialogBinding is present.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.R as CoreR
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils

@SuppressLint("ClickableViewAccessibility")
class ScanningUiHandler(val fragment: ScanningFragment, val kind: Int) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                input as View
                (input.parent as ViewGroup?)?.removeView(input)
                // contentView is assigned before the binding is checked, so it is updated even
                // when the frame layout is no longer available.
                fragment.contentView = input
                input.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // With wrap-content and horizontal centring, the preview keeps its own size
                    // and sits at the top centre of the FrameLayout.
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                fragment.binding?.frameLayout?.addView(input)
                input.setOnTouchListener(ScanningTouchListener(fragment, 0))
            }
            1 -> {
                // The input is a string resource id, resolved through the fragment.
                input as Int
                fragment.binding?.scanningUi?.showInstructionBubble(
                    fragment.getString(input)
                )
            }
            2 -> {
                input as ScanningViewModel.ProgressContent

                when (input.progressEvent) {
                    ScanningViewModel.CalibProgressEvent.SHOW_COMMON_PROGRESS -> fragment.binding?.loading?.loadingLayout?.visibility = View.VISIBLE
                    ScanningViewModel.CalibProgressEvent.HIDE_COMMON_PROGRESS -> fragment.binding?.loading?.loadingLayout?.visibility = View.GONE
                    // Showing the analysing state opens the result container with the captured
                    // image; hiding it also clears the image by passing null.
                    ScanningViewModel.CalibProgressEvent.SHOW_ANALYSING -> {
                        fragment.binding?.scanningUi?.showResultContainer(true)
                        fragment.binding?.scanningUi?.setResultImg(input.image)
                    }
                    ScanningViewModel.CalibProgressEvent.HIDE_ANALYSING -> {
                        fragment.binding?.scanningUi?.showResultContainer(false)
                        fragment.binding?.scanningUi?.setResultImg(null)
                    }
                    // On the frame path, this progress value is the converted blur score that
                    // ScanningFrameHandler posts for in-progress frames.
                    ScanningViewModel.CalibProgressEvent.SHOW_SCANNING_PROGRESS -> fragment.binding?.scanningUi?.setScanningProgress(
                        input.progress
                    )
                }
            }
            3 -> {
                input as DataCommonNetworkEventData
                when (input.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(CoreR.string.network_issue))
                            .setMessage(fragment.getString(CoreR.string.fix_network) + "\n\n" + input.errorCode + "\n" + input.formattedEMsg)
                            .setPositiveButton(
                                fragment.getString(CoreR.string.go_to_settings),
                                ScanningDialogClickListener(fragment, 7)
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                ScanningDialogClickListener(fragment, 0)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // LOGOUT builds no dialog here; it hands a login intent, built from the
                    // application context, to the shared login-expired dialog.
                    CommonNetworkDialogTypes.LOGOUT -> fragment.showLoginExpiredDialog(
                        utils.getLoginIntent(
                            fragment.requireContext().applicationContext
                        )  // goto log-in page
                    )
                    // API blocking issues and app errors share the red-title style and the
                    // blocking-issue title, but they differ in message text and button listener;
                    // ERROR is the only case closed through DismissClickListener.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                fragment.getString(CoreR.string.blocking_issue_msg)
                                        + "\n" + input.errorCode + "  \n" + input.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogClickListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()

                    }
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                fragment.getString(CoreR.string.blocking_issue_app_msg)
                                        + "\n" + input.errorCode + "\n" + input.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(5)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            else -> {
                // Every kind other than 0 to 3 lands here, so the input must be a
                // CalibDialogContent.
                input as ScanningViewModel.CalibDialogContent
                // The score text goes into the shared dialog layout before any dialog is built,
                // because QUALITY_ISSUE shows that layout as its content; a null score clears the
                // text.
                if (input.score == null) {
                    fragment.dialogBinding!!.scoreTv.text = null
                } else {
                    // If dialogBinding is null, the !! throws here, before any dialog appears.
                    fragment.dialogBinding!!.scoreTv.text = fragment
                        .getString(R.string.score_dialog, input.score)
                }
                // Each dialog type passes its own ScanningDialogClickListener kind, from 2 to 6,
                // so the button's action follows the type shown.
                when (input.dialogType) {
                    ScanningViewModel.CalibScanningDialogType.SUCCESSFUL_SCAN -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.code_read))
                            .setMessage(
                                "\n" + fragment.getString(R.string.please_scan_id_current, input.currentCode)
                                        + "\n\n" + fragment.getString(R.string.please_scan_id, input.nextCode) + "\n\n" +
                                        fragment.getString(R.string.score_dialog, input.score)
                            )
                            .setPositiveButton(
                                fragment.getString(R.string.next),
                                ScanningDialogClickListener(fragment, 3)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    ScanningViewModel.CalibScanningDialogType.ALL_SCANNED -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.congrats))
                            .setMessage(fragment.getString(R.string.all_codes_read))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogClickListener(fragment, 4)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    ScanningViewModel.CalibScanningDialogType.QUALITY_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.capture_quality_title))
                            .setView(fragment.dialogBinding!!.root)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogClickListener(fragment, 5)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    ScanningViewModel.CalibScanningDialogType.NOT_PS_CODE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.wrong_code))
                            .setMessage(fragment.getString(R.string.not_ps))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogClickListener(fragment, 2)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    ScanningViewModel.CalibScanningDialogType.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CoreR.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.error))
                            .setMessage(input.content)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogClickListener(fragment, 6)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }

        }
    }
}
