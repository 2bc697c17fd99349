package com.melletra.mobile.qa_authentication

import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FPoint
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.util.STMatcher
import com.melletra.mobile.qa_authentication.data.AuthRepository
import com.melletra.mobile.qa_authentication.ui.AuthResultViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.AuthState
import standin.StandInServer

/**
 * The result screen's verdicts (text, reasons, colour) for what the stand-in answers about a code:
 * genuine, counterfeit, unreadable, and the special states inactive, blacklisted and untrained.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan image is encoded to JPEG
class AuthVerdictsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * repository. authRepository must run after the server exists because it stores the server's
     * base URL.
     */
    private val server = StandInServer()
    private val repository: AuthRepository = authRepository(ApplicationProvider.getApplicationContext(), server)
    private val model = AuthResultViewModel(repository)

    @After
    fun stop() {
        server.close()
        stopKoin() // MainApplication starts Koin again for the next test
    }

    /**
     * Builds a minimal scan. The message is a URL ending in the code id, its matcher result is
     * parsed from that same message, and the crop is an 8x8 image of uniform grey 100 with three
     * corners and zero offsets. The false passed to getResultAndReasons marks a scan; query passes
     * true.
     */
    private fun verify(id: String, unreadable: Boolean = false): AuthResultViewModel.ResultData {
        val data = CodeData2D()
        data.message = "https://st4.ch/$id"
        data.matcherResult = STMatcher(false).parseAndMakeResult(data.message)
        data.cropImage = SimpleImage(8, 8, ByteArray(64) { 100 })
        data.corners = arrayOf(FPoint(0f, 0f), FPoint(8f, 0f), FPoint(0f, 8f))
        data.cropOffsets = intArrayOf(0, 0)
        val answer = await { cb -> repository.authenticate(data, unreadable, true, "", cb) }
        return model.getResultAndReasons((answer as ApiSuccessSTResponse).body as AuthResult, false)
    }

    private fun query(id: String): AuthResultViewModel.ResultData {
        val answer = await { cb -> repository.makeQuery(id, "", cb) }
        return model.getResultAndReasons((answer as ApiSuccessSTResponse).body as AuthResult, true)
    }

    @Test
    fun verdicts() {
        server.state.auth.add(AuthState.Code("GOOD1"))
        server.state.auth.add(AuthState.Code("FAKE1", genuine = false))
        server.state.auth.add(AuthState.Code("INACT1", activation = 0))
        server.state.auth.add(AuthState.Code("BLACK1", activation = 2))
        server.state.auth.add(AuthState.Code("UNTR1", training = 0))

        assertEquals(AuthResultViewModel.ResultData(R.string.genuine, emptyList(), R.color.lima), verify("GOOD1"))
        assertEquals(AuthResultViewModel.ResultData(R.string.failure, listOf(R.string.suspected_counterfeit), R.color.pomegranate), verify("FAKE1"))
        // GOOD1 is genuine on the server, yet unreadable = true still gives failure with the
        // unreadable reason, and the server logs this call as fail (the third entry below).
        assertEquals(AuthResultViewModel.ResultData(R.string.failure, listOf(R.string.unreadable), R.color.pomegranate), verify("GOOD1", unreadable = true))
        assertEquals(AuthResultViewModel.ResultData(R.string.failure, listOf(R.string.inactive), R.color.pomegranate), verify("INACT1"))
        assertEquals(AuthResultViewModel.ResultData(R.string.failure, listOf(R.string.blacklisted), R.color.pomegranate), verify("BLACK1"))
        assertEquals(AuthResultViewModel.ResultData(R.string.failure, listOf(R.string.untrained), R.color.pomegranate), verify("UNTR1"))
        // A SID query: blue when the code is in order, red with the special state's reason when not
        assertEquals(AuthResultViewModel.ResultData(R.string.sid, emptyList(), R.color.cornflower_blue), query("GOOD1"))
        assertEquals(AuthResultViewModel.ResultData(R.string.sid, listOf(R.string.blacklisted), R.color.pomegranate), query("BLACK1"))
        // There are six entries for the six verify calls, in call order; the two SID queries add
        // none.
        assertEquals(listOf("GOOD1" to "ok", "FAKE1" to "fail", "GOOD1" to "fail", "INACT1" to "fail", "BLACK1" to "fail", "UNTR1" to "fail"),
            server.state.auth.verdicts)
    }

    @Test
    fun unknownCodeIsNotFound() {
        val answer = await { cb -> repository.makeQuery("NOPE1", "", cb) }
        assertEquals(404, (answer as ApiErrorSTResponse).errorData.errorCode)
    }
}
