package com.melletra.mobile.qa

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import com.tapadoo.alerter.Alerter
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartActivity : AppCompatActivity() {

    private val viewModel: StartViewModel by viewModel()

    /**
     * Without Play services the app page on a third-party store is opened; otherwise the Play
     * Store app, falling back to the web page when no app handles market links.
     */
    private fun openAppStore() {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS
        ) {
            // No ActivityNotFoundException handling on this branch, so a device with no browser
            // would crash here.
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=${packageName}")
                )
            )
        } else {
            val appPackageName = this.packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The splash layout stays visible while the view model decides where to go.
        this.setContentView(R.layout.splash_layout)
        // Carry the base URL over from the login preferences to the core preferences
        val mSourcePreferences =
            SharedPreferencesHelper(applicationContext)
        val mDestinationPreferences =
            com.melletra.mobile.core.storage.SharedPreferencesHelper(
                applicationContext
            )
        // Must run before onResume so that the view model reads the copied base URL; a null source
        // value overwrites the destination.
        mDestinationPreferences.baseUrl = mSourcePreferences.baseUrl
        // EventObserver delivers each event once, so dialogs are not shown again after rotation.
        viewModel.showCommonDialog.observe(this, EventObserver { param -> dialogEventHandler(param) })
        viewModel.goToLogin.observe(this, EventObserver { goToLogin ->
            if (goToLogin) {

                // finish removes the splash from the back stack so Back does not return to it.
                startActivity(Intent(this@StartActivity, LoginActivity::class.java))
                finish()
            }
        })
        viewModel.showDialog.observe(this, EventObserver {
            if (it) {
                AlertDialog.Builder(this).setTitle("Login information")
                    .setMessage("User account if it is already logged in")
                    .setPositiveButton(
                        "Leave signed in"
                    ) { _, _ ->
                        startActivity(
                            Intent(
                                this@StartActivity,
                                MainWorkActivity::class.java
                            )
                        )
                        // Keeps the existing session and leaves the splash behind; signing out is
                        // handled by the view model instead.
                        finish()
                    }
                    .setNegativeButton(
                        "Sign out"
                    ) { _, _ ->
                        viewModel.onSignOutClick()
                    }
                    .setNeutralButton(android.R.string.cancel, null)
                    .show()
            }
        })
        viewModel.showVersionDialog.observe(this, EventObserver {
            if (it) {
                // Not cancelable, so the user can only go to the store from here.
                AlertDialog.Builder(this).setTitle("Update for Xamarin")
                    .setMessage("The new version available")
                    .setPositiveButton(
                        "To update"
                    ) { _: DialogInterface?, _: Int -> openAppStore() }
                    .setCancelable(false)
                    .show()
            }
        })
        viewModel.showUnsupportedDialog.observe(this, EventObserver { openApp ->
            if (openApp) {
                // The warning disappears after two seconds; continuing requires the button before
                // it goes.
                Alerter.create(this@StartActivity)
                    .setTitle("Update for Xamarin")
                    .setText("The application does not support the model of your smartphone. This used smartphone has not been tested yet. Issues can appear")
                    .addButton("Continue", R.style.AlertButton, View.OnClickListener {
                        viewModel.continueWithUnsupported()
                    })
                    .setDuration(2000)
                    .enableSwipeToDismiss()
                    .show()
            }
        })
    }

    private fun dialogEventHandler(param: Int) {
        // param is a string resource ID, not literal text.
        AlertDialog.Builder(this)
            .setMessage(param)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Checks run on every resume, including returning from the store page, so the dialogs can
        // appear again.
        viewModel.onResume()
    }
}
