/*
 * Handles the three navigation links of the login screen by tag. Tag 0 opens a web page in a
 * Custom Tab, tag 1 goes to password reset, and any other tag goes to SSO.
 */
package com.melletra.mobile.login.ui.login

import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.login.utils.web.CustomTabActivityHelper

class NavigationClickListener(
    private val fragment: LoginFragment,
    private val tag: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (tag) {
            // Open the privacy page in a custom tab tinted with the primary color
            0 -> {
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().run {
                    // colorPrimary is resolved with resolveRefs set to true, so typedValue.data
                    // holds the final color even when the attribute points to a color resource.
                    // That color tints the tab toolbar.
                    val typedValue = TypedValue()
                    fragment.requireContext().theme.resolveAttribute(
                        androidx.appcompat.R.attr.colorPrimary,
                        typedValue,
                        true
                    )

                    setDefaultColorSchemeParams(
                        CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(typedValue.data)
                            .build()
                    )
                    build()
                }
                CustomTabActivityHelper.openCustomTab(
                    fragment.context,
                    customTabsIntent,
                    Uri.parse("https://sites.privacy-portal.example/privacy/privacy_zh.html"),
                    OpenWebPageCallback()
                )
            }
            1 -> {
                // Both navigate calls use actions of the login destination, so they work only
                // while LoginFragment is the current destination.
                fragment.findNavController().navigate(
                    com.melletra.mobile.login.R.id.action_loginFragment_to_pwdResetFragment
                )
            }
            else -> {
                fragment.findNavController().navigate(
                    com.melletra.mobile.login.R.id.action_loginFragment_to_ssoFragment
                )
            }
        }
    }
}
