/*
 * Applies values pushed to the finishing introduction screen, with the integer type picking how
 * the untyped argument is read and what it changes. Types 0 and 1 write a count into the good-scan
 * and issues labels. Type 2 turns a network event into a login-expired dialog or an alert dialog.
 * Any other type shows or hides the loading overlay from a progress event. Each branch casts the
 * argument itself, so a callback built with one type must only receive values of the matching
 * class, or the cast throws ClassCastException.
 */
package com.melletra.mobile.production.ui.finishing

import android.view.View
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R

class FinishingIntroCallback(val fragment: FinishingIntroductionFragment, val type: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            // A null count is shown as the text "null", because toString is called on the nullable
            // Int.
            0 -> {
                (p1 as Int?).also { fragment.binding.goodScanCount.text = it.toString() }
            }
            1 -> {
                (p1 as Int?).also { fragment.binding.issuesCount.text = it.toString() }
            }
            2 -> {
                val commonNetworkDialogTypeWithData = p1 as DataCommonNetworkEventData
                when (commonNetworkDialogTypeWithData.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.LOGOUT -> {
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(fragment.requireContext().applicationContext)
                        )
                    }
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // The dialog is not cancelable, so it closes only through its buttons. The
                        // positive button goes to FinishingDialogClickListener type 0 and the
                        // negative button to type 1.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(R.string.go_to_settings),
                                FinishingDialogClickListener(
                                    fragment,
                                    0
                                )
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                FinishingDialogClickListener(
                                    fragment,
                                    1
                                )
                            )
                            .setCancelable(false).show()
                    }
                    CommonNetworkDialogTypes.ERROR -> {
                        // The message puts the generic blocking text, the error code and the
                        // formatted message on separate lines; if the code or the message is null,
                        // it appears as the text "null".
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_app_msg) + "\n${commonNetworkDialogTypeWithData.errorCode}" + "\n${commonNetworkDialogTypeWithData.formattedEMsg}"
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(20)
                            )
                            .setCancelable(false).show()
                    }
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        // Fills the error text inside the fragment's dialog layout before that
                        // layout is placed in the dialog; if the binding or the TextView is
                        // missing, the text is simply not set.
                        fragment.dialogBinding?.root?.findViewById<TextView>(R.id.dialog_custom_error_info)
                            ?.let {
                                it.text = StringBuilder().apply {
                                    append("\n")
                                    append(
                                        fragment.getString(
                                            R.string.blocking_issue_sub_title
                                        )
                                    )
                                    append("\n")
                                    append("${commonNetworkDialogTypeWithData.errorCode} \n")
                                    append("${commonNetworkDialogTypeWithData.formattedEMsg}")
                                }.toString()
                            }
                        // dialogBinding must be set by the time this branch runs, because setView
                        // below reads it with !! and throws otherwise. The OK button goes to
                        // FinishingDialogClickListener type 2.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setView(fragment.dialogBinding!!.root)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                FinishingDialogClickListener(
                                    fragment,
                                    2
                                )
                            )
                            .setCancelable(false).show()
                    }
                }
            }
            else -> {
                // Only the two common-progress events change the overlay; every other progress
                // event is ignored here.
                val it = p1 as ProgressContent
                when (it.progressEvent) {
                    QaProgressEvent.SHOW_COMMON_PROGRESS -> {
                        fragment.binding.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }
                    QaProgressEvent.HIDE_COMMON_PROGRESS -> {
                        fragment.binding.loadingPb.loadingLayout.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
