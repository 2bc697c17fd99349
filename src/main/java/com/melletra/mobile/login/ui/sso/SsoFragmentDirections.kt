/*
 * Builds the navigation action from the SSO screen to the confirm screen, packing its three
 * strings into the Bundle that ConfirmSsoFragmentArgs reads.
 */
package com.melletra.mobile.login.ui.sso

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melletra.mobile.login.R

/**
 * Navigation actions from ssoFragment in login_nav_graph (what the Safe Args plugin writes).
 */
class SsoFragmentDirections private constructor() {

    private data class ActionSsoFragmentToConfirmSsoFragment(
        val companyName: String,
        val provider: String,
        val url: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_ssoFragment_to_confirmSsoFragment
        /**
         * Rebuilt on each access through ConfirmSsoFragmentArgs, so both sides share the same key
         * names.
         */
        override val arguments: Bundle
            get() = ConfirmSsoFragmentArgs(companyName, provider, url).toBundle()
    }

    companion object {
        /**
         * Returns the NavDirections interface, so callers never see the private data class.
         */
        fun actionSsoFragmentToConfirmSsoFragment(
            companyName: String,
            provider: String,
            url: String
        ): NavDirections = ActionSsoFragmentToConfirmSsoFragment(companyName, provider, url)
    }
}
