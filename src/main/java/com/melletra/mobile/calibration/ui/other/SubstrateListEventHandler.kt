/*
 * Applies values observed by the substrate list screen to the fragment's views, navigation and
 * dialogs. The branch number fixed at construction decides how the untyped value is cast and used.
 * Branch 0 fills the list adapter, 1 shows the empty-list text, 2 toggles the loading view, 3
 * navigates, and any other number treats the value as a network event and shows a dialog. Every
 * branch reads the binding with !!, so invoke must run only while the fragment's view binding
 * exists.
 */
package com.melletra.mobile.calibration.ui.other

import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.adapter.SubstrateAdapter
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.core.R as CoreR

/**
 * Each instance handles exactly one kind of event, so one handler is built per observed stream
 * with its own branch number.
 */
internal class SubstrateListEventHandler(
    private val fragment: SubstrateListFragment,
    private val branch: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                // A null list returns early and keeps the current adapter. A non-null list always
                // replaces the adapter, and its row clicks go to SubstrateItemClickHandler.
                val substrateList = value as List<Substrate>? ?: return

                fragment
                    .binding!!
                    .substrateList
                    .adapter = SubstrateAdapter(substrateList, SubstrateItemClickHandler(fragment, 0))
            }

            1 -> {
                // The value carries no data; the cast only checks that it is Unit before the top
                // text switches to the no-substrate message.
                value as Unit

                fragment
                    .binding!!
                    .topText
                    .text = fragment.getString(R.string.no_substrate_for_ps)
            }

            2 -> {
                val progressEvent = value as com.melletra.mobile.common.def.ProgressEvent

                // SHOW makes the loading view visible, and HIDE uses GONE, so the view also stops
                // taking layout space.
                when (progressEvent) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> fragment.binding!!.loading.visibility = View.VISIBLE
                    ProgressEvent.HIDE_COMMON_PROGRESS -> fragment.binding!!.loading.visibility = View.GONE
                }
            }

            3 -> {
                val navCommand = value as NavigationCommand

                // To navigates by its action id, and BackTo only goes up one level. Any other
                // command type does nothing.
                if (navCommand is NavigationCommand.To) {
                    fragment.findNavController().navigate(navCommand.actionId)
                } else if (navCommand is NavigationCommand.BackTo) {
                    fragment.findNavController().navigateUp()
                }
            }

            else -> {
                //DataCommonNetworkEvent
                val eventObj = value as DataCommonNetworkEventData

                when (eventObj.commonNetworkDialogType) {
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        // The dialog cannot be cancelled by back or an outside touch, so the user
                        // must pick go-to-settings (listener branch 0) or cancel.
                        MaterialAlertDialogBuilder(fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_Default)
                            .setTitle(fragment.getString(CoreR.string.network_issue))
                            .setMessage(fragment.getString(CoreR.string.fix_network))
                            .setPositiveButton(fragment.getString(CoreR.string.go_to_settings), SettingsOrExitClickListener(fragment, 0))
                            .setNegativeButton(fragment.getString(android.R.string.cancel), DismissClickListener(4))
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.LOGOUT -> {
                        // The login intent is built from the application context, not the
                        // fragment's context.
                        fragment.showLoginExpiredDialog(utils.getLoginIntent(fragment.requireContext().applicationContext))
                    }
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                kotlin.text.StringBuilder(fragment.getString(CoreR.string.blocking_issue_msg)).run {
                                    append("\n${eventObj.errorCode}")
                                    append("  \n${eventObj.formattedEMsg}")
                                    toString()
                                }
                            )
                            .setPositiveButton(fragment.getString(android.R.string.ok), SettingsOrExitClickListener(fragment, 1))
                            .setCancelable(false)
                            .show()
                    }
                    // It has the same title and style as the blocking case but uses the app
                    // message text, and OK only goes to DismissClickListener with 3.
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(
                                kotlin.text.StringBuilder(fragment.getString(CoreR.string.blocking_issue_app_msg)).run {
                                    append("\n${eventObj.errorCode}")
                                    append("\n${eventObj.formattedEMsg}")
                                    toString()
                                }
                            )
                            .setPositiveButton(fragment.getString(android.R.string.ok), DismissClickListener(3))
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }
}
