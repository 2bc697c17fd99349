/*
 * Turns events from the scanning screen into UI work on a ScanningFragment. The mode fixed at
 * construction picks one branch, and each branch casts the untyped event to the one type it
 * expects, so a handler wired to the wrong event stream fails with ClassCastException. Progress,
 * network and dialog events are dispatched on the ordinal of an enum field, so reordering those
 * enum constants silently remaps branches, and an ordinal with no branch throws. Dialog buttons
 * get ScanningDialogButtonListener action numbers that decide whether scanning resumes, settings
 * open, the screen closes or navigation goes back. The last branch adopts a preview view into the
 * fragment's frame layout.
 */
package com.melletra.mobile.qa_authentication.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.ui.qanav.DismissClickListener
import com.melletra.mobile.qa_authentication.R

// One handler per mode; each mode reacts to a different kind of event from the scanning screen.
class ScanningEventHandler(val fragment: ScanningFragment, val mode: Int) : (Any?) -> Unit {
    /**
     * Called once per delivered event; mode 0 ignores the event and only asks the fragment to
     * recompute its window proportion.
     */
    override fun invoke(event: Any?) {
        when (mode) {
            0 -> {
                fragment.updateWindowProportion()
            }
            1 -> {
                val data = event as ScanningViewModel.AuthData
                // The four AuthData values travel as navigation arguments under these keys, so
                // renaming a key changes the argument name the result screen receives.
                val bundle = Bundle()
                bundle.putSerializable("auth_res", data.result)
                bundle.putString("code_id", data.codeId)
                bundle.putString("content", data.content)
                bundle.putBoolean("isSid", data.isSidCode)
                // The action is resolved from the current destination, so a second result
                // delivered after the screen has already navigated away makes navigate throw.
                fragment.findNavController().navigate(R.id.action_scanningFragment_to_authResultFragment, bundle)
            }
            2 -> {
                // In this mode the event is a string resource id, resolved through the fragment's
                // resources and shown as the instruction bubble text.
                val code = event as Int
                fragment.authScanningBinding.scanningUi
                    .showInstructionBubble(fragment.getString(code))
            }
            3 -> {
                val content = event as ScanningViewModel.ProgressContent
                // Ordinals 0–4 of the progressEvent enum map, in declaration order, to the cases
                // below.
                when (content.progressEvent.ordinal) {
                    // show loading overlay
                    0 ->
                        fragment.authScanningBinding.loading.loadingLayout.visibility = View.VISIBLE
                    // hide loading overlay
                    1 ->
                        fragment.authScanningBinding.loading.loadingLayout.visibility = View.GONE
                    // show result image
                    2 -> {
                        fragment.authScanningBinding.scanningUi.showResultContainer(true)
                        // Showing pairs the container with content.image, and case 3 passes null,
                        // so a hidden container keeps no stale result image.
                        fragment.authScanningBinding.scanningUi.setResultImg(content.image)
                    }
                    // hide result image
                    3 -> {
                        fragment.authScanningBinding.scanningUi.showResultContainer(false)
                        fragment.authScanningBinding.scanningUi.setResultImg(null)
                    }
                    // scanning progress
                    4 ->
                        fragment.authScanningBinding.scanningUi.setScanningProgress(content.progress)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                // The dialog is chosen by the ordinal of commonNetworkDialogType; login expired is
                // the only case that shows no error code.
                val dialogData = event as DataCommonNetworkEventData
                when (dialogData.commonNetworkDialogType.ordinal) {
                    // network issue
                    0 -> {
                        // Not cancelable, so the user must pick settings (action 6) or cancel
                        // (action 7); the error code and message follow the message text.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.network_issue))
                            .setMessage(
                                "${
                                    fragment.getString(com.melletra.mobile.core.R.string.fix_network)
                                }\n\n${dialogData.errorCode}\n${dialogData.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(com.melletra.mobile.core.R.string.go_to_settings),
                                ScanningDialogButtonListener(fragment, 6)
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                ScanningDialogButtonListener(fragment, 7)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // login expired
                    1 -> {
                        val applicationContext = fragment.requireContext().applicationContext
                        // The login intent is built from the application context and handed to the
                        // shared login-expired dialog helper.
                        fragment.showLoginExpiredDialog(utils.getLoginIntent(applicationContext))
                    }
                    // blocking network issue
                    2 -> {
                        // Blocking network issue: OK is action 0, which finishes the hosting
                        // activity, and without a cancel button or back-cancel it is the only way
                        // out.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                "${
                                    fragment.getString(com.melletra.mobile.core.R.string.blocking_issue_msg)
                                }\n${dialogData.errorCode}   \n${dialogData.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 0)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // blocking app issue
                    3 -> {
                        // Blocking app issue has the same red-title style, but its OK goes to
                        // DismissClickListener(13) rather than ScanningDialogButtonListener, so
                        // none of that listener's actions run.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                "${
                                    fragment.getString(com.melletra.mobile.core.R.string.blocking_issue_app_msg)
                                }\n${dialogData.errorCode}\n${dialogData.formattedEMsg}"
                            )
                            .setPositiveButton(fragment.getString(android.R.string.ok), DismissClickListener(13))
                            .setCancelable(false)
                            .show()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            5 -> {
                // Every OK below uses an action from 1 to 5, and all of those resume scanning and
                // dismiss, so the differing numbers behave the same.
                val c = event as ScanningViewModel.AuthDialogContent
                when (c.dialogType.ordinal) {
                    // regular code
                    0 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.regular_code))
                            .setMessage(
                                Html.fromHtml(
                                    fragment.getString(
                                        R.string.regular_code_msg,
                                        c.content?.let { Html.escapeHtml(it) }
                                    )
                                )
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()
                            .findViewById<TextView>(android.R.id.message)?.run {
                                // The message TextView exists only after show(), so its links are
                                // made tappable here; without LinkMovementMethod the anchors from
                                // fromHtml would display but not respond.
                                movementMethod = LinkMovementMethod.getInstance()
                            }
                    }
                    // PS code
                    1 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.ps_code))
                            .setMessage(c.content)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 2)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // capture quality
                    2 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.capture_quality_title))
                            .setView(fragment.dialogBinding.root)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 3)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // error from a string resource
                    3 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.error))
                            .setMessage(fragment.getString(c.messageResource))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 5)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // error with a text message
                    4 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.error))
                            .setMessage(c.content)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                ScanningDialogButtonListener(fragment, 4)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Here the event is the preview View. A view can have only one parent, and addView
                // throws if it still has one, so it is first detached from its old ViewGroup.
                val view = event as View
                val p = view.parent
                if (p != null) {
                    p as ViewGroup
                    p.removeView(view)
                }
                // Stored on the fragment before it is added, so fragment code reaches the current
                // preview.
                fragment.previewView = view
                // Wrap-content size, centered horizontally in the frame layout, replaces whatever
                // layout params the old parent had set.
                val lp = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                lp.gravity = Gravity.CENTER_HORIZONTAL
                view.layoutParams = lp
                fragment.authScanningBinding.frameLayout.addView(view)
                // Touches on the preview request autofocus at the touched point, and setting the
                // listener replaces any earlier one.
                view.setOnTouchListener(ScanningTouchFocusListener(fragment))
                // Layout changes of the preview are forwarded to the fragment, for example when
                // its size becomes known; its listener is taken off first, so a view delivered
                // again keeps one.
                view.removeOnLayoutChangeListener(fragment.previewLayoutListener)
                view.addOnLayoutChangeListener(fragment.previewLayoutListener)
            }
        }
    }
}
