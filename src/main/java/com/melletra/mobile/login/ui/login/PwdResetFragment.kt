/*
 * Shows a password-reset screen: it inflates the binding, shows the action bar titled with the
 * reset string, focuses the email field and opens the soft keyboard. Each edit of the email goes
 * to the view model for validation, and the reset button sends the current text to resetPwd. Three
 * LiveData streams from that view model are observed: form state, reset-specific results and
 * common network results. Each result is shown as a snackbar, but only while the fragment has a
 * view. The action bar's home item navigates up.
 */
package com.melletra.mobile.login.ui.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.PwdResetFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.login.PwdResetViewModel.PwdResetDialogType
import org.koin.androidx.viewmodel.ext.android.viewModel

class PwdResetFragment : Fragment(), CustomKoinComponent {

    /**
     * Assigned in onCreateView; the listeners below read it later, so touching it before
     * onCreateView throws because it is lateinit.
     */
    lateinit var binding: PwdResetFragmentBinding

    // Provide the lazy delegate using Koin, without retrieving the instance immediately
    private val viewModelDelegate = viewModel<PwdResetViewModel>()

    // Getter function for the ViewModel
    fun getViewModel(): PwdResetViewModel {
        // Reading value resolves the view model on first access, so the first call in onCreateView
        // creates or fetches it and later calls get the same instance.
        return viewModelDelegate.value
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PwdResetFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        (activity as LoginActivity).supportActionBar?.show()

        (activity as LoginActivity).supportActionBar?.setTitle(
            getString(
                R.string.reset_pwd
            )
        )

        // Without this the fragment is not offered menu items, so the home branch in
        // onOptionsItemSelected would never run.
        setHasOptionsMenu(true)

        // If the layout has no EditText, focusing and the keyboard are skipped, as are the text
        // and editor listeners further down.
        binding.email.editText?.let { editText ->
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Request focus and show keyboard
            editText.requestFocus()
            imm.showSoftInput(editText, 0)
        }

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not collect duplicates.
        getViewModel().emailFormState.observe(viewLifecycleOwner, FormStateObserver(2, this))

        // Every branch makes the same call; how each type is worded is left to
        // showCommonNetworkSnackbar. view?.let drops the event when the view is already gone.
        getViewModel().showCommonDialog.observe(viewLifecycleOwner,
            EventObserver { type ->
                when (type) {
                    CommonNetworkDialogTypes.ERROR -> {
                        view?.let { v -> showCommonNetworkSnackbar(requireContext(), v, type) }
                    }

                    CommonNetworkDialogTypes.NETWORK_ISSUE -> {
                        view?.let { v -> showCommonNetworkSnackbar(requireContext(), v, type) }
                    }

                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE -> {
                        view?.let { v -> showCommonNetworkSnackbar(requireContext(), v, type) }
                    }

                    else -> {
                        view?.let { v -> showCommonNetworkSnackbar(requireContext(), v, type) }
                    }
                }
            }
        )

        // All three reset outcomes go through showPwdResetSnackbar, which receives the type and
        // chooses the message; nothing is shown if the view is null.
        getViewModel().showDialog.observe(viewLifecycleOwner,
            EventObserver { type ->
                when (type) {
                    PwdResetDialogType.EMAIL_SENT -> {
                        view?.let { v -> showPwdResetSnackbar(requireContext(), v, type) }
                    }

                    PwdResetDialogType.USER_NOT_FOUND -> {
                        view?.let { v -> showPwdResetSnackbar(requireContext(), v, type) }
                    }

                    PwdResetDialogType.DISABLED_ACCOUNT -> {
                        view?.let { v -> showPwdResetSnackbar(requireContext(), v, type) }
                    }
                }
            }
        )

        // Validation runs on every edit, so emailFormState reflects the text after each keystroke.
        binding.email.editText?.doAfterTextChanged {
            getViewModel().emailDataChanged(
                binding.email.editText?.text.toString()
            )
        }

        binding.email.editText?.setOnEditorActionListener(
            FragmentEditorActionListener(this, binding.email, 0)
        )

        // The current text is sent as it stands, whether or not the last form state was valid.
        binding.resetButton.setOnClickListener {
            getViewModel().resetPwd(
                binding.email.editText?.text.toString()
            )
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This is the action bar's up arrow; navigateUp returns to the previous destination,
            // and returning true marks the item as handled.
            android.R.id.home -> {
                findNavController().navigateUp()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
