/*
 * Holds the string keys for intent extras used by the login flow, all under one shared prefix.
 * EXTRA_USER is the key LoginActions uses to attach the User to the handover intent.
 */
package com.melletra.mobile.login.utils

object LoginActivities {

    object Login {
        const val EXTRA_USER = "com.melletra.modularization.login.extra.user"
        const val EXTRA_RESTORE_COMPANY = "com.melletra.modularization.login.extra.restore"
        const val EXTRA_WIPE_TOKEN = "com.melletra.modularization.login.extra.drop.token"
        const val EXTRA_BASE_URL = "com.melletra.modularization.login.extra.baseurl"
        const val EXTRA_SPLASH_LAYOUT = "com.melletra.modularization.login.extra.splash.layout"
        const val EXTRA_LOGIN_LOGO = "com.melletra.modularization.login.extra.login.logo"
        const val APP_UUID = "com.melletra.modularization.login.extra.appuuid"
    }

}
