package com.melletra.mobile.login.utils

import android.content.Context
import android.content.Intent
import com.melletra.mobile.common.data.User

object LoginActions {


    /**
     * Intent that hands the logged-in user over to the app's main feature
     */
    fun openFeatureAfterLoginIntent(context: Context, user: User): Intent {
        // Restricting to our own package keeps the handover action from resolving to another app;
        // the user travels as the EXTRA_USER extra.
        return Intent("com.melletra.modularization.login.handover").setPackage(context.packageName).putExtra(
            LoginActivities.Login.EXTRA_USER,
            user
        )
    }

    /**
     * Intent that opens the login screen within this app's package
     */
    fun openLoginIntent(context: Context): Intent {
        // Implicit action limited to this package, so only a screen declared here can answer it.
        return Intent("com.melletra.modularization.login.open").setPackage(context.packageName)
    }

}
