/*
 * Observes LiveData values for the login, password-reset and 2FA screens, with the tag choosing
 * how each value is handled. Tags 1 and 2 render validation state: the submit button follows
 * isDataValid, and each field error is its string resource resolved to text, or null to clear it.
 * The other tags pass the raw value to a fragment callback.
 */
package com.melletra.mobile.login.ui.login

import androidx.lifecycle.Observer
import com.melletra.mobile.login.data.ResetFormState
import com.melletra.mobile.login.ui.twofa.TwoFAFragmentCallback

class FormStateObserver(
    private val tag: Int,
    private val target: Any
) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (tag) {
            0 -> {
                (target as LoginFragmentCallback).invoke(value)
            }
            1 -> {
                val fragment = target as LoginFragment
                val state = value as LoginFormState?
                if (state != null) {
                    fragment.binding!!.loginButton.isEnabled = state.isDataValid
                    fragment.binding!!.username.error = state.usernameError?.let { fragment.getString(it) }
                    fragment.binding!!.password.error = state.passwordError?.let { fragment.getString(it) }
                }
            }
            2 -> {
                val fragment = target as PwdResetFragment
                val state = value as ResetFormState?
                if (state != null) {
                    fragment.binding.resetButton.isEnabled = state.isDataValid
                    fragment.binding.email.error = state.emailError?.let { fragment.getString(it) }
                }
            }
            3 -> {
                (target as TwoFAFragmentCallback).invoke(value)
            }
            else -> {
                (target as TwoFAFragmentCallback).invoke(value)
            }
        }
    }
}
