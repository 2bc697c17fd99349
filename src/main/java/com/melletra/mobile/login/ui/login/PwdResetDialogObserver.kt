/*
 * Turns events from the password reset view model into alert dialogs. Contract 0 expects
 * CommonNetworkDialogTypes and shows network or blocking-issue dialogs; any other contract expects
 * PwdResetViewModel.PwdResetDialogType and shows the outcome of a reset request. Each event first
 * hides the loading spinner that FragmentEditorActionListener showed. It then builds one dialog
 * whose buttons go to PwdResetDialogClickListener with a per-dialog code or to
 * DismissClickListener, and whose back key, for reset outcomes, goes to DialogKeyListener or
 * BackKeyDialogListener.
 */
package com.melletra.mobile.login.ui.login

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.common.R as CommonR

// contract 0 shows the common network dialogs, any other value the password reset dialogs
class PwdResetDialogObserver(
    @JvmField val fragment: PwdResetFragment, @JvmField val contract: Int
) : (Any) -> Unit {

    /**
     * Receives the event as Any, so the value must match the contract's type or the cast below
     * throws a ClassCastException.
     */
    override fun invoke(t: Any) {
        when (contract) {
            0 -> {
                t as CommonNetworkDialogTypes
                // Hidden before the type switch, so the spinner goes away even for a value that no
                // branch shows a dialog for.
                fragment.binding.loading.visibility = View.GONE
                when (t) {
                    // The positive button passes code 0 to PwdResetDialogClickListener and the
                    // negative goes to DismissClickListener(13); setCancelable(false) means only
                    // these buttons close the dialog.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_Default
                        ).setTitle(fragment.getString(CommonR.string.network_issue))
                            .setMessage(fragment.getString(CommonR.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(CommonR.string.go_to_settings),
                                PwdResetDialogClickListener(fragment, 0)
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                DismissClickListener(13)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // Red-title theme, a single OK button passing code 1, non-cancelable.
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(CommonR.string.blocking_issue))
                            .setMessage(fragment.getString(CommonR.string.blocking_issue_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                PwdResetDialogClickListener(fragment, 1)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // API blocking issue and logout share one dialog; they differ from ERROR only
                    // in the message and in passing code 2.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE, CommonNetworkDialogTypes.LOGOUT -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(CommonR.string.blocking_issue))
                            .setMessage(fragment.getString(CommonR.string.blocking_issue_app_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                PwdResetDialogClickListener(fragment, 2)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            else -> {
                // Reset outcomes arrive here; a CommonNetworkDialogTypes value sent with a nonzero
                // contract fails this cast.
                t as PwdResetViewModel.PwdResetDialogType
                fragment.binding.loading.visibility = View.GONE
                when (t) {
                    // Unlike the network dialogs this one stays cancelable; its back key goes to
                    // DialogKeyListener with contract 0, which dismisses it and navigates up, and
                    // OK passes code 3.
                    PwdResetViewModel.PwdResetDialogType.EMAIL_SENT -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_Default
                        ).setTitle(fragment.getString(R.string.pwd_request_title))
                            .setMessage(fragment.getString(R.string.pwd_reset_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                PwdResetDialogClickListener(fragment, 3)
                            )
                            .setOnKeyListener(
                                DialogKeyListener(fragment, 0)
                            ).show()
                    }
                    // Same red-title layout as the disabled-account dialog; the two differ in the
                    // message, the DismissClickListener code (14 vs 15) and the
                    // BackKeyDialogListener contract (1 vs 0).
                    PwdResetViewModel.PwdResetDialogType.USER_NOT_FOUND -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.user_not_found))
                            .setMessage(fragment.getString(R.string.incorrect_user))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(14)
                            )
                            .setOnKeyListener(
                                BackKeyDialogListener(1)
                            ).show()
                    }
                    PwdResetViewModel.PwdResetDialogType.DISABLED_ACCOUNT -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(), CommonR.style.Theme_ST_Dialog_Alert_redTitle
                        ).setTitle(fragment.getString(R.string.error))
                            .setMessage(fragment.getString(R.string.disabled_account))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(15)
                            )
                            .setOnKeyListener(
                                BackKeyDialogListener(0)
                            ).show()
                    }
                }
            }
        }
    }
}
