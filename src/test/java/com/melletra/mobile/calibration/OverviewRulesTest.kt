/*
 * Checks OverviewViewModel against a session held by StandInServer. The init block points
 * SharedPreferencesHelper at the server with a token and default scan settings, and registers a
 * three-row, two-column session. It then resolves the view model from Koin with the shared
 * CalibSharedViewModel whose sessionId names that session. scans() asks the model for the codes
 * and waits for its submittable answer, after which the test reads model.list and drives
 * buttonClicked. The server-side session's status shows whether a submit went through.
 */
package com.melletra.mobile.calibration

import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.other.OverviewViewModel
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CalibrationState
import standin.StandInServer

/**
 * The overview's rules against the stand-in's codes-status: the grid's letters and 1-based indices,
 * and Submit only when every code is scanned (else back to scanning).
 */
@RunWith(RobolectricTestRunner::class)
class OverviewRulesTest {
    private val server = StandInServer()
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val session: CalibrationState.Session
    private val shared = CalibSharedViewModel()
    private val model: OverviewViewModel

    init {
        // Gives the app's package a versionName, so that anything reading it from the package
        // manager gets a value.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionName = "1.0.0"
        val prefs = SharedPreferencesHelper(ctx)
        prefs.baseUrl = server.baseUrl
        prefs.token = "token"
        // The model settings are stored as the JSON of a ModelSettingsManager loaded with default
        // ScanSettings.
        prefs.modelSettings = ModelSettingsManager().apply {
            loadSettings(ModelSettingsManager.ModelsSettings.ScanSettings())
        }.getAsJsonString()
        val cal = server.state.calibration
        // Proofsheet 1 with a grid of three rows of two columns, all false, so nothing is scanned
        // yet; rows show up as letters A to C and columns as 1 to 2.
        session = CalibrationState.Session(cal.nextId(), 1, 1, null, cal.userEmail,
            Array(3) { BooleanArray(2) }, "2026-12-14T10:00:00Z")
        cal.sessions[session.id] = session
        shared.sessionId = session.id
        // Koin hands over OverviewViewModel built with shared, so the session must be registered
        // and sessionId set before getScans runs.
        model = GlobalContext.get().get { parametersOf(shared) }
    }

    @After
    fun stop() {
        server.close()
        stopKoin() // MainApplication starts Koin again for the next test
    }

    /**
     * Null has two meanings here: no observer is attached yet, and no answer has arrived for the
     * current call.
     */
    private var submittable: Boolean? = null

    /**
     * Attaches the observer only on the first call, since submittable stays non-null after each
     * answer. It then resets the value to null so the wait ends only on a fresh setSubmittable
     * event.
     */
    private fun scans(): Boolean {
        if (submittable == null) model.setSubmittable.observeForever { e -> e.getContentIfNotHandled()?.let { submittable = it } }
        submittable = null
        model.getScans()
        idleUntil { submittable != null }
        return submittable!!
    }

    @Test
    fun gridLettersIndicesAndSubmit() {
        // Row index 1, column index 0 is B-1, so only the third item, with row 2 and column 1, is
        // scanned.
        session.grid[1][0] = true
        assertEquals(false, scans())
        val list = model.list.value!!
        assertEquals(listOf("A-1", "A-2", "B-1", "B-2", "C-1", "C-2"), list.map { it.content })
        assertEquals(listOf(1, 1, 2, 2, 3, 3), list.map { it.row })
        assertEquals(listOf(1, 2, 1, 2, 1, 2), list.map { it.column })
        assertEquals(listOf(false, false, true, false, false, false), list.map { it.isScanned })

        // Not all scanned: the button goes back to scanning and nothing is submitted
        model.buttonClicked()
        // Pressing the button with codes missing posts gotToScan, and status 0 shows the server
        // got no submit.
        assertNotNull(model.gotToScan.value)
        assertEquals(0, session.status)

        // Once every cell is true the answer turns submittable, and the button's submit sets the
        // server's status to 1.
        for (row in session.grid) row.fill(true)
        assertEquals(true, scans())
        model.buttonClicked()
        idleUntil { session.status == 1 }
    }
}
