/*
 * Turns untyped events for the session info screen into UI changes; the type number given at
 * construction picks, on every call, how the event is cast and which branch runs. Type 0 passes a
 * non-null session to the fragment's bindSession. Type 1 shows or hides the loading overlay. Type
 * 2 opens a network, login-expired or blocking-error dialog. Any other number writes session
 * fields straight into the fragment's binding. Each cast is unchecked, so the type number must
 * match what the observed source emits, or the cast throws a ClassCastException.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.DateUtils
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel
import java.text.NumberFormat
import java.util.Locale

/**
 * Implements the function type (Any?) -> Unit, so an instance can be passed wherever a plain
 * callback is accepted; fragment and type are fixed at construction and read on each call.
 */
class SessionInfoObserver(val fragment: SessionInfoFragment, val type: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (type) {
            // The nullable cast lets a null session through without error, and nothing is rebound,
            // so views keep their last values.
            0 -> {
                (event as FlexibleQaSession?)?.let { // if session is not null, bind the UI
                    fragment.bindSession(it)
                }
            }

            1 -> {
                // The non-null cast throws on a null event; binding!! throws if the fragment's
                // binding is null at that moment.
                when (event as WorkOrderListViewModel.QaWOProgressEvent) {
                    WorkOrderListViewModel.QaWOProgressEvent.SHOW_COMMON_PROGRESS -> fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    WorkOrderListViewModel.QaWOProgressEvent.HIDE_COMMON_PROGRESS -> fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
                }
            }

            2 -> {
                // Carries the dialog kind plus an error code and formatted message, which only the
                // error branch reads.
                val eventData = event as DataCommonNetworkEventData
                when (eventData.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // The dialog is not cancelable, so it closes only through its two buttons;
                        // SessionInfoClickListener handles them with selectors 0 and 1.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(R.string.go_to_settings),
                                SessionInfoClickListener(fragment, 0)
                            )
                            .setNegativeButton(
                                fragment.getString(R.string.cancel),
                                SessionInfoClickListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()
                    }

                    CommonNetworkDialogTypes.LOGOUT -> {
                        // Builds the login intent from the application context and hands it to
                        // showLoginExpiredDialog.
                        val applicationContext =
                            fragment.requireContext().applicationContext
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(applicationContext)
                        )

                    }

                    // Blocking and generic errors share one red-titled dialog whose message stacks
                    // three lines: fixed text, error code, formatted message; a code of 500 puts
                    // 500 alone on the second line.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                    CommonNetworkDialogTypes.ERROR -> {
                        val mDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_app_msg) +
                                        "\n" + eventData.errorCode +
                                        "\n" + eventData.formattedEMsg

                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(25)
                            )
                            .setCancelable(false)
                        // Not cancelable, so only the OK button, handled by
                        // DismissClickListener(25), closes it.
                        mDialog.show()
                    }
                }
            }

            else -> {
                // Fill in the session details
                val session = event as FlexibleQaSession
                // Reached for any type other than 0, 1 or 2; the non-null cast throws on a null
                // event, unlike type 0.
                fragment.binding!!.tvSessionId.text = session.id.toString()
                fragment.binding!!.tvCreatedAt.text = DateUtils.getTime(session.createdAt)
                // A missing creator gives an empty name, so the text starts with " - "; a null
                // device interpolates as the text null on the second line.
                val firstName = session.createdBy?.firstName ?: ""
                fragment.binding!!.tvCreatedBy.text = "$firstName - \n${session.device?.name}"
                // Without a print run, submit time and impressions are not written, so those views
                // keep whatever text they had.
                session.printRun?.let { printRun ->
                    fragment.binding!!.tvSubmitAt.text = DateUtils.getTime(printRun.createdAt)
                    // Groups digits by the device locale, so 12345 shows as 12,345 under an
                    // English locale.
                    fragment.binding!!.tvTotalImpressions.text =
                        NumberFormat.getNumberInstance(Locale.getDefault()).format(printRun.printedQuantity)
                }
            }
        }
    }
}
