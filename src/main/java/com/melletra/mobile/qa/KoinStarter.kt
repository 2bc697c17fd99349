/*
 * Takes one argument whose meaning depends on caseIndex. For 0, the argument is a fetched User:
 * its company name is stored and the user is passed to MainActivity. For 1, it is a
 * KoinApplication, which is given a logger, a context, properties and modules. For any other
 * value, it is a callback that StartViewModel's repository uses to fetch app versions. Every
 * branch returns Unit.
 */
package com.melletra.mobile.qa

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.model.QA.VersionInfo
import com.melletra.mobile.calibration.di.calibrationModule
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.production.di.prodModule
import com.melletra.mobile.qa_authentication.di.authModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

class KoinStarter(
    private val caseIndex: Int,
    private val target: Any
) : Function1<Any?, Any?> {
    override fun invoke(kApp: Any?) = when (caseIndex) {
        0 -> { target as MainActivity
            kApp as User
            // If the company or its name is missing, an empty string is stored instead of null.
            SharedPreferencesHelper(target.applicationContext).activeCompanyName = kApp.company?.name?: ""
            target.updateUser(kApp)
            Unit
        }
        1 -> {
            // The modules are registered last, after the logger, the Android context and the
            // properties file are set up.
            kApp as KoinApplication
            // KoinApplication instance function which forces logging level
            kApp.androidLogger(Level.ERROR)
            // KoinApplication instance function which declares the Context
            kApp.androidContext(target as MainApplication)
            // KoinApplication instance function which loads the properties file into the Koin context
            kApp.androidFileProperties()
            // Finally we can start our Koin modules
            kApp.modules(
                listOf(
                    appModule,
                    calibrationModule,
                    prodModule,
                    authModule
                )
            )
            Unit
        }
        else -> {
            target as StartViewModel
            val callback = kApp as NetworkSimplifiedCallback<VersionInfo>
            // The callback receives the fetched VersionInfo.
            target.repository.getAppVersions("https://dl.vendor.example/mobile/versions.json", callback)
            Unit
        }
    }
}
