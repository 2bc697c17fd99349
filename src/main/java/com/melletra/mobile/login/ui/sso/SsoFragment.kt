/*
 * Collects a company identifier and asks the view model whether single sign-on is enabled for it,
 * passing the typed text and the app's package name when the continue button is pressed or the
 * keyboard's Done action fires. Each edit is also sent to the view model, and four view-model
 * flows passed to collectLifecycleFlow drive the screen: uniqueEvent opens the confirmation
 * screen, state drives the loading overlay, the button, the field error and a "no SSO" dialog,
 * while showCommonDialog and specialDialog raise alert dialogs. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.melletra.mobile.login.ui.sso

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.SsoFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.domain.model.SpecialKnownError
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.qa.ui.switch_.collectLifecycleFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.melletra.mobile.common.R as CommonR

class SsoFragment : Fragment(), CustomKoinComponent {

    /**
     * Supplied by Koin's viewModel delegate, so the instance is scoped to this fragment rather
     * than created per view.
     */
    val viewModel by viewModel<SsoViewModel>()
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private var _binding: SsoFragmentBinding? = null

    /**
     * Declared as a member extension, so it can only be called inside this fragment; it forwards
     * only the final text, and a null Editable reaches the callback as the string "null" through
     * Kotlin's nullable toString.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        _binding = SsoFragmentBinding.inflate(inflater, container, false)

        (activity as LoginActivity).supportActionBar?.show()
        (activity as LoginActivity).supportActionBar?.title = getString(R.string.single_sign_on)
        // Without this, the activity does not route action bar item clicks such as the home arrow
        // to onOptionsItemSelected below.
        setHasOptionsMenu(true)

        // The listeners and collectors below capture this local reference, so they keep using this
        // view's binding even after onDestroyView sets _binding to null.
        val binding = binding

        binding.companyId.editText?.let {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The field takes focus first because showSoftInput only opens the keyboard for a view
            // that is focused.
            it.requestFocus()
            imm.showSoftInput(it, 0)
        }

        binding.continueButton.setOnClickListener {
            lifecycleScope.launch {
                viewModel.checkSsoEnabled2(binding.companyId.editText?.text?.toString().orEmpty(), requireContext().packageName)
            }
        }

        // Runs after every text change, including programmatic ones, so the view model sees each
        // intermediate value of the identifier.
        binding.companyId.editText?.afterTextChanged {
            viewModel.slugChanged(it)
        }

        // Only IME_ACTION_DONE starts the check, and an empty field is sent as "" through orEmpty.
        binding.companyId.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.checkSsoEnabled2(binding.companyId.editText?.text?.toString().orEmpty(), requireContext().packageName)
            }
            // Returning false leaves the action unconsumed, so the system's default handling for
            // Done still runs after the check.
            false
        }

        // Replaces the listener set above, since a view keeps one click listener, so the click
        // path calls checkSsoEnabled2 directly without launching a coroutine.
        binding.continueButton.setOnClickListener {
            viewModel.checkSsoEnabled2(binding.companyId.editText?.text?.toString().orEmpty(), requireContext().packageName)
        }


        // Each emitted result becomes a navigation action that carries its companyName, provider
        // and url to the confirmation screen.
        collectLifecycleFlow(viewModel.uniqueEvent) { result ->
            val action =
                SsoFragmentDirections.actionSsoFragmentToConfirmSsoFragment(
                    result.companyName,
                    result.provider,
                    result.url
                )
            findNavController().navigate(action)
        }

        collectLifecycleFlow(viewModel.state) { result ->
            binding.progressbar.loadingLayout.isVisible = result.isLoading
            binding.continueButton.isEnabled = result.isDataValid
            binding.companyId.error = result.slugError?.let { getString(it) }

            // A dialog is built every time a state with isSsoDisabled arrives; since it cannot be
            // cancelled, the user must press OK, which returns to the previous screen.
            if (result.isSsoDisabled) {
                MaterialAlertDialogBuilder(
                    requireContext(),
                    CommonR.style.Theme_ST_Dialog_Alert_Default
                )
                    .setTitle(getString(R.string.invalid_company))
                    .setMessage(getString(R.string.no_sso))
                    .setPositiveButton(getString(android.R.string.ok)) { _: DialogInterface, _: Int ->
                        findNavController().navigateUp()
                    }
                    .setCancelable(false)
                    .show()
            }
        }

        collectLifecycleFlow(viewModel.showCommonDialog) { showDialog ->
            when (showDialog) {
                // The positive button opens the system Wi-Fi settings, and cancel only dismisses,
                // leaving the user on this screen.
                CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(getString(CommonR.string.network_issue))
                        .setMessage(getString(CommonR.string.fix_network))
                        .setPositiveButton(getString(CommonR.string.go_to_settings)) { _, _ ->
                            activity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                        .setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
                        .setCancelable(false)
                        .show()
                }

                // Pressing OK finishes the whole activity, not just this fragment.
                CommonNetworkDialogTypes.ERROR -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(getString(CommonR.string.blocking_issue))
                        .setMessage(getString(CommonR.string.blocking_issue_msg))
                        .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()
                }

                // Both values share one dialog that differs from ERROR only in its message, and it
                // also finishes the activity on OK; because this when is a statement, any other
                // value shows nothing.
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                CommonNetworkDialogTypes.LOGOUT,
                -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(getString(CommonR.string.blocking_issue))
                        .setMessage(getString(CommonR.string.blocking_issue_app_msg))
                        .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                            requireActivity().finish()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }

        collectLifecycleFlow(viewModel.specialDialog) { error ->
            when (error) {
                // SSO_NOT_AVAILABLE and SSO_ERROR each get their own message, while any other
                // value falls through to the generic feature-unavailable text; every button here
                // only dismisses the dialog.
                SpecialKnownError.SSO_NOT_AVAILABLE -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.sso_not_available))
                        .setPositiveButton(getString(android.R.string.ok)) { _: DialogInterface, _: Int -> }
                        .setCancelable(false)
                        .show()
                }

                SpecialKnownError.SSO_ERROR -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.sso_error))
                        .setPositiveButton(getString(android.R.string.ok)) { _: DialogInterface, _: Int -> }
                        .setCancelable(false)
                        .show()
                }

                else -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        CommonR.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.api_feature_not_available))
                        .setPositiveButton(getString(android.R.string.ok)) { _: DialogInterface, _: Int -> }
                        .setCancelable(false)
                        .show()
                }
            }
        }

        // Returns the root of the binding inflated at the start of this method.
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference matters because the fragment can outlive its view, for example
        // while on the back stack, and would otherwise hold on to the destroyed views.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the action bar's home arrow is handled here; it navigates up and returns true to
        // mark the click consumed, while any other item goes to the default handling.
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
