/*
 * Reacts to login view model values and to text field changes on the login screen, with the tag
 * fixing the type the incoming value must have. The login click shows a spinner, and the branches
 * for 2FA events, login results and network states each hide it before acting; a new branch that
 * follows a login attempt needs to hide it too. Results end in 2FA navigation, a new activity, a
 * snackbar or a non-cancelable dialog whose buttons go to PwdResetDialogClickListener with one tag
 * per dialog.
 */
package com.melletra.mobile.login.ui.login

import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.melletra.mobile.calibration.ui.other.DismissClickListener
import com.melletra.mobile.common.R
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.utils.LoginActions

class LoginFragmentCallback(
    private val fragment: LoginFragment,
    private val tag: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (tag) {
            // 2FA event: navigate to the matching 2FA screen
            0 -> {
                val event = value as LoginViewModel.TwoFAEventTypes
                fragment.binding!!.loading.visibility = View.GONE
                when (event) {
                    // Both destinations are actions of the login destination, so navigate throws
                    // if LoginFragment is no longer the current destination when the event
                    // arrives.
                    LoginViewModel.TwoFAEventTypes.TWOFA_CHECK -> fragment.findNavController().navigate(
                        com.melletra.mobile.login.R.id.action_loginFragment_to_twoFAFragment
                    )
                    LoginViewModel.TwoFAEventTypes.TWOFA_SETUP -> fragment.findNavController().navigate(
                        com.melletra.mobile.login.R.id.action_loginFragment_to_setup2FAWebFragment
                    )
                }
            }
            // Username text changed
            1 -> {
                // The cast only checks the type. Both fields are read back from the views, so a
                // change to either one re-validates the whole form.
                value as String
                fragment.viewModel.loginDataChanged(
                    fragment.binding!!.username.editText?.text.toString(),
                    fragment.binding!!.password.editText?.text.toString()
                )
            }
            // Password text changed
            2 -> {
                value as String
                fragment.viewModel.loginDataChanged(
                    fragment.binding!!.username.editText?.text.toString(),
                    fragment.binding!!.password.editText?.text.toString()
                )
            }
            // Prefill the username and move focus to the password field
            3 -> {
                val username = value as String?
                if (!username.isNullOrBlank()) {
                    fragment.binding!!.password.editText?.requestFocus()
                    fragment.binding!!.username.editText?.setText(username)
                }
            }
            4 -> {
                val loginResult = value as LoginResult
                fragment.binding!!.loading.visibility = View.GONE
                // Error and success are checked separately, so a result carrying both would show
                // the snackbar and still open the next screen.
                loginResult.error?.let { error ->
                    Snackbar.make(fragment.binding!!.pageLayout, error, Snackbar.LENGTH_LONG).show()
                }
                loginResult.success?.let { user ->
                    fragment.startActivity(
                        LoginActions.openFeatureAfterLoginIntent(fragment.requireContext(), user)
                    )
                    // Finishing the host activity after starting the feature screen removes the
                    // login screen from the back stack.
                    fragment.activity?.finish()
                }
            }
            else -> {
                // Every dialog below uses setCancelable(false), so the user can leave it only
                // through its buttons. A state not listed in the inner when only hides the
                // spinner.
                val state = value as CommonNetworkDialogTypes
                fragment.binding!!.loading.visibility = View.GONE
                when (state) {
                    // Only this dialog has a cancel button; the blocking dialogs below offer OK
                    // alone.
                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(R.string.go_to_settings),
                                PwdResetDialogClickListener(
                                    fragment,
                                    0
                                )
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                DismissClickListener(10)
                            )
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.ERROR -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(fragment.getString(R.string.blocking_issue_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                PwdResetDialogClickListener(
                                    fragment,
                                    1
                                )
                            )
                            .setCancelable(false)
                            .show()
                    }
                    // A blocked API and a logout share one dialog and one handler tag. They differ
                    // from ERROR only in the message and the tag.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE, CommonNetworkDialogTypes.LOGOUT -> {
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(fragment.getString(R.string.blocking_issue_app_msg))
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                PwdResetDialogClickListener(
                                    fragment,
                                    2
                                )
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }
}
