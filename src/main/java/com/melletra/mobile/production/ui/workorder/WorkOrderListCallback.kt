/*
 * Handles several observed values for the work order list screen in one class, chosen by kind.
 * Kind 0 receives the work order list, 1 a network event, 2 a list dialog type, 3 a progress
 * event, and any other kind optional prefixes that start QA for the selected work order. Each
 * branch casts p1 to the type it expects, so a caller must pair each kind with matching data or
 * the cast throws ClassCastException. Branches that touch the list or loading views use binding!!,
 * so they need the fragment's view to exist.
 */
package com.melletra.mobile.production.ui.workorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.common.CustomPrefixes
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.adapter.WorkOrderAdapter
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.qanav.DismissClickListener

/**
 * Implements the function type (Any?) -> Unit, so an instance can be passed wherever such a
 * function is expected.
 */
class WorkOrderListCallback(val fragment: WorkOrderListFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // The cast is unchecked, and the list is handed to the adapter's addAll whether it is
            // empty or not.
            0 -> {
                val list = p1 as List<WorkOrder>
                // state 1 when there are no work orders, state 3 otherwise
                if (list.isEmpty())
                    fragment.binding!!.orderList.invokeState(1)
                else
                    fragment.binding!!.orderList.invokeState(3)
                (fragment.binding!!.orderList.adapter as WorkOrderAdapter).addAll(list)
            }
            1 -> {
                // The event carries the dialog type plus the error code and formatted message used
                // by the blocking and error dialogs.
                val it = p1 as DataCommonNetworkEventData
                val type = it.commonNetworkDialogType
                // This when is a statement, so any type not listed below shows nothing.
                when (type) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // This dialog stays cancelable, unlike the red-titled dialogs below, which
                        // set setCancelable(false) so only their button closes them.
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_Default)
                                .setTitle(fragment.getString(R.string.network_issue))
                                .setMessage(fragment.getString(R.string.fix_network))
                                .setPositiveButton(fragment.getString(R.string.go_to_settings),
                                        WorkOrderListDialogListener(fragment, 0))
                                .setNegativeButton(fragment.getString(android.R.string.cancel),
                                        DismissClickListener(7))
                                .show()
                    }
                    CommonNetworkDialogTypes.LOGOUT -> {
                        // The login intent is built from the application context, not the
                        // fragment's own context.
                        val context = fragment.requireContext().applicationContext
                        fragment.showLoginExpiredDialog(utils.getLoginIntent(context))
                    }

                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_redTitle)
                                .setTitle(fragment.getString(R.string.blocking_issue))
                                .setMessage(fragment.getString(R.string.blocking_issue_msg) + "\n" + it.errorCode + "   "+ "\n" + it.formattedEMsg)
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        WorkOrderListDialogListener(fragment, 1))
                                .setCancelable(false)
                                .show()
                    }

                    // Differs from the blocking issue branch only in its message resource, the
                    // lack of trailing spaces after the code, and a DismissClickListener on the
                    // button instead of WorkOrderListDialogListener.
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_redTitle)
                                .setTitle(fragment.getString(R.string.blocking_issue))
                                .setMessage(fragment.getString(R.string.blocking_issue_app_msg) + "\n" + it.errorCode + "\n" + it.formattedEMsg)
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        DismissClickListener(6))
                                .setCancelable(false)
                                .show()
                    }
                }
            }
            2 -> {
                // All three dialogs below are non-cancelable, so the user must press OK.
                val dialogType = p1 as WorkOrderListViewModel.WoListDialogType

                when (dialogType) {
                    WorkOrderListViewModel.WoListDialogType.NO_VALID_SESSION -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_Default)
                                .setTitle(fragment.getString(R.string.error))
                                .setMessage(fragment.getString(R.string.no_valid_cali_msg))
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        DismissClickListener(3))
                                .setCancelable(false)
                                .show()
                    }
                    // Unlike the other dialogs, this message is a literal string rather than a
                    // string resource.
                    WorkOrderListViewModel.WoListDialogType.LOCKED_SESSION -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_Default)
                                .setTitle(fragment.getString(R.string.error))
                                .setMessage("unexpected error, bad luck!")
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        DismissClickListener(4))
                                .setCancelable(false)
                                .show()

                    }
                    // This dialog sets no title, only a message.
                    WorkOrderListViewModel.WoListDialogType.QA_NOT_POSSIBLE -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(),
                                R.style.Theme_ST_Dialog_Alert_Default)
                                .setMessage(fragment.getString(R.string.qa_not_possible))
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        DismissClickListener(5))
                                .setCancelable(false).show()
                    }
                }
            }
            3 -> {
                // This cast is checked and throws for any other type; after it, p1 is smart-cast
                // so the when can compare it with enum values.
                p1 as WorkOrderListViewModel.QaWOProgressEvent
                when (p1) {
                    WorkOrderListViewModel.QaWOProgressEvent.SHOW_COMMON_PROGRESS -> {
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }
                    else -> {
                        // Any event other than SHOW_COMMON_PROGRESS hides the overlay and also
                        // stops the swipe refresh spinner, so a pull-to-refresh ends with the
                        // load.
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
                        fragment.binding!!.swipeLayout.isRefreshing = false
                    }
                }
            }
            else -> {
                // Prefixes may be null; the next line returns without doing anything when no work
                // order is selected.
                val prefixes = p1 as CustomPrefixes?
                val selectedWorkOrder = fragment.selectedWorkOrder ?: return
                // The blur setting is applied before the QA activity is started.
                fragment.viewModel.setBlur(selectedWorkOrder)
                Bundle().apply {
                    // The bundle always holds the work order under "workorder"; "qa_prefixes" is
                    // added only when prefixes is non-null.
                    putSerializable("workorder", selectedWorkOrder)
                    prefixes?.let {
                        putSerializable("qa_prefixes", it)
                    }
                }.also { bundle ->
                    val intent = Intent(fragment.activity, QaNavActivity::class.java)
                    // The bundle's entries are copied into the intent's extras before the activity
                    // starts.
                    intent.putExtras(bundle)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
