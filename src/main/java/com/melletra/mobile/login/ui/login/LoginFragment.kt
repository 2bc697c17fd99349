/*
 * Builds the login form and connects it to LoginViewModel for this screen and to
 * LoginSharedViewModel, which the hosting activity's fragments share. onCreateView inflates the
 * binding and stores it on the fragment before any wiring. It then attaches listener objects that
 * receive this fragment, and observers that route view-model output to LoginFragmentCallback
 * codes. Special login errors arrive as a flow and become an alert; binding is cleared in
 * onDestroyView while the fragment itself may live on.
 */
package com.melletra.mobile.login.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.R as CommonR
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.LoginFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.domain.model.SpecialKnownError
import com.melletra.mobile.login.ui.LoginSharedViewModel
import com.melletra.mobile.qa.ui.switch_.collectLifecycleFlow
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The sign-in form. The listeners and observers beside it (LoginClickListener, EditorActionHandler,
 * FormStateObserver, LoginFragmentCallback, NavigationClickListener, ServerSelectLongClickListener)
 * read binding, viewModel and termsAccepted from here.
 */
class LoginFragment : Fragment(), CustomKoinComponent {

    val viewModel by viewModel<LoginViewModel>()

    private val loginSharedViewModel by sharedViewModel<LoginSharedViewModel>()

    /** Set between onCreateView and onDestroyView. */
    var binding: LoginFragmentBinding? = null

    /** Follows the terms checkbox; login is refused while it is shown and unchecked. */
    var termsAccepted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attach is false because the fragment manager adds the returned view to container itself.
        val binding = LoginFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        // The form carries its own logo; the toolbar is for the screens behind it.
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
        // 0 is never a valid resource id, so a 0 here leaves the layout's own logo in place.
        if (loginSharedViewModel.loginLogo != 0) {
            binding.loginLogo.setImageResource(loginSharedViewModel.loginLogo)
        }
        binding.appVersion.text = appVersion()

        // Codes 1 and 2 receive the username and password text after every edit.
        val usernameChanged = LoginFragmentCallback(this, 1)
        val passwordChanged = LoginFragmentCallback(this, 2)
        binding.username.editText?.doAfterTextChanged { usernameChanged(it.toString()) }
        binding.password.editText?.doAfterTextChanged { passwordChanged(it.toString()) }
        binding.password.editText?.setOnEditorActionListener(EditorActionHandler(this, 0))
        binding.loginButton.setOnClickListener(LoginClickListener(this, binding.username, 0))

        binding.termsCheckbox.setOnCheckedChangeListener { _, checked -> termsAccepted = checked }
        binding.termsText.setOnClickListener(NavigationClickListener(this, 0))
        binding.forgotPasswordText.setOnClickListener(NavigationClickListener(this, 1))
        binding.ssoBt.setOnClickListener(NavigationClickListener(this, 2))
        binding.endpointSelectorButton.setOnLongClickListener(
            ServerSelectLongClickListener(resources.getStringArray(R.array.server_host_name_list), this)
        )

        // Observers bound to viewLifecycleOwner stop when the view is destroyed, so none run
        // against a cleared binding.
        viewModel.loginFormState.observe(viewLifecycleOwner, FormStateObserver(1, this))
        viewModel.username.observe(viewLifecycleOwner, FormStateObserver(0, LoginFragmentCallback(this, 3)))
        // EventObserver delivers each event once, so a view recreated after rotation does not
        // replay a 2FA prompt, login result or dialog.
        viewModel.twoFARequired.observe(viewLifecycleOwner, EventObserver(LoginFragmentCallback(this, 0)))
        viewModel.loginResult.observe(viewLifecycleOwner, EventObserver(LoginFragmentCallback(this, 4)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(LoginFragmentCallback(this, 5)))
        collectLifecycleFlow(viewModel.specialDialog) { showSpecialDialog(it) }

        return binding.root
    }

    private fun showSpecialDialog(error: SpecialKnownError) {
        // The ?. calls skip hiding loading when binding is null.
        binding?.loading?.visibility = View.GONE
        // LOGIN_DEACTIVATED gets its own text; any other SpecialKnownError shows login_failed.
        val message = when (error) {
            SpecialKnownError.LOGIN_DEACTIVATED -> R.string.login_deactivated
            else -> R.string.login_failed
        }
        MaterialAlertDialogBuilder(requireContext(), CommonR.style.Theme_ST_Dialog_Alert_redTitle)
            .setTitle(getString(R.string.error))
            .setMessage(getString(message))
            .setPositiveButton(getString(android.R.string.ok), null)
            .show()
    }

    /**
     * A null versionName or any lookup exception, e.g. NameNotFoundException, yields an empty
     * version label.
     */
    private fun appVersion(): String = try {
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the views lets them be collected while the fragment waits on the back stack.
        binding = null
    }
}
