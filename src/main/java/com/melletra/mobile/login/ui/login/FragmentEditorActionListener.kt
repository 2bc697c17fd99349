/*
 * Reacts to the keyboard's Done action in one of two text fields, picked by contract: it shows the
 * loading spinner and asks the password reset view model to reset the typed value, or asks the SSO
 * view model whether SSO is enabled for the typed company id.
 */
package com.melletra.mobile.login.ui.login

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.melletra.mobile.login.databinding.SsoFragmentBinding
import com.melletra.mobile.login.ui.sso.SsoFragment

// contract 0 handles the password reset field, any other value the SSO company id field
class FragmentEditorActionListener(
    @JvmField val fragment: Fragment, @JvmField val view: Any, @JvmField val contract: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (contract) {
            0 -> {
                fragment as PwdResetFragment
                view as TextInputLayout
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The spinner is shown here and hidden again by PwdResetDialogObserver when a
                    // result dialog arrives.
                    fragment.binding.loading.visibility = View.VISIBLE
                    fragment.getViewModel().resetPwd(view.editText?.text.toString())
                }
            }
            else -> {
                fragment as SsoFragment
                view as SsoFragmentBinding
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.viewModel.checkSsoEnabled2(
                        view.companyId.editText?.text.toString(),
                        fragment.requireContext().applicationContext.packageName
                    )
                }
            }
        }
        // Always false, so the framework's own handling of the action still runs.
        return false
    }

}
