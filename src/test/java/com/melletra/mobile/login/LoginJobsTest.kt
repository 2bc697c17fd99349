/*
 * Runs each job of the login module end to end under Robolectric: LoginActivity opened from the
 * login intent, a test server answering the app, and assertions on what the server recorded, what
 * SharedPreferencesHelper holds and which intent started next. Before each test the providers
 * start and the base URL points at the server. open builds the activity, screen waits for a
 * fragment of the nav graph, and handedOver polls started intents for the handover carrying the
 * signed-in User.
 */
package com.melletra.mobile.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.processphoenix.ProcessPhoenix
import com.melletra.mobile.common.data.User
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.LoginActivity
import com.melletra.mobile.login.ui.login.LoginFragment
import com.melletra.mobile.login.ui.login.PwdResetFragment
import com.melletra.mobile.login.ui.setup.Setup2FAWebFragment
import com.melletra.mobile.login.ui.sso.ConfirmSsoFragment
import com.melletra.mobile.login.ui.sso.SsoCallbackActivity
import com.melletra.mobile.login.ui.sso.SsoFragment
import com.melletra.mobile.login.ui.twofa.TwoFAFragment
import com.melletra.mobile.login.utils.LoginActivities
import com.melletra.mobile.qa.idleUntil
import com.melletra.mobile.qa.startProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.issueLoginTokens

/** One short run per job of the login module, from LoginActivity opened with the login intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginJobsTest {
    /**
     * A fresh server per test; its state holds the users, reset mails and SSO requests that tests
     * read back.
     */
    private val server = StandInServer()
    /**
     * A getter, so each use asks ApplicationProvider again instead of keeping a Context field.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Set only by open; the deep-link test builds SsoCallbackActivity itself and leaves it unset.
     */
    private lateinit var controller: ActivityController<LoginActivity>

    @Before
    fun koin() {
        startProviders(context)
        // The one setting that points the app at this test's stand-in.
        SharedPreferencesHelper(context).baseUrl = server.baseUrl
    }

    @After
    fun stop() = server.close()

    /**
     * Checking the resolution first makes a changed manifest filter fail here, since buildActivity
     * names the class directly.
     */
    private fun open(intent: Intent = loginIntent(server)): LoginActivity {
        // The intent resolves to LoginActivity through its manifest filter.
        assertEquals(LoginActivity::class.java.name,
            context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // setup() drives the activity through create, start and resume before returning it.
        controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Waits until the login nav graph shows an [F] and returns it. */
    private inline fun <reified F : Fragment> FragmentActivity.screen(): F {
        // The reified type lets the predicate test `is F` at run time; the fragment is read again
        // after the wait for the cast.
        idleUntil { currentFragment() is F }
        return currentFragment() as F
    }

    private fun LoginActivity.loginForm(): LoginFragment = screen()

    private fun handedOver(activity: android.app.Activity): User? {
        var user: User? = null
        // Polls until a started intent carries a User; a started intent with any other action
        // fails at once.
        idleUntil {
            val next = activity.nextStarted()
            if (next != null) {
                assertEquals("com.melletra.modularization.login.handover", next.action)
                // A handover intent without the extra leaves user null, so polling continues.
                user = next.getParcelableExtra(LoginActivities.Login.EXTRA_USER)
            }
            user != null
        }
        return user
    }

    @Test
    fun splashOpensTheLoginFormWithoutAStoredToken() {
        // With no token stored, the splash ends on the login form and leaves the base URL set in
        // koin untouched.
        val form = open().loginForm()
        assertEquals(server.baseUrl, SharedPreferencesHelper(context).baseUrl)
        assertEquals(View.VISIBLE, form.binding!!.loginButton.visibility)
    }

    @Test
    fun splashHandsOverAValidStoredToken() {
        val user = server.state.login.users.getValue("qa@example.test")
        // The token is issued by the server for this user, so it is valid, and it is stored before
        // the activity exists.
        SharedPreferencesHelper(context).token = server.issueLoginTokens(user)["access_token"]
        val activity = open(loginIntent(server, dropToken = false))
        assertEquals("qa@example.test", handedOver(activity)!!.email)
    }

    @Test
    fun passwordLoginHandsTheUserBack() {
        val activity = open()
        val form = activity.loginForm()
        form.signIn("qa@example.test", "secret-1")
        val user = handedOver(activity)!!
        // These values come from the server's record for the user, mapped into the handed-over
        // User.
        assertEquals(1, user._id)
        assertEquals("Acme Print", user.company!!.name)
        assertEquals(listOf("operator", "Quinn", "Able"), listOf(user.role, user.firstName, user.lastName))
    }

    @Test
    fun loginWithoutAcceptedTermsIsRefused() {
        val form = open().loginForm()
        val b = form.binding!!
        b.username.editText!!.setText("qa@example.test")
        b.password.editText!!.setText("secret-1")
        // Terms are never accepted here, so no request may start: loading stays GONE.
        b.loginButton.performClick()
        idleUntil { true }
        assertEquals(View.GONE, b.loading.visibility)
        // the keyboard's Done is refused as well
        b.password.editText!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil { true }
        assertEquals(View.GONE, b.loading.visibility)
    }

    @Test
    fun deactivatedAccountGetsItsDialog() {
        open().loginForm().signIn("gone@example.test", "secret-4")
        // A deactivated account ends in a dialog, not a field error; its message view is compared
        // with login_deactivated.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(context.getString(R.string.login_deactivated), text.toString())
    }

    /** Signs the MFA user in and enters [code] on the OTP screen. */
    private fun LoginActivity.enterOtp(code: String): TwoFAFragment {
        // This account needs a second factor, so sign-in moves to TwoFAFragment instead of handing
        // over.
        loginForm().signIn("mfa@example.test", "secret-2")
        val twoFA = screen<TwoFAFragment>()
        twoFA.binding!!.code2faInput.editText!!.setText(code)
        twoFA.binding!!.verify.performClick()
        return twoFA
    }

    @Test
    fun mfaLoginGoesThroughTheOtpScreen() {
        val activity = open()
        activity.enterOtp("246 810")
        assertEquals("mfa@example.test", handedOver(activity)!!.email)
        // After a good OTP no authCode is left in preferences.
        assertEquals(null, SharedPreferencesHelper(context).authCode)
    }

    @Test
    fun wrongOtpShowsTheFieldError() {
        val twoFA = open().enterOtp("000000")
        // The server's refusal shows as the input layout's error text, which the test waits for.
        idleUntil { twoFA.binding!!.code2faInput.error != null }
        assertEquals("Invalid code.", twoFA.binding!!.code2faInput.error.toString())
        // to correct it, a digit deleted right after the space stays deleted
        val field = twoFA.binding!!.code2faInput.editText!!
        // Removing index 4, just after the space at index 3, must leave five digits once spaces
        // are stripped.
        field.text.delete(4, 5)
        assertEquals("00000", field.text.toString().replace(" ", ""))
    }

    @Test
    fun mfaSetupThroughThePortalPageHandsTheUserBack() {
        val activity = open()
        activity.loginForm().signIn("setup@example.test", "secret-3")
        // This account gets a WebView page on the server's host instead of an OTP screen.
        val web = activity.screen<Setup2FAWebFragment>().view!!.findViewById<WebView>(R.id.webView)
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals(Uri.parse(server.baseUrl).authority, page.authority)
        // The portal hands the tokens to the app_state callback the fragment put in the page's URL.
        val appState = Uri.decode(page.fragment!!.substringAfter("app_state="))
        val tokens = server.issueLoginTokens(server.state.login.users.getValue("setup@example.test"))
        // Tokens travel as query parameters, the same shape as the SSO deep link below.
        val handOff = Uri.parse("$appState?access_token=${tokens["access_token"]}&refresh_token=${tokens["refresh_token"]}")
        val request = object : WebResourceRequest {
            override fun getUrl() = handOff
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the client takes the callback itself and the WebView does not load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request))
        assertEquals("setup@example.test", handedOver(activity)!!.email)
        assertEquals(tokens["access_token"], SharedPreferencesHelper(context).token)
        assertEquals(null, SharedPreferencesHelper(context).authCode)
    }

    @Test
    fun passwordResetSendsTheMail() {
        val activity = open()
        activity.loginForm().binding!!.forgotPasswordText.performClick()
        val reset = activity.screen<PwdResetFragment>()
        reset.binding.email.editText!!.setText("qa@example.test")
        reset.binding.resetButton.performClick()
        // The test waits for the server to record the mail, then checks exactly one mail for the
        // typed address.
        idleUntil { server.state.login.resetMails.isNotEmpty() }
        assertEquals(listOf("qa@example.test"), server.state.login.resetMails)
    }

    @Test
    fun longPressPicksTheServerAndRestartsTheApp() {
        val form = open().loginForm()
        // Written after the form is shown, so only the server switch can clear it.
        SharedPreferencesHelper(context).token = "earlier-server-token"
        form.binding!!.endpointSelectorButton.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val hosts = context.resources.getStringArray(R.array.server_host_name_list)
        // Position 1 picks the second entry of server_host_name_list; the positive button commits
        // it.
        dialog.listView.performItemClick(null, 1, 1L)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals("https://" + hosts[1], SharedPreferencesHelper(context).baseUrl)
        assertEquals(null, SharedPreferencesHelper(context).token)
        // The restart intent is read from the application's shadow.
        val restart = shadowOf(context as Application).nextStartedActivity
        assertEquals(ProcessPhoenix::class.java.name, restart.component!!.className)
    }

    @Test
    fun privacyPageOpensInTheBrowser() {
        val activity = open()
        activity.loginForm().binding!!.termsText.performClick()
        // The terms link leaves the app through a VIEW intent instead of a login screen.
        val next = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("sites.privacy-portal.example", next.data!!.host)
    }

    @Test
    fun ssoFindsTheCompanyAndOpensItsProvider() {
        val activity = open()
        activity.loginForm().binding!!.ssoBt.performClick()
        val sso = activity.screen<SsoFragment>()
        sso.view!!.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.company_id)
            .editText!!.setText("globex")
        // The company lookup is awaited through the button's enabled state.
        idleUntil { sso.view!!.findViewById<View>(R.id.continue_button).isEnabled }
        sso.view!!.findViewById<View>(R.id.continue_button).performClick()
        val confirm = activity.screen<ConfirmSsoFragment>()
        assertEquals("Globex Labels", confirm.view!!.findViewById<TextView>(R.id.org).text.toString())
        assertEquals("auth://" + context.packageName,
            server.state.login.ssoRequests.single().get("app_state").asString)
        confirm.view!!.findViewById<View>(R.id.continue_button).performClick()
        val next = activity.nextStarted()!!
        // The provider opens through an intent on the server's sso/authorize path, with the
        // company as a query parameter.
        assertTrue(next.data.toString().startsWith(server.baseUrl + "sso/authorize/?company=globex"))
    }

    @Test
    fun ssoDeepLinkHandsTheUserBack() {
        val tokens = server.issueLoginTokens(server.state.login.users.getValue("sso@example.test"))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(
            "auth://${context.packageName}?access_token=${tokens["access_token"]}&refresh_token=${tokens["refresh_token"]}"))
        // The link must reach SsoCallbackActivity through the manifest; that activity is then
        // built directly, without LoginActivity.
        assertEquals(SsoCallbackActivity::class.java.name,
            context.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(SsoCallbackActivity::class.java, link).setup().get()
        assertEquals("sso@example.test", handedOver(activity)!!.email)
    }
}
