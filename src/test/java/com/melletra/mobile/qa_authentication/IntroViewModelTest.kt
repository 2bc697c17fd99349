package com.melletra.mobile.qa_authentication

import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The mode picker: modes enabled from the model settings, prefixes from the stand-in's prefix file. */
@RunWith(RobolectricTestRunner::class)
class IntroViewModelTest {
    private val server = StandInServer()

    @After
    fun stop() {
        server.close()
        stopKoin() // MainApplication starts Koin again for the next test
    }

    @Test
    fun opticsOnlyDevicePicksOpticsWithTheServersPrefixes() {
        // This entry is seeded before the model is built, so the prefixes the model loads include
        // it.
        server.state.auth.prefixes["acme"] = "^ACME:([A-Z0-9]+)$"
        val model = IntroViewModel(authRepository(ApplicationProvider.getApplicationContext(), server, AuthSupportMode.WITH_OPTICS))

        assertEquals(listOf(AuthMode.REGULAR to false, AuthMode.OPTICS to true, AuthMode.MACRO to false),
            model.modes.map { it.mode to it.isEnabled })
        // Waits for loading to finish, so that startAuth below carries the loaded prefixes.
        idleUntil { model.showProgress.value == false }

        model.onModeSelected(AuthMode.OPTICS)
        val (mode, prefixes) = model.startAuth.value!!.getContentIfNotHandled()!!
        assertEquals(AuthMode.OPTICS, mode)
        assertEquals(mapOf("acme" to "^ACME:([A-Z0-9]+)$"), prefixes!!.prefixToPatternMap)
    }
}
