/*
 * Shows the organisation and identity provider passed in the navigation arguments and opens the
 * sign-in page. The Continue button hands the URL to CustomTabActivityHelper, which picks a Custom
 * Tab or falls back to OpenWebPageCallback. The action bar is shown with its up arrow, which pops
 * back to the previous screen. The view binding lives only from onCreateView to onDestroyView.
 */
package com.melletra.mobile.login.ui.sso

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melletra.mobile.login.R
import com.melletra.mobile.login.databinding.ConfirmSsoFragmentBinding
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.login.OpenWebPageCallback
import com.melletra.mobile.login.utils.web.CustomTabActivityHelper

/**
 * Shows the organisation found for the company slug and opens its identity provider's page in a
 * Custom Tab; the sign-in comes back through the deep link that SsoCallbackActivity takes.
 */
class ConfirmSsoFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments through ConfirmSsoFragmentArgs.fromBundle, which
     * throws IllegalArgumentException on first access if any of the three strings is missing.
     */
    private val args: ConfirmSsoFragmentArgs by navArgs()

    /**
     * Non-null only while the view exists; it is dropped in onDestroyView so the fragment does not
     * keep a destroyed view tree.
     */
    private var binding: ConfirmSsoFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ConfirmSsoFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        (activity as LoginActivity).supportActionBar?.show()
        (activity as LoginActivity).supportActionBar?.title = getString(R.string.confirm_single_sign_on)
        // Without this, onOptionsItemSelected never receives the up arrow's android.R.id.home
        // click.
        setHasOptionsMenu(true)

        binding.org.text = args.companyName
        binding.orgString2Tv.text = getString(R.string.sso_org_string, args.provider)
        binding.continueButton.setOnClickListener {
            // requireContext throws if the fragment is detached when the click arrives; with a
            // context, the URL opens in a Custom Tab or in any app that views it.
            CustomTabActivityHelper.openCustomTab(
                requireContext(),
                CustomTabsIntent.Builder().build(),
                Uri.parse(args.url),
                OpenWebPageCallback()
            )
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view (back stack), so the reference is cleared here.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled and reported as consumed; other items go to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
