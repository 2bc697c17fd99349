/*
 * Carries the SSO confirm screen's three strings in a Bundle under fixed keys, which toBundle
 * writes and fromBundle reads back.
 */
package com.melletra.mobile.login.ui.sso

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of confirmSsoFragment in login_nav_graph (what the Safe Args plugin writes).
 */
data class ConfirmSsoFragmentArgs(
    val companyName: String,
    val provider: String,
    val url: String
) : NavArgs {

    /**
     * The keys here must match those in fromBundle; a renamed key on one side makes fromBundle
     * throw for a missing argument.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("companyName", companyName)
        putString("provider", provider)
        putString("url", url)
    }

    companion object {
        /**
         * Static for Java callers and for the reflective lookup that navArgs() uses to find
         * fromBundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmSsoFragmentArgs {
            // Points the Bundle at the app's class loader before any value is read from it.
            bundle.classLoader = ConfirmSsoFragmentArgs::class.java.classLoader
            // Arguments are read in order, so the exception names the first missing key,
            // companyName before provider before url.
            return ConfirmSsoFragmentArgs(
                bundle.getString("companyName") ?: throw IllegalArgumentException("Argument \"companyName\" is missing"),
                bundle.getString("provider") ?: throw IllegalArgumentException("Argument \"provider\" is missing"),
                bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is missing")
            )
        }
    }
}
