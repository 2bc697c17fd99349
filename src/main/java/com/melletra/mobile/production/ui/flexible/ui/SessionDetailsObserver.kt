/*
 * Acts as one observer function that serves several observed streams, with caseIndex choosing the
 * branch for the life of the instance. Each branch casts data to the type it expects, so the wrong
 * payload throws ClassCastException. Cases 0 and 1 turn network event data into dialogs, and they
 * first dismiss and clear fragment.progressDialog so that only one dialog is tracked. Case 2
 * rebuilds the session action button from NextPhaseInfo and from whether this device owns the
 * session, and installs a SessionDetailsClickListener with the matching index. The remaining cases
 * fill the session header, toggle the loading overlay and carry out one-shot navigation events,
 * all through fragment.binding, which must be non-null whenever this runs.
 */
package com.melletra.mobile.production.ui.flexible.ui

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.DateUtils
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionDetailsViewModel
import com.melletra.mobile.production.ui.workorder.WorkOrderListViewModel
import com.melletra.mobile.production.util.NextPhaseInfo

/**
 * Because it implements a plain function type, one class can be handed to each observation; the
 * index chosen at construction fixes which branch runs.
 */
class SessionDetailsObserver(val fragment: SessionDetailsFragment, val caseIndex: Int) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when(caseIndex){
            0 -> {
                // The cast is unchecked beyond as, so this observer must only receive
                // DataCommonNetworkEventData.
                val dialogData = data as DataCommonNetworkEventData
                // The previous dialog is dismissed before a new one is assigned, so a replaced
                // dialog never stays on screen untracked.
                fragment.progressDialog?.dismiss()
                fragment.progressDialog = null
                when(dialogData.commonNetworkDialogType){
                    CommonNetworkDialogTypes.LOGOUT -> {
                        // The login intent is built from the application context rather than from
                        // the fragment's context.
                        fragment.showLoginExpiredDialog(utils.getLoginIntent(fragment.requireContext().applicationContext))
                    }
                    CommonNetworkDialogTypes.ERROR -> {
                        // Builds text such as "\n<subtitle>\n<errorCode>\n<formattedEMsg>", which
                        // puts each part on its own line below a leading blank line.
                        fragment.getDialogBinding().dialogCustomErrorInfo.text =
                            buildString {
                                append("\n")
                                append(fragment.getString(R.string.blocking_issue_sub_title))
                                append("\n")
                                append(dialogData.errorCode)
                                append("\n")
                                append(dialogData.formattedEMsg)
                            }
                        (fragment.getDialogBinding().root.parent as? ViewGroup)?.removeView(fragment.getDialogBinding().root)
                        fragment.progressDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.blocking_issue))
                            .setView(fragment.getDialogBinding().root)
                            .setPositiveButton(fragment.getString(android.R.string.ok), SessionDetailsDialogClickListener(fragment, 2))
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        // Unlike ERROR, this type shows its details as a plain message and not in
                        // the custom view.
                        fragment.progressDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                this@SessionDetailsObserver.fragment.getString(R.string.blocking_issue_app_msg) + "\n" +
                                        dialogData.errorCode + "\n" +
                                        dialogData.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(24)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // The two buttons use SessionDetailsDialogClickListener indices 0 and 1.
                        fragment.progressDialog = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Theme_ST_Dialog_Alert_Default)
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(fragment.getString(R.string.go_to_settings), SessionDetailsDialogClickListener(fragment, 0))
                            .setNegativeButton(fragment.getString(R.string.cancel), SessionDetailsDialogClickListener(fragment, 1))
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            1 -> {
                val dialogData = data as DataCommonNetworkEventData
                fragment.progressDialog?.dismiss()
                fragment.progressDialog = null
                // Only ERROR shows a dialog here; for every other type the earlier dialog is
                // simply dismissed.
                when(dialogData.commonNetworkDialogType){
                    CommonNetworkDialogTypes.ERROR -> {
                        // This dialog has no title, and its message starts with a blank line
                        // before the error code.
                        fragment.progressDialog = MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        ).setMessage("\n" + dialogData.errorCode + "\n" + dialogData.formattedEMsg)
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SessionDetailsDialogClickListener(fragment, 3)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    else -> {}
                }
            }
            2 -> {
                // Reset session button actions on each call
                val nextPhaseInfo = data as NextPhaseInfo?
                fragment.showWaitingState()
                // A null NextPhaseInfo leaves only the waiting state set above and skips the phase
                // status list as well; ownership is checked against the install UUID stored in
                // SharedPreferencesHelper.
                nextPhaseInfo?.let { phaseInfo ->
                    when (fragment.qaSharedViewModel.checkIsMySession(
                        SharedPreferencesHelper(fragment.requireContext()).installUuid
                    )) {
                        true -> {
                            // When this device owns the default referencing session, the phase
                            // type is ignored: the button becomes Scan with index 3, and closing
                            // the session is enabled.
                            if (fragment.qaSharedViewModel.isReferencingDefaultSession) {
                                fragment.binding!!.llSessionDetailsButton.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.session_ok_green))
                                fragment.binding!!.llSessionDetailsButton.isEnabled = true
                                fragment.binding!!.tvDescription.visibility = View.GONE
                                fragment.binding!!.tvTitle.text = fragment.getString(R.string.scan)
                                fragment.binding!!.llSessionDetailsButton.setOnClickListener(SessionDetailsClickListener(fragment, 3))
                                fragment.binding!!.btnCloseSession.isEnabled = true
                                fragment.binding!!.btnCloseSession.visibility = View.VISIBLE
                            } else {
                                // When this device owns the session, each of the four listed
                                // phases gives a Scan button with index 0 and an enabled close
                                // button; any other phase keeps the waiting state.
                                when (phaseInfo.currentType) {
                                    FlexiblePhaseType.MAKE_READY,
                                    FlexiblePhaseType.REFERENCING,
                                    FlexiblePhaseType.PRESS_RUN,
                                    FlexiblePhaseType.FINISHING
                                        -> {
                                        fragment.binding!!.llSessionDetailsButton.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.session_ok_green))
                                        fragment.binding!!.llSessionDetailsButton.isEnabled = true
                                        fragment.binding!!.tvDescription.visibility = View.GONE
                                        fragment.binding!!.tvTitle.text = fragment.getString(R.string.scan)
                                        fragment.binding!!.llSessionDetailsButton.setOnClickListener(SessionDetailsClickListener(fragment, 0))
                                        fragment.binding!!.btnCloseSession.isEnabled = true
                                        fragment.binding!!.btnCloseSession.visibility = View.VISIBLE
                                    }

                                    else -> {
                                        fragment.showWaitingState()
                                    }
                                }
                            }
                        }

                        false -> {
                            // This branch handles a session owned by another device and never
                            // touches btnCloseSession. For the default referencing session it
                            // offers Join with index 4.
                            if (fragment.qaSharedViewModel.isReferencingDefaultSession) {
                                fragment.binding!!.llSessionDetailsButton.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.session_ok_green))
                                fragment.binding!!.llSessionDetailsButton.isEnabled = true
                                fragment.binding!!.tvDescription.visibility = View.GONE
                                fragment.binding!!.tvTitle.text = fragment.getString(R.string.join_session)
                                fragment.binding!!.llSessionDetailsButton.setOnClickListener(SessionDetailsClickListener(fragment, 4))
                            } else {
                                // On another device's session, MAKE_READY and REFERENCING keep the
                                // waiting state, and only PRESS_RUN and FINISHING allow joining,
                                // with index 1.
                                when (phaseInfo.currentType) {
                                    FlexiblePhaseType.MAKE_READY,
                                    FlexiblePhaseType.REFERENCING -> {
                                        fragment.showWaitingState()
                                    }

                                    FlexiblePhaseType.PRESS_RUN,
                                    FlexiblePhaseType.FINISHING -> {
                                        fragment.binding!!.llSessionDetailsButton.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.session_ok_green))
                                        fragment.binding!!.llSessionDetailsButton.isEnabled = true
                                        fragment.binding!!.tvDescription.visibility = View.GONE
                                        fragment.binding!!.tvTitle.text = fragment.getString(R.string.join_session)
                                        fragment.binding!!.llSessionDetailsButton.setOnClickListener(SessionDetailsClickListener(fragment, 1))
                                    }

                                    else -> {
                                        fragment.showWaitingState()
                                    }
                                }
                            }
                        }
                    }
                }
                // The phase status list is refreshed after the button, and only when phase info is
                // present.
                nextPhaseInfo?.let { info -> fragment.setPhaseStatusList(info) }
            }
            3 -> {
                // A null session leaves the id text empty.
                val session = data as FlexibleQaSession?
                fragment.binding!!.tvSessionId.text = session?.let { it.id.toString() } ?: ""
                fragment.binding!!.tvCreatedAt.text = DateUtils.getTime(session?.createdAt)
                fragment.binding!!.tvCreatedBy.text = session?.createdBy?.firstName + "\n" + session?.device?.name
            }
            4 -> {
                // Only the two progress events below change the UI; the when block does nothing
                // for any other value.
                val state = data as WorkOrderListViewModel.QaWOProgressEvent
                when (state) {
                    WorkOrderListViewModel.QaWOProgressEvent.SHOW_COMMON_PROGRESS -> {
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }
                    WorkOrderListViewModel.QaWOProgressEvent.HIDE_COMMON_PROGRESS -> {
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
                        // Hiding the progress overlay also re-enables the close-session button,
                        // while showing it leaves that button as it was.
                        fragment.binding!!.btnCloseSession.isEnabled = true
                    }
                }
            }
            else -> {
                (data as Event<*>).getContentIfNotHandled()?.let { nav ->
                    (nav as SessionDetailsViewModel.NavigationEvent).let {
                        // getContentIfNotHandled returns the event only once, so navigation is not
                        // repeated when the observer fires again, for example after rotation.
                        when(it){
                            is SessionDetailsViewModel.NavigationEvent.Back -> {
                                // Back pops this screen from the back stack.
                                fragment.findNavController().popBackStack()
                            }
                            is SessionDetailsViewModel.NavigationEvent.ToQaNav -> {
                                // The phase type carried by ToQaNav is not read here; every
                                // ToQaNav event goes to the same action that click-listener cases
                                // 0 and 3 use.
                                fragment.findNavController().navigate(R.id.action_session_details_to_old_qa_nav)
                            }
                        }
                    }
                }
            }
        }
    }
}
