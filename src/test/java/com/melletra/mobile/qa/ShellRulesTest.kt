package com.melletra.mobile.qa

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ShellState
import standin.StandInServer

/** The shell's rules against the stand-in: which memberships can be switched to, and the token refresh. */
@RunWith(RobolectricTestRunner::class)
class ShellRulesTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = StandInServer()
    private val shell = server.state.shell
    private val prefs = SharedPreferencesHelper(app)

    @After
    fun tearDown() {
        server.close()
        // The next test's application starts Koin again.
        stopKoin()
    }

    private fun signIn(): Pair<String, String> {
        shell.companies[1] = ShellState.Company(1, "Acme Print")
        shell.companies[2] = ShellState.Company(2, "Beta Labels")
        shell.companies[3] = ShellState.Company(3, "Gamma Pack")
        shell.companies[4] = ShellState.Company(4, "Delta Inks")
        shell.users[7] = ShellState.User(7, "ann@acme.example", companyId = 1)
        val tokens = shell.signIn("ann@acme.example")
        prefs.baseUrl = server.baseUrl
        prefs.token = tokens.first
        prefs.refreshToken = tokens.second
        return tokens
    }

    /** Runs the main looper while the stand-in answers, until [done] or 10 s. */
    private fun idle(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun repository() = GlobalContext.get().get<SwitchRepository>()

    private fun userCall(): ApiSTResponse<User> {
        var result: ApiSTResponse<User>? = null
        repository().getUser(NetworkSimplifiedCallback { result = it })
        idle { result != null }
        return result!!
    }

    @Test
    fun onlyAcceptedMembershipsWithRole2Or4AreOffered() {
        signIn()
        shell.memberships += ShellState.Membership(11, 7, 1, role = 2)
        shell.memberships += ShellState.Membership(12, 7, 2, role = 4)
        shell.memberships += ShellState.Membership(13, 7, 3, role = 2, accepted = false)
        shell.memberships += ShellState.Membership(14, 7, 4, role = 1)
        val viewModel = GlobalContext.get().get<SwitchCompanyViewModel>()
        viewModel.getCompanies()
        idle { viewModel.memberships.value != null }
        val result = viewModel.memberships.value!!.getContentIfNotHandled()!!
        assertEquals(listOf(11, 12), result.memberships.map { it.id })
        assertEquals(11, result.currentMembershipId)
    }

    @Test
    fun aTokenNearItsExpiryIsRefreshedBeforeTheCall() {
        shell.accessLifetimeSeconds = 120
        val (access, refresh) = signIn()
        val response = userCall()
        assertEquals("ann@acme.example", (response as ApiSuccessSTResponse).body!!.email)
        assertEquals(listOf("POST /api/v2/auth/sentinel/refresh/", "GET /api/v2/me/"), shell.calls)
        assertNotEquals(access, prefs.token)
        assertNotEquals(refresh, prefs.refreshToken)
    }

    @Test
    fun aRefusedTokenIsRefreshedAndTheCallReplayed() {
        val (access, _) = signIn()
        shell.access.remove(access)
        val response = userCall()
        assertEquals("ann@acme.example", (response as ApiSuccessSTResponse).body!!.email)
        assertEquals(listOf("GET /api/v2/me/", "POST /api/v2/auth/sentinel/refresh/", "GET /api/v2/me/"), shell.calls)
    }

    @Test
    fun aRefusedRefreshSignsTheUserOut() {
        val (access, refresh) = signIn()
        shell.access.remove(access)
        shell.refresh.remove(refresh)
        val response = userCall()
        assertEquals(401, (response as ApiErrorSTResponse).errorData.errorCode)
        assertNull(prefs.token)
        assertNull(prefs.refreshToken)
    }
}
