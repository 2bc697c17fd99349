/*
 * Turns splash-screen events into UI actions: the event type fixed at construction decides whether
 * the single argument starts the post-login feature, navigates to the login screen, or shows one
 * of four alert dialogs that cannot be dismissed without a button. The class implements Function1,
 * so it can be passed wherever a one-argument callback is expected. What the argument must be
 * depends on the event type: a User for NEXT_FEATURE, ignored for NAV_LOGIN, and a
 * CommonNetworkDialogTypes otherwise. Dialog buttons receive SplashDialogClickListener instances
 * that carry the DIALOG_* codes.
 */
package com.melletra.mobile.login.ui.splash

import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.R as CR
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.login.utils.LoginActions

/**
 * Every branch uses this fragment's context, navigation controller or strings, so the handler must
 * run only while the fragment is attached; requireContext throws otherwise.
 */
class SplashEventHandler(
    private val fragment: SplashFragment,
    private val eventType: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // p1 is cast without a check in each branch, so passing the wrong type for the event type
        // fails with ClassCastException.
        when (eventType) {
            NEXT_FEATURE -> {
                fragment.startActivity(
                    LoginActions.openFeatureAfterLoginIntent(
                        context = fragment.requireContext(),
                        user = p1 as User,
                    ),
                )
                // Finishing the host activity after starting the next one takes the splash screen
                // out of the task; the safe call skips this if the fragment is already detached.
                fragment.activity?.finish()
            }

            NAV_LOGIN -> {
                fragment.findNavController().navigate(R.id.action_splashFragment_to_loginFragment)
            }

            else -> {
                // dialog types are handled by their declaration order
                when ((p1 as CommonNetworkDialogTypes).ordinal) {
                    // Only ordinals 0 to 3 have a dialog, so a constant with ordinal 4 or higher
                    // reaches the throw below.
                    0 -> {
                        // setCancelable(false) on every dialog stops back presses and outside taps
                        // from closing it, so the user can leave only through a button.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CR.style.Theme_ST_Dialog_Alert_Default,
                        )
                            .setTitle(fragment.getString(CR.string.network_issue))
                            .setMessage(fragment.getString(CR.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(CR.string.go_to_settings),
                                SplashDialogClickListener(fragment, DIALOG_OK_NETWORK_ISSUE),
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                SplashDialogClickListener(fragment, DIALOG_CANCEL),
                            )
                            .setCancelable(false)
                            .show()
                    }

                    1 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CR.style.Theme_ST_Dialog_Alert_Default,
                        )
                            .setMessage(fragment.getString(CR.string.error_msg_login_expired))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SplashDialogClickListener(fragment, DIALOG_OK),
                            )
                            .setCancelable(false)
                            .show()
                    }

                    // Shares its title and red-title style with ordinal 3, but uses a different
                    // message and button code.
                    2 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CR.style.Theme_ST_Dialog_Alert_redTitle,
                        )
                            .setTitle(fragment.getString(CR.string.blocking_issue))
                            .setMessage(fragment.getString(CR.string.blocking_issue_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SplashDialogClickListener(fragment, DIALOG_ERROR_AND_EXIT),
                            )
                            .setCancelable(false)
                            .show()
                    }

                    3 -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            CR.style.Theme_ST_Dialog_Alert_redTitle,
                        )
                            .setTitle(fragment.getString(CR.string.blocking_issue))
                            .setMessage(fragment.getString(CR.string.blocking_issue_app_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                SplashDialogClickListener(fragment, DIALOG_BLOCKING_ISSUE),
                            )
                            .setCancelable(false)
                            .show()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * These are two separate code spaces. NEXT_FEATURE, NAV_LOGIN and DIALOG_EVENT select the
     * constructor's event type, and the DIALOG_* values are button codes for
     * SplashDialogClickListener, so NEXT_FEATURE and DIALOG_OK_NETWORK_ISSUE can both be 0. Any
     * event type other than 0 or 1, DIALOG_EVENT included, takes the dialog branch.
     */
    companion object {
        const val DIALOG_OK_NETWORK_ISSUE = 0
        const val DIALOG_CANCEL = 1
        const val DIALOG_OK = 2
        const val DIALOG_ERROR_AND_EXIT = 3
        const val DIALOG_BLOCKING_ISSUE = 4
        const val NEXT_FEATURE = 0
        const val NAV_LOGIN = 1
        const val DIALOG_EVENT = 2
    }
}
