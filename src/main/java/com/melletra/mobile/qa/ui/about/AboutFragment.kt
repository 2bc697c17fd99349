/*
 * Builds the about screen by inflating AboutFragmentBinding, writing the installed version name
 * and the mobile API version into one text view, and listing three titles through AboutAdapter.
 * The fragment is the adapter's click listener, and onItemClick indexes urls by the clicked
 * position, so the titles list and the urls list must keep one order.
 */
package com.melletra.mobile.qa.ui.about

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.qa.R
import com.melletra.mobile.qa.databinding.AboutFragmentBinding
import com.melletra.mobile.qa.util.FlavourConstants

/**
 * The app's version and the pages a user may want to read: EULA, privacy policy and the list of
 * compatible phones, each opened in a Custom Tab.
 */
class AboutFragment : Fragment(), AboutAdapter.OnItemClickListener {

    /**
     * Same order as the titles in onCreateView: position 0 opens the EULA, position 1 the privacy
     * policy and position 2 the phone list.
     */
    private val urls = listOf(
        FlavourConstants.EULA_URL,
        FlavourConstants.PRIVACY_POLICY_URL,
        FlavourConstants.QA_COMPATIBLE_PHONE_LIST
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AboutFragmentBinding.inflate(inflater, container, false)
        val context = requireContext()
        // Flags of 0 request no extra package data, and only versionName is read.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.textView11.text = getString(R.string.v_string, version, EnterpriseApiManager.MOBILE_API_VERSION)
        binding.aboutList.layoutManager = LinearLayoutManager(context)
        binding.aboutList.adapter = AboutAdapter(
            listOf(getString(R.string.eula), getString(R.string.privacy_policy), getString(R.string.compatible_phones)),
            this
        )
        return binding.root
    }

    override fun onItemClick(position: Int) {
        // Builds a default Custom Tab on each click and opens the URL chosen by position.
        CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(urls[position]))
    }
}
