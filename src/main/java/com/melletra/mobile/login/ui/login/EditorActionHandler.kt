/*
 * Handles the keyboard action key for two screens, chosen by tag. On the login form, Done forwards
 * to the login button. For any other tag the fragment is treated as the 2FA screen, and Done
 * submits the entered code for verification.
 */
package com.melletra.mobile.login.ui.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melletra.mobile.login.ui.twofa.TwoFAFragment

class EditorActionHandler(
    private val fragment: Fragment,
    private val tag: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (tag) {
            0 -> {
                val loginFragment = fragment as LoginFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done clicks the login button when it is enabled, so the form check and the
                    // button's terms check (LoginClickListener) apply to it alike.
                    if (loginFragment.binding!!.loginButton.isEnabled) {
                        loginFragment.binding!!.loginButton.performClick()
                    }
                }
            }
            else -> {
                val twoFAFragment = fragment as TwoFAFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    twoFAFragment.viewModel.verifyOtp(twoFAFragment.getOtpCode())
                }
            }
        }
        // Returning false leaves the action unconsumed, so the keyboard still applies its default
        // handling.
        return false
    }
}
