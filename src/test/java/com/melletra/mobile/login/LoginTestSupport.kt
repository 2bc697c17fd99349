package com.melletra.mobile.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.login.ui.login.LoginFragment
import com.melletra.mobile.login.utils.LoginActions
import com.melletra.mobile.login.utils.LoginActivities.Login
import com.melletra.mobile.qa.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The intent core's utils.getLoginIntent builds, aimed at the stand-in server. */
fun loginIntent(server: StandInServer, dropToken: Boolean = true): Intent {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // dropToken defaults to true, which asks the login flow to drop any stored token.
    return LoginActions.openLoginIntent(context).putExtras(bundleOf(
        Login.EXTRA_SPLASH_LAYOUT to com.melletra.mobile.core.R.layout.splash_layout,
        Login.EXTRA_LOGIN_LOGO to com.melletra.mobile.core.R.drawable.ic_qa_login_logo,
        Login.EXTRA_BASE_URL to server.baseUrl,
        Login.EXTRA_WIPE_TOKEN to dropToken,
        Login.EXTRA_RESTORE_COMPANY to true,
        Login.APP_UUID to "test-install"
    ))
}

/** Signs in on the login form with [email] and [password], the terms accepted. */
fun LoginFragment.signIn(email: String, password: String) {
    // Throws if the fragment has no binding yet, so call this only once its view exists.
    val b = binding!!
    b.username.editText!!.setText(email)
    b.password.editText!!.setText(password)
    b.termsCheckbox.isChecked = true
    b.loginButton.performClick()
}

/** Runs [block] on the test thread, idling the main looper, where Retrofit answers, until it ends. */
fun runOnMainLooper(block: suspend () -> Unit) {
    var result: Result<Unit>? = null
    // Unconfined starts block on this thread. After its first suspension it resumes where the
    // answer arrives, which is the main looper idled below. runCatching keeps a failure so it is
    // rethrown on the test thread instead of being lost in the scope.
    CoroutineScope(Dispatchers.Unconfined).launch { result = runCatching { block() } }
    // Blocks the test until block ends. A block that never ends never returns.
    idleUntil { result != null }
    result!!.getOrThrow()
}

/** The fragment the login nav graph shows. */
fun FragmentActivity.currentFragment(): Fragment? {
    val host = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
    // The host's primary navigation fragment is the current destination. This is null when no
    // NavHostFragment is attached.
    return host?.childFragmentManager?.primaryNavigationFragment
}

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity
