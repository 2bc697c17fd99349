/*
 * Sets up the login screen's toolbar with an up arrow. Then copies the launching intent's extras
 * into the activity-scoped LoginSharedViewModel and into SharedPreferencesHelper.
 */
package com.melletra.mobile.login.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melletra.mobile.login.R
import com.melletra.mobile.login.di.CustomKoinComponent
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : AppCompatActivity(), CustomKoinComponent {

    /**
     * Scoped to this activity through Koin, so it outlives configuration changes.
     */
    private val sharedViewModel by viewModel<LoginSharedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById(R.id.topAppBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras != null) {
            sharedViewModel.splashLayout = extras.getInt("com.melletra.modularization.login.extra.splash.layout")
            sharedViewModel.loginLogo = extras.getInt("com.melletra.modularization.login.extra.login.logo")

            val sp = SharedPreferencesHelper(applicationContext)
            // The base URL extra is stored only while isFirstLaunch is true; later launches keep
            // the saved value.
            if (sp.isFirstLaunch) {
                sp.baseUrl = extras.getString("com.melletra.modularization.login.extra.baseurl")
            }

            // Checking savedInstanceState drops the token only on a fresh start, not when the
            // activity is recreated after rotation.
            if (savedInstanceState == null && extras.getBoolean("com.melletra.modularization.login.extra.drop.token")) {
                sp.removeToken()
            }

            extras.getString("com.melletra.modularization.login.extra.appuuid")?.let {
                sp.uuid = it
            }

            // An absent restore extra counts as true.
            sp.restoreCompanyFlag = extras.getBoolean("com.melletra.modularization.login.extra.restore", true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
