/*
 * Turns events from NewSessionFragment's observers into UI changes. Each instance has a fixed
 * kind, and when invoked it casts its argument to the type that kind expects, so an argument of
 * another type fails with ClassCastException. Kinds 0 and 1 write to the fragment's binding, and
 * kind 2 moves to the overview screen through the navigation controller. Every other kind turns a
 * network event into one of three modal dialogs or the login-expired dialog. The instance holds
 * the fragment, so it must only be invoked while that fragment is attached and, for kinds 0 and 1,
 * while its binding is non-null.
 */
package com.melletra.mobile.calibration.ui.sessions

import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils

/**
 * Callbacks of NewSessionFragment in one class; [kind] selects which one runs.
 */
class NewSessionEventHandler(
    @JvmField val fragment: NewSessionFragment,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            // String — fills the email line.
            0 -> {
                // The nullable cast lets a null email through, and it is passed to getString as
                // the format argument of R.string.by.
                o as String?
                fragment.binding!!.email.text = fragment.getString(R.string.by, o)
            }

            // ProgressEvent — show/hide the loading overlay.
            1 -> {
                // A null event fails this non-null cast. GONE rather than INVISIBLE means the
                // hidden overlay takes no layout space.
                when (o as ProgressEvent) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> fragment.binding!!.loading.loadingLayout.visibility = View.VISIBLE
                    ProgressEvent.HIDE_COMMON_PROGRESS -> fragment.binding!!.loading.loadingLayout.visibility = View.GONE
                }
            }

            // Unit — navigate on to the overview screen.
            2 -> {
                // The cast only checks that the event carries Unit; the value itself is never
                // used.
                o as Unit
                fragment.findNavController().navigate(R.id.action_newSessionFragment_to_overviewFragment)
            }

            // DataCommonNetworkEventData — network/login/
            // blocking issue dialogs.
            else -> {
                o as DataCommonNetworkEventData
                val commonNetworkDialogType = o.commonNetworkDialogType
                // Each dialog below calls setCancelable(false), so back presses and outside
                // touches do not close it and the user must press a button.
                when (commonNetworkDialogType) {
                    // The message is the fix_network text, a blank line, then errorCode and
                    // formattedEMsg on separate lines. The positive button is handled by
                    // SessionDialogClickListener kind 0.
                    CommonNetworkDialogTypes.NETWORK_ISSUE ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_Default,
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.network_issue))
                            .setMessage(
                                "${fragment.getString(com.melletra.mobile.core.R.string.fix_network)}" +
                                    "\n\n${o.errorCode}\n${o.formattedEMsg}",
                            )
                            .setPositiveButton(
                                fragment.getString(com.melletra.mobile.core.R.string.go_to_settings),
                                SessionDialogClickListener(fragment, 0),
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                DismissClickListener(7),
                            )
                            .setCancelable(false)
                            .show()
                    // The login intent is built from the application context rather than the
                    // fragment's context. The value returned by the also block is discarded.
                    CommonNetworkDialogTypes.LOGOUT ->
                        fragment.requireContext().applicationContext.also {
                            fragment.showLoginExpiredDialog(
                                utils.getLoginIntent(it),
                            )
                        }
                    // This case is red-titled and has a single line break before the error code,
                    // with two spaces after it. OK is handled by SessionDialogClickListener kind
                    // 1.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_redTitle,
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                "${fragment.getString(com.melletra.mobile.core.R.string.blocking_issue_msg)}\n" +
                                    "${o.errorCode}  \n${o.formattedEMsg}",
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SessionDialogClickListener(fragment, 1),
                            )
                            .setCancelable(false)
                            .show()
                    // This case shares the blocking_issue title and red style with the case above
                    // but shows the app-side message. Its OK button uses DismissClickListener(8),
                    // so no fragment callback runs.
                    CommonNetworkDialogTypes.ERROR ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            com.melletra.mobile.core.R.style.Theme_ST_Dialog_Alert_redTitle,
                        )
                            .setTitle(fragment.getString(com.melletra.mobile.core.R.string.blocking_issue))
                            .setMessage(
                                "${fragment.getString(com.melletra.mobile.core.R.string.blocking_issue_app_msg)}\n" +
                                    "${o.errorCode}\n${o.formattedEMsg}",
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(8),
                            )
                            .setCancelable(false)
                            .show()
                }
            }
        }
    }
}
