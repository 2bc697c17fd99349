/*
 * Turns values sent to the two-factor login screen into UI effects, and the integer given at
 * construction fixes which effect an instance produces. Kind 0 sets the code field's error text,
 * kind 1 shows or hides the loading view, and kind 2 opens the post-login feature for a user and
 * finishes the host activity. Any other kind shows a non-cancelable alert chosen by the dialog
 * type. The value is cast without a check to the type each kind expects, so each instance must be
 * attached to a source of that type. Dialog button taps go to TwoFADialogClickListener, with an
 * integer that selects its action.
 */
package com.melletra.mobile.login.ui.twofa

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.R
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.utils.LoginActions

/**
 * The kind never changes after construction, so one fragment needs a separate instance for each
 * source it observes.
 */
class TwoFAFragmentCallback(
    private val fragment: TwoFAFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // A null value clears the error. The binding is asserted non-null, so this must only
            // run while the fragment's view exists.
            0 -> fragment.binding!!.code2faInput.error = value as String?
            1 -> fragment.binding!!.loading.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            2 -> {
                // A value of any other type throws ClassCastException here.
                val user = value as User
                fragment.startActivity(
                    LoginActions.openFeatureAfterLoginIntent(
                        fragment.requireContext(),
                        user
                    )
                )
                // The next screen is started first, and then the activity is finished so Back does
                // not return to the code entry. If the fragment is detached, the safe call skips
                // finishing.
                fragment.activity?.finish()
            }
            else -> {
                // Every kind other than 0, 1 and 2 reaches this branch, for example 3.
                val dialogType = value as CommonNetworkDialogTypes
                // This is a statement-level when, so a dialog type without a branch shows nothing.
                when (dialogType) {
                    CommonNetworkDialogTypes.LOGOUT -> {
                        // This is the only dialog with no title, and its button passes code 0.
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setMessage(fragment.getString(R.string.error_msg_login_expired))
                            .setPositiveButton(fragment.getString(android.R.string.ok), TwoFADialogClickListener(fragment, 0))
                            .setCancelable(false)
                            .show()

                        return
                    }

                    // ERROR and ST_API_BLOCKING_ISSUE use the same red-title style and title. They
                    // differ only in the message and the listener code, 1 versus 2.
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(fragment.getString(R.string.blocking_issue_msg))
                            .setPositiveButton(fragment.getString(android.R.string.ok), TwoFADialogClickListener(fragment, 1))
                            .setCancelable(false)
                            .show()

                        return
                    }

                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(fragment.getString(R.string.blocking_issue_app_msg))
                            .setPositiveButton(fragment.getString(android.R.string.ok), TwoFADialogClickListener(fragment, 2))
                            .setCancelable(false)
                            .show()

                        return
                    }

                    // This is the only dialog with two buttons: index 4 opens settings and 3
                    // cancels. Unlike the other branches it has no explicit return, which has no
                    // effect since it is the last statement.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(fragment.getString(R.string.go_to_settings), TwoFADialogClickListener(fragment, 4))
                            .setNegativeButton(fragment.getString(android.R.string.cancel), TwoFADialogClickListener(fragment, 3))
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }
}
