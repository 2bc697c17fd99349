package com.melletra.mobile.login.ui.login

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melletra.mobile.login.R
import com.melletra.mobile.login.ui.twofa.TwoFAFragment

/**
 * Shared IME handler; tag 0 binds to LoginFragment, any other tag to TwoFAFragment.
 */
class EditorActionHandler(
    private val fragment: Fragment,
    private val tag: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (tag) {
            0 -> {
                val loginFragment = fragment as LoginFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Mirrors the login button's enabled state and its terms check, so Done
                    // cannot submit data the form check rejected nor skip the terms.
                    if (loginFragment.binding!!.loginButton.isEnabled) {
                        if (loginFragment.binding!!.termsCheckbox.visibility == View.VISIBLE && !loginFragment.termsAccepted) {
                            Toast.makeText(loginFragment.requireContext(), R.string.terms_need_accept_text, Toast.LENGTH_LONG).show()
                        } else {
                            loginFragment.binding!!.loading.visibility = View.VISIBLE
                            loginFragment.viewModel.login(
                                loginFragment.binding!!.username.editText?.text.toString(),
                                loginFragment.binding!!.password.editText?.text.toString()
                            )
                        }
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
        // Returning false lets the default IME handling still run, such as closing the keyboard.
        return false
    }
}
