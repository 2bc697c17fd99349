/*
 * Turns each value that the switch-company screen observes into UI work, and the kind fixed at
 * construction decides which cast and branch apply. Membership lists become radio buttons whose
 * ids are membership ids, which CompanyRadioListener later hands back to the view model.
 * Checked-id updates move the selection without firing that listener again, user info is pushed to
 * MainActivity, and progress events toggle the loading overlay. Network events open blocking,
 * settings or login-expired dialogs. Every branch reads fragment.binding with !!, so it must run
 * only while the fragment's view binding is set.
 */
package com.melletra.mobile.qa.ui.switch_

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.qanav.DismissClickListener
import com.melletra.mobile.qa.MainActivity

/**
 * Handles the values observed by [SwitchCompanyFragment]; [kind] selects which value is expected:
 * 0 memberships, 1 checked membership id, 2 user info, 3 switch progress, otherwise network events.
 */
class SwitchCompanyStateObserver(val fragment: SwitchCompanyFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        when(kind){
            0 -> {
                // A null state, or one whose type does not match kind, throws at this cast, and
                // the same holds for every branch.
                val result = state as SwitchCompanyViewModel.MembershipsResult
                result.memberships.forEach {
                    val rb = RadioButton(fragment.requireContext())
                    // A membership without a company gets a null label, so its button shows no
                    // text.
                    rb.text = it.company?.name
                    // Because the button id is the membership id, the checkedId that
                    // CompanyRadioListener receives is a membership id.
                    rb.id = it.id
                    fragment.binding!!.switchRadioGroup.addView(rb)
                }
                // Runs after all buttons are added, so the current membership's button can be
                // found and marked.
                fragment.binding!!.switchRadioGroup.check(result.currentMembershipId)
            }
            1 -> {
                // Checking programmatically would also fire the group's OnCheckedChangeListener,
                // for the button it unchecks as well, so the listener is off while it checks.
                val group = fragment.binding!!.switchRadioGroup
                group.setOnCheckedChangeListener(null)
                group.check(state as Int)
                group.setOnCheckedChangeListener(CompanyRadioListener(fragment))
            }
            2 -> {
                // The host activity must be MainActivity or the cast below throws, and the user is
                // wrapped in an Event before it is set on _userInfo.
                val user = state as User
                (fragment.activity as MainActivity)._userInfo.value = Event(user)
            }
            3 -> {
                // Exhaustive over SHOW_COMMON_PROGRESS and HIDE_COMMON_PROGRESS; a new enum value
                // would fail to compile here.
                when(state as SwitchCompanyViewModel.CompanySwitchProgressEvent){
                    SwitchCompanyViewModel.CompanySwitchProgressEvent.SHOW_COMMON_PROGRESS -> {
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }

                    SwitchCompanyViewModel.CompanySwitchProgressEvent.HIDE_COMMON_PROGRESS -> {
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
                    }
                }
            }
            else -> {
                val data = state as DataCommonNetworkEventData
                // Only the four listed dialog types produce UI, and any other value passes through
                // this when with no effect.
                when (data.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.ERROR -> {
                        // The dialog is not cancelable, so OK is the only way out and it finishes
                        // the hosting activity; the message puts the generic text, errorCode and
                        // formattedEMsg on separate lines.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage("${fragment.getString(R.string.blocking_issue_msg)}\n${data.errorCode}\n${data.formattedEMsg}")
                            .setPositiveButton(fragment.getString(android.R.string.ok),
                                DialogInterface.OnClickListener { d, _ ->
                                    fragment.requireActivity().finish()
                                })
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // This dialog can be cancelled; its positive button opens the system
                        // Settings screen while this activity stays, and its negative button
                        // delegates to DismissClickListener.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(fragment.getString(R.string.go_to_settings),
                                DialogInterface.OnClickListener { d, _ ->
                                    val settings =
                                        Intent(Settings.ACTION_SETTINGS)
                                    // FLAG_ACTIVITY_NEW_TASK starts Settings in its own task
                                    // instead of on top of this one.
                                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    fragment.requireActivity().startActivity(settings)
                                })
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                DismissClickListener(12)
                            )
                            .show()
                    }
                    // Same blocking flow as ERROR but with the app-level message.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage("${fragment.getString(R.string.blocking_issue_app_msg)}\n${data.errorCode}\n${data.formattedEMsg}")
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DialogInterface.OnClickListener { d, _ ->
                                    fragment.requireActivity().finish()
                                }
                            )
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.LOGOUT -> {
                         // The login intent is built from the application context, not the
                         // fragment's, and is handed to the shared login-expired dialog.
                         fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(
                                fragment.requireContext().applicationContext,
                                false
                            )
                        )
                    }
                }
            }
        }
    }
}
