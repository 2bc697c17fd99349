/*
 * Robolectric tests of the signed-in home screen. home() seeds memberships, a signed-in company
 * and a stored user, then runs StartActivity and builds MainActivity from the intent it starts.
 * Small extension helpers open drawer items through the NavigationView menu, read the navigation
 * host's current fragment and read the drawer header. Test state on the server is mutated only
 * under the server-state lock, before the click that makes the app read it.
 */
package com.melletra.mobile.qa

import android.Manifest
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.melletra.mobile.common.data.Company
import com.melletra.mobile.common.data.User
import com.melletra.mobile.production.ui.troubleshoot.TroubleshootFragment
import com.melletra.mobile.qa.ui.about.AboutFragment
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyFragment
import com.melletra.mobile.qa_authentication.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import standin.ShellState
import standin.StandInServer

/**
 * The signed-in home as the start gate reaches it (a stored token and user), against the stand-in:
 * the drawer's items and switching company.
 */
class MainHomeTest : ShellTest() {
    /** StartActivity routes a user signed in before (token and user stored) to MainActivity. */
    private fun home(): MainActivity {
        // Memberships 11, 12 and 13 link user 7 to companies 1, 2 and 3. The switch list shows one
        // radio button per membership, and each button's view id is the membership id.
        shell.memberships += ShellState.Membership(11, 7, 1)
        shell.memberships += ShellState.Membership(12, 7, 2, role = 4)
        shell.memberships += ShellState.Membership(13, 7, 3)
        // Company 3 signs in by SSO, which later makes choosing membership 13 ask for a new
        // sign-in instead of switching.
        signIn(ShellState.Company(3, "Gamma Pack", loginMethod = "sso"))
        // Points the app's requests at the test server.
        com.melletra.mobile.login.storage.SharedPreferencesHelper(app).baseUrl = server.baseUrl
        // The stored user belongs to company 1, which is what the header shows and why button 11
        // starts out checked.
        prefs.currentUser = Gson().toJson(User(7, "ann@acme.example", company = Company(1, name = "Acme Print")))
        ShadowBuild.setModel("PIXEL 9 PRO")
        server.state.versions["qa"] = StandInServer.VersionConstraints("1.0.0", "1.0.0")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // peek leaves the intent in place, so nextStartedActivity on the next line still returns
        // it.
        idleUntil { shadowOf(start).peekNextStartedActivity() != null }
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Triggers the menu item as a drawer tap would, runs the queued navigation, then returns the
     * destination now shown.
     */
    private fun MainActivity.select(item: Int): Fragment? {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return current()
    }

    /**
     * The primary navigation fragment of the NavHostFragment's child manager is the current
     * destination.
     */
    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun MainActivity.header(id: Int) =
        findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(id).text.toString()

    /**
     * The raw sizes are passed as measure specs with UNSPECIFIED mode. Measuring and laying out
     * first is needed because findViewHolderForAdapterPosition returns null for views that are not
     * laid out.
     */
    private fun RecyclerView.clickItem(position: Int) {
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun drawerItemsLeadToTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val home = home()
        assertEquals("Acme Print", home.header(R.id.company))
        assertEquals("ann@acme.example", home.header(R.id.email))

        val calibration = home.select(R.id.nav_calibration)!!
        assertTrue(calibration is com.melletra.mobile.calibration.ui.other.IntroFragment)
        // The calibration intro's scan button starts CalibrationActivity in its own module, so the
        // check compares the class name as a string.
        calibration.requireView().findViewById<android.view.View>(com.melletra.mobile.calibration.R.id.scan_button).performClick()
        assertEquals("com.melletra.mobile.calibration.ui.CalibrationActivity",
            shadowOf(home).nextStartedActivity.component!!.className)

        val auth = home.select(R.id.nav_auth)!!
        assertTrue(auth is com.melletra.mobile.qa_authentication.IntroFragment)
        auth.requireView().findViewById<RecyclerView>(com.melletra.mobile.qa_authentication.R.id.mode_list).clickItem(2)
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        val scan = shadowOf(home).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, scan.component!!.className)
        // the one mode that the phone model enables
        assertEquals("MACRO", scan.getStringExtra("auth_mode"))

        assertTrue(home.select(R.id.nav_troubleshoot) is TroubleshootFragment)
        assertTrue(home.select(R.id.nav_about) is AboutFragment)

        // Logging out first asks for confirmation. Confirming sends the logout call, clears the
        // stored token and opens login through an intent action.
        home.select(R.id.nav_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("com.melletra.modularization.login.open", shadowOf(home).nextStartedActivity.action)
        assertTrue("POST /api/v2/auth/sentinel/logout/" in shell.calls)
        assertNull(prefs.token)
    }

    /**
     * The radio buttons arrive asynchronously, so the helper waits until all three memberships are
     * shown.
     */
    private fun MainActivity.switchList(): RadioGroup {
        val fragment = select(R.id.nav_switch_company) as SwitchCompanyFragment
        val group = fragment.requireView().findViewById<RadioGroup>(R.id.switch_radio_group)
        idleUntil { group.childCount == 3 }
        return group
    }

    private fun dialogText() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun switchingCompanyReloadsTheUser() {
        val home = home()
        val group = home.switchList()
        assertEquals(11, group.checkedRadioButtonId)

        // Choosing membership 12 switches the user to company 2. The header updates only once the
        // user has been reloaded.
        group.findViewById<RadioButton>(12).performClick()
        idleUntil { home.header(R.id.company) == "Beta Labels" }
        assertEquals("Beta Labels", home.header(R.id.company))
        assertEquals(2, shell.users.getValue(7).companyId)
        assertEquals(12, group.checkedRadioButtonId)
    }

    @Test
    fun aSwitchWhoseUserFailsToReloadHidesTheSpinner() {
        val home = home()
        val group = home.switchList()
        // the switch goes through, then the user's new company can't be read
        synchronized(server.state) { shell.companies.remove(2) }
        group.findViewById<RadioButton>(12).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The switch itself reached the server, since the user now has company 2, yet the loading
        // overlay must still be hidden after the reload fails.
        assertEquals(2, shell.users.getValue(7).companyId)
        val loading = (home.current() as SwitchCompanyFragment).binding!!.loadingPb.loadingLayout
        assertEquals(android.view.View.GONE, loading.visibility)
    }

    /**
     * A switch that can't go through leaves the company as it was: a membership the server no
     * longer has gets the blocking dialog; a company that signs in by SSO sends no switch and asks
     * for a new sign-in, whose OK opens login.
     */
    @Test
    fun switchesThatCannotGoThroughKeepTheCompany() {
        val home = home()
        val group = home.switchList()
        // Removing membership 12 before the click makes the server reject the switch.
        synchronized(server.state) { shell.memberships.removeIf { it.id == 12 } }
        group.findViewById<RadioButton>(12).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's message starts with the blocking-issue text, followed on a new line by the
        // 404 status.
        assertTrue(dialogText().startsWith(app.getString(com.melletra.mobile.common.R.string.blocking_issue_msg) + "\n404"))
        assertEquals(1, shell.users.getValue(7).companyId)
        assertEquals("Acme Print", home.header(R.id.company))
        assertEquals(11, group.checkedRadioButtonId)
        // Exactly one switch request was made, and it was the refused one.
        assertEquals(1, shell.calls.count { it.endsWith("/switch/") })

        // The refused dialog is kept so that the wait below can detect the next dialog by
        // identity.
        val refused = ShadowDialog.getLatestDialog()
        val switches = shell.calls.count { it.endsWith("/switch/") }
        group.findViewById<RadioButton>(13).performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== refused }
        assertEquals(app.getString(com.melletra.mobile.common.R.string.error_msg_login_expired), dialogText())
        // An unchanged count shows that choosing the SSO company sent no switch request.
        assertEquals(switches, shell.calls.count { it.endsWith("/switch/") })
        assertEquals(11, group.checkedRadioButtonId)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("com.melletra.modularization.login.open", shadowOf(home).nextStartedActivity.action)
    }
}
