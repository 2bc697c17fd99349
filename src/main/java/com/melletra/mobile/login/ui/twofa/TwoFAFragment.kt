/*
 * Shows the two-factor code screen and passes what the user types to TwoFAViewModel. onCreateView
 * inflates the binding, takes the view model from Koin, focuses the code field and opens the
 * keyboard. It then wires the verify button and the keyboard action, and subscribes callbacks to
 * the view model's LiveData. The binding exists only from onCreateView until onDestroyView, so
 * getOtpCode and every binding!! use depend on that window.
 */
package com.melletra.mobile.login.ui.twofa

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.TwoFAFragmentBinding
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.login.EditorActionHandler
import com.melletra.mobile.login.ui.login.FormStateObserver
import com.melletra.mobile.login.utils.OtpTextWatcher
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.Koin

class TwoFAFragment: Fragment(), CustomKoinComponent {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TwoFAViewModel
    /**
     * Null outside the view lifecycle, so a binding!! access at that point throws a
     * NullPointerException.
     */
    var binding: TwoFAFragmentBinding? = null

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Strips every space and then trims, so "123 456" becomes "123456" before verifyOtp receives
     * it.
     */
    fun getOtpCode(): String {
        val editText = binding!!.code2faInput.editText
        val otp =
            editText?.text.toString().replace(" ", "").trim()

        return otp
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false lets the fragment manager attach the returned view itself.
        binding = TwoFAFragmentBinding.inflate(inflater, container, false)
        // init view model
        viewModel = getViewModel()

        val otpEditText = binding!!.code2faInput
        val inputManager: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field must hold focus before showSoftInput, or the keyboard has no target to open
        // for.
        otpEditText.requestFocus()
        inputManager.showSoftInput(
            otpEditText,
            0
        )

        binding!!.verify.setOnClickListener {viewModel.verifyOtp(getOtpCode())}

        binding!!.code2faInput.editText?.setOnEditorActionListener(EditorActionHandler(this, 1))

        binding!!.code2faInput.editText?.addTextChangedListener(
            OtpTextWatcher(
                binding!!.code2faInput.editText!!
            )
        )

        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // the binding is cleared.
        viewModel.inputError.observe(viewLifecycleOwner, FormStateObserver(3, TwoFAFragmentCallback(this, 0)))
        viewModel.busy.observe(viewLifecycleOwner, FormStateObserver(4, TwoFAFragmentCallback(this, 1)))
        viewModel.navigateToNextFeature.observe(viewLifecycleOwner, EventObserver(TwoFAFragmentCallback(this, 2)))
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(TwoFAFragmentCallback(this, 3)))

        viewModel.resumeUserFetchOnce()

        (activity as LoginActivity).supportActionBar?.show()
        (activity as LoginActivity).supportActionBar?.title = getString(R.string.twofa)

       // Without this, onOptionsItemSelected would not receive the action bar's up-button click.
       setHasOptionsMenu(true)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to release the view
        // hierarchy.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // android.R.id.home is the up arrow. Returning true marks the click as handled after
            // navigating back.
            android.R.id.home -> {
                findNavController().navigateUp()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
