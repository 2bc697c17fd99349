/*
 * Handles button clicks for the login form and two input dialogs, chosen by tag. The second
 * argument is declared as KeyEvent.Callback and is cast to a TextInputLayout in the login branch
 * or to an AlertDialog in the dialog branches.
 */
package com.melletra.mobile.login.ui.login

import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.melletra.mobile.login.R
import com.melletra.mobile.production.view.widget.InputDialogFragment
import com.melletra.mobile.production.view.widget.InputDialogFragmentForString

class LoginClickListener(
    private val fragment: Fragment,
    private val callback: KeyEvent.Callback,
    private val tag: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(tag) {
            0 -> {
                val loginFragment = fragment as LoginFragment
                val inputLayout = callback as TextInputLayout
                // Login is blocked only when the terms checkbox is visible and not yet accepted;
                // while the checkbox is hidden, the terms flag is ignored.
                if (loginFragment.binding!!.termsCheckbox.visibility == View.VISIBLE && !loginFragment.termsAccepted) {
                    Toast.makeText(
                        inputLayout.context,
                        R.string.terms_need_accept_text,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The spinner shown here is hidden again by LoginFragmentCallback when a 2FA
                    // event, login result or network state arrives.
                    loginFragment.binding!!.loading.visibility = View.VISIBLE
                    loginFragment.viewModel.login(
                        loginFragment.binding!!.username.editText?.text.toString(),
                        loginFragment.binding!!.password.editText?.text.toString()
                    )
                }
            }

            1 -> {
                val dialogFragment = fragment as InputDialogFragment
                val dialog = callback as AlertDialog
                // The listener hears about the cancel before the dialog is dismissed.
                dialogFragment.listener.onDialogNegativeClick(dialogFragment)
                dialog.dismiss()
            }
            else -> {
                val dialogFragment = fragment as InputDialogFragmentForString
                val dialog = callback as AlertDialog
                dialogFragment.listener.onDialogNegativeClick(dialogFragment)
                dialog.dismiss()
            }
        }
    }
}
