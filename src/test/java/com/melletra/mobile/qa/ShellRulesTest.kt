/*
 * Runs the switch repository and company switch view model from the global Koin against the
 * server's shell state: sign in, shape memberships or tokens, idle until the answer arrives, then
 * check it, the logged calls and the stored tokens.
 */
package com.melletra.mobile.qa

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.qa.ui.switch_.SwitchCompanyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import standin.ShellState

/** The shell's rules against the stand-in: which memberships can be switched to, and the token refresh. */
class ShellRulesTest : ShellTest() {
    /**
     * Adds companies 3 and 4, then points the stored base URL at the server so the repository's
     * calls reach it.
     */
    private fun signIn(): Pair<String, String> =
        signIn(ShellState.Company(3, "Gamma Pack"), ShellState.Company(4, "Delta Inks")).also { prefs.baseUrl = server.baseUrl }

    private fun repository() = GlobalContext.get().get<SwitchRepository>()

    private fun userCall(): ApiSTResponse<User> {
        var result: ApiSTResponse<User>? = null
        repository().getUser(NetworkSimplifiedCallback { result = it })
        // idleUntil fails the test after 10 s, so the !! below only runs once the callback has set
        // an answer.
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun onlyAcceptedMembershipsWithRole2Or4AreOffered() {
        signIn()
        // Of user 7's memberships, the test expects 11 (role 2) and 12 (role 4) offered, 13
        // dropped as not accepted and 14 dropped for role 1.
        shell.memberships += ShellState.Membership(11, 7, 1, role = 2)
        shell.memberships += ShellState.Membership(12, 7, 2, role = 4)
        shell.memberships += ShellState.Membership(13, 7, 3, role = 2, accepted = false)
        shell.memberships += ShellState.Membership(14, 7, 4, role = 1)
        val viewModel = GlobalContext.get().get<SwitchCompanyViewModel>()
        viewModel.getCompanies()
        idleUntil { viewModel.memberships.value != null }
        val result = viewModel.memberships.value!!.getContentIfNotHandled()!!
        assertEquals(listOf(11, 12), result.memberships.map { it.id })
        assertEquals(11, result.currentMembershipId)
    }

    @Test
    fun aTokenNearItsExpiryIsRefreshedBeforeTheCall() {
        // A 120 s access lifetime counts as near expiry, so the log must open with the refresh and
        // both stored tokens must change.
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
        // Dropping the access token on the server makes the first GET fail; the log then shows the
        // refresh and the replayed GET.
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
