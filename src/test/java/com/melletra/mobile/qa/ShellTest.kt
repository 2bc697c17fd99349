package com.melletra.mobile.qa

import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.ShellState
import standin.StandInServer

/** What the shell tests share: the stand-in, Ann (user 7) of Acme Print signed in, Koin stopped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class ShellTest {
    protected val app = ApplicationProvider.getApplicationContext<MainApplication>()
    protected val server = StandInServer()
    protected val shell = server.state.shell
    protected val prefs = SharedPreferencesHelper(app)

    @After
    fun tearDown() {
        server.close()
        // The next test's application starts Koin again.
        stopKoin()
    }

    /** Ann signed in, her tokens stored; the stand-in holds Acme Print (1), Beta Labels (2) and [more]. */
    protected fun signIn(vararg more: ShellState.Company): Pair<String, String> {
        (listOf(ShellState.Company(1, "Acme Print"), ShellState.Company(2, "Beta Labels")) + more).forEach { shell.companies[it.id] = it }
        shell.users[7] = ShellState.User(7, "ann@acme.example", companyId = 1)
        val tokens = shell.signIn("ann@acme.example")
        prefs.token = tokens.first
        prefs.refreshToken = tokens.second
        return tokens
    }
}
