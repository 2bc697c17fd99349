/*
 * Helpers for a readable device name and for building the Intent that opens the login flow with
 * its launch extras.
 */
package com.melletra.mobile.core.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.melletra.mobile.core.R
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.login.utils.LoginActions

object utils {
    val deviceModelId: String
        get() {
            val brand: String = Build.BRAND
            val model: String = Build.MODEL
            // Avoids repeating the brand. A model "acme X1" with brand "acme" stays "acme X1", and
            // a model "X1" becomes "acme X1". The check is case-sensitive.
            return if (model.contains(brand)) model else "$brand $model"
        }

    fun getLoginBundle(context: Context, restoreCompany: Boolean = true): Bundle {
        val extras = Bundle()
        extras.putInt("com.melletra.modularization.login.extra.splash.layout", R.layout.splash_layout)
        extras.putInt("com.melletra.modularization.login.extra.login.logo", R.drawable.ic_qa_login_logo)
        extras.putString("com.melletra.modularization.login.extra.baseurl", "https://api.vendor.example")
        extras.putBoolean("com.melletra.modularization.login.extra.drop.token", true)
        extras.putBoolean("com.melletra.modularization.login.extra.restore", restoreCompany)
        // Passes this install's stored id, the same value that TokenManager sends when it
        // refreshes tokens.
        extras.putString("com.melletra.modularization.login.extra.appuuid", SharedPreferencesHelper(context).installUuid)
        return extras
    }

    fun getLoginIntent(context: Context, restoreCompany: Boolean = true): Intent {
        val intent: Intent = LoginActions.openLoginIntent(context)
        // putExtras merges the bundle into any extras that openLoginIntent has already set.
        intent.putExtras(getLoginBundle(context, restoreCompany))
        return intent
    }
}
