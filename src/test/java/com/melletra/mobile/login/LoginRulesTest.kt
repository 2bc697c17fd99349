/*
 * Runs LoginRepository and LoginViewModel against StandInServer through the login API built for
 * its baseUrl. The repository shares the test's SharedPreferencesHelper, so a token the test
 * stores is the one the repository checks. One test covers form validation, one the five-minute
 * expiry rule, and one how the server's answers are sorted into Resource errors and successes.
 */
package com.melletra.mobile.login

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.LoginError
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.SsoError
import com.melletra.mobile.login.data.LoginRepository
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import com.melletra.mobile.login.ui.login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The login rules: form validation, the token-expiry check and the error classification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRulesTest {
    private val server = StandInServer()
    private val prefs = SharedPreferencesHelper(ApplicationProvider.getApplicationContext())
    /**
     * prefs is passed in so that tokenRefreshIsNeeded and username read what the test stores in
     * prefs.token.
     */
    private val repository = LoginRepository(EnterpriseApiManager.getLoginApi(server.baseUrl), prefs)

    @After
    fun stop() = server.close()

    @Test
    fun formNeedsAnEmailAndAPassword() {
        val model = LoginViewModel(repository)
        model.loginDataChanged("not-an-email", "pw")
        // Idles the main looper before the first read of loginFormState.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.string.invalid_username, model.loginFormState.value!!.usernameError)
        assertFalse(model.loginFormState.value!!.isDataValid)
        model.loginDataChanged("qa@example.test", " ")
        assertEquals(R.string.invalid_password, model.loginFormState.value!!.passwordError)
        model.loginDataChanged("qa@example.test", "secret-1")
        assertTrue(model.loginFormState.value!!.isDataValid)
    }

    /**
     * A token signed by the server whose exp is the current time in seconds plus the given offset.
     */
    private fun tokenExpiringIn(seconds: Long): String =
        server.state.login.jwt(mapOf("username" to "qa@example.test", "exp" to System.currentTimeMillis() / 1000 + seconds))

    @Test
    fun aTokenMustOutliveFiveMinutes() {
        assertTrue(repository.tokenRefreshIsNeeded()) // none stored
        // 240 seconds left is under five minutes, so a refresh is needed; with 600 seconds left it
        // isn't.
        prefs.token = tokenExpiringIn(4 * 60)
        assertTrue(repository.tokenRefreshIsNeeded())
        prefs.token = tokenExpiringIn(10 * 60)
        assertFalse(repository.tokenRefreshIsNeeded())
        // The username comes from the stored token's payload.
        assertEquals("qa@example.test", repository.username)
    }

    @Test
    fun answersAreClassifiedByStatusAndErrorCode() = runOnMainLooper {
        val wrong = repository.login("qa@example.test", "nope")
        // A wrong password comes back as Resource.Error with HTTP code 400.
        assertTrue(wrong is Resource.Error && wrong.errorData!!.code == 400)

        val deactivated = repository.login("gone@example.test", "secret-4")
        // A deactivated account is reported through specificErrorData as LoginError.DEACTIVATED.
        assertEquals(LoginError.DEACTIVATED, deactivated!!.specificErrorData!!.networkKnownException)

        val mfa = repository.login("mfa@example.test", "secret-2")
        // A required MFA step arrives as Resource.Success whose data carries the errorCode, not as
        // an error.
        assertEquals("auth.mfa.required", (mfa as Resource.Success).data!!.errorCode)

        // resetPwd passes the HTTP status through as the error code: 404 for one address, 403 for
        // the deactivated one.
        assertEquals(404, repository.resetPwd("nobody@example.test")!!.errorData!!.code)
        assertEquals(403, repository.resetPwd("gone@example.test")!!.errorData!!.code)

        val internal = repository.initiateSso("acme", "auth://test")
        assertEquals(SsoError.NOT_AVAILABLE, internal!!.specificErrorData!!.networkKnownException)

        server.close()
        // With the server closed there is no HTTP answer, and the error code is -1.
        assertEquals(-1, repository.getUser2()!!.errorData!!.code)
    }
}
