/*
 * Drives StartActivity against the server: start sets the phone model and the "qa" version limits,
 * runs startSetUp, builds the activity and idles until it starts another activity or shows a
 * dialog. Tests then check where the start went or which update dialog showed, and what it stored
 * in the core preferences.
 */
package com.melletra.mobile.qa

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.login.currentFragment
import com.melletra.mobile.login.signIn
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.login.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class StartGateTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = StandInServer()
    /**
     * The core module's preferences helper, read for what the start stored; startSetUp writes
     * through the login module's helper.
     */
    private val core = com.melletra.mobile.core.storage.SharedPreferencesHelper(app)

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    /** Starts the launcher on [model] with the app (1.0.0) held to [latest] and [minimum]. */
    private fun start(model: String, latest: String, minimum: String, obsolete: List<String> = emptyList()): StartActivity {
        ShadowBuild.setModel(model)
        server.state.versions["qa"] = StandInServer.VersionConstraints(latest, minimum, obsolete)
        startSetUp(app, server)
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Either outcome ends the wait: a started activity for a normal start, a showing dialog
        // for an update prompt.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        return activity
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun supportedCurrentAppWithoutTokenGoesToGuestHome() {
        // 1.0.0 meets both limits and no token is stored, so no dialog shows; the start goes to
        // the guest home and finishes.
        val activity = start("PIXEL 9 PRO", latest = "1.0.0", minimum = "1.0.0")
        assertNotNull(activity.findViewById(com.melletra.mobile.core.R.id.splash_logo))
        assertEquals(MainGuestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(server.baseUrl, core.baseUrl)
        assertTrue(core.isPhoneSupported)
        assertEquals(AuthSupportMode.MACRO, ModelSettingsManager.fromJson(core.modelSettings!!)!!.authSupportMode)
    }

    @Test
    fun aStoredUserWithoutAnEmailGoesToLogin() {
        core.token = "token"
        // A token is stored but the stored user has no email, which the test expects to send the
        // start to login.
        core.currentUser = "{}"
        val next = shadowOf(start("PIXEL 9 PRO", latest = "1.0.0", minimum = "1.0.0")).nextStartedActivity
        // Resolving through the package manager names the target activity for an explicit or an
        // implicit intent alike.
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
    }

    @Test
    fun unsupportedModelIsStoredAndTheStartGoesOn() {
        // A model the app doesn't support: support is stored as false and QA support as NONE, yet
        // the start still reaches the guest home.
        val activity = start("SM-A000", latest = "1.0.0", minimum = "1.0.0")
        assertFalse(core.isPhoneSupported)
        assertEquals(QASupportMode.NONE, ModelSettingsManager.fromJson(core.modelSettings!!)!!.qaSupportMode)
        assertEquals(MainGuestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun belowMinimumOrObsoleteVersionMustUpdate() {
        // Two starts: below the minimum (1.0.0 < 1.5.0), and above a 0.9.0 minimum with 1.0.0
        // listed as obsolete; both expect a forced update.
        for (activity in listOf(start("PIXEL 9 PRO", "2.0.0", "1.5.0"), start("PIXEL 9 PRO", "2.0.0", "0.9.0", listOf("1.0.0")))) {
            val dialog = dialog()
            assertEquals(app.getString(R.string.update_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // A forced update has no visible negative button, and the start goes nowhere while the
            // dialog shows.
            assertNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).takeIf { it.visibility == android.view.View.VISIBLE })
            assertNull(shadowOf(activity).nextStartedActivity)
            // OK opens the app's store page
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val store = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            // The store intent's data must end with "=" and the package name.
            assertTrue(store.dataString!!.endsWith("=${app.packageName}"))
        }
    }

    @Test
    fun olderThanLatestRecommendsAnUpdateThatCanBeSkipped() {
        // 1.0.0 meets the minimum but is older than 1.2.0, so the dialog recommends an update; its
        // negative button lets the start go on.
        val activity = start("PIXEL 9 PRO", latest = "1.2.0", minimum = "1.0.0")
        val dialog = dialog()
        assertEquals(app.getString(R.string.update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun guestHomeLogInSignsAUserIn() {
        val guest = launch(shadowOf(start("PIXEL 9 PRO", latest = "1.0.0", minimum = "1.0.0")).nextStartedActivity)
        // The guest home's log-in button opens LoginActivity; signing in there leads to
        // MainActivity, whose drawer header must show the user's email and company.
        guest.findViewById<View>(R.id.need_login_button).performClick()
        val login = launch(shadowOf(guest).nextStartedActivity) as LoginActivity
        idleUntil { login.currentFragment() is LoginFragment }
        (login.currentFragment() as LoginFragment).signIn("qa@example.test", "secret-1")
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val home = launch(shadowOf(login).nextStartedActivity) as MainActivity
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("qa@example.test", header.findViewById<TextView>(R.id.email).text.toString())
        assertEquals("Acme Print", header.findViewById<TextView>(R.id.company).text.toString())
        // recreated with its state (after a company switch, say), it keeps the company chosen since
        core.activeCompanyName = "Beta Labels"
        val again = Robolectric.buildActivity(MainActivity::class.java, home.intent).setup(Bundle()).get()
        assertEquals("Beta Labels", again.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<TextView>(R.id.company).text.toString())
    }
}
