/*
 * Runs the splash screen. On creation it shows the splash layout, copies the base URL from the
 * login preferences into the core preferences, and routes the view model's dialog and login events
 * to DialogEventHandler instances. On each resume it hands control to the view model. openAppStore
 * opens the app's store listing, using a web page when Google Play services are unavailable and
 * the Play Store otherwise.
 */
package com.melletra.mobile.qa

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartActivity : AppCompatActivity() {
    companion object {
        /** Read by DialogOptionListener before each action. */
        @JvmField
        val initialValue = 0
    }

    /**
     * Koin supplies this lazily from its viewModel definition, so the same instance survives a
     * rotation.
     */
    val viewModel: StartViewModel by viewModel()

    fun openAppStore() {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS
        ) {
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=${packageName}")
                )
            )
        } else {
            // This tries the market: intent first. If no app handles it, the same listing opens as
            // a Play Store web page.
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
        this.setContentView(R.layout.splash_layout)
        // Carry the base URL over from the login preferences to the core preferences
        val mSourcePreferences =
            SharedPreferencesHelper(applicationContext)
        val mDestinationPreferences =
            com.melletra.mobile.core.storage.SharedPreferencesHelper(
                applicationContext
            )
        // The copy runs on every creation, so a base URL changed in the login preferences reaches
        // the core preferences the next time this screen is created.
        mDestinationPreferences.baseUrl = mSourcePreferences.baseUrl
        // EventObserver delivers each event once, so dialogs are not shown again after rotation.
        // DialogEventHandler turns each event into its dialog; caseIndex 1 routes on goToLogin.
        viewModel.showCommonDialog.observe(this, EventObserver(DialogEventHandler(this, 0)))
        viewModel.goToLogin.observe(this, EventObserver(DialogEventHandler(this, 1)))
        viewModel.showDialog.observe(this, EventObserver(DialogEventHandler(this, 0)))
        viewModel.showVersionDialog.observe(this, EventObserver(DialogEventHandler(this, 0)))
        viewModel.showUnsupportedDialog.observe(this, EventObserver(DialogEventHandler(this, 0)))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so whatever the view model starts repeats
        // each time the user comes back to this screen.
        viewModel.onResume()
    }
}
