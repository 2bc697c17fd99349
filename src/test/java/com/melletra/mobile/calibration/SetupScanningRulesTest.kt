/*
 * Drives SetupScanningViewModel through ScanningCameraCallback against StandInServer and records
 * what the screen would be told. start() sets up the app, installs a camera image and builds a
 * bare Activity, then resolves the model with the shared CalibSharedViewModel. It funnels
 * navigation, dialog, common-dialog and progress events into one list, seen, in arrival order.
 * scan() feeds one COMPLETED result and returns that list. The assertions then check both the list
 * and the fields the model wrote into shared. Each test must call start() before scan().
 */
package com.melletra.mobile.calibration

import android.app.Activity
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.core.BarcodeData
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningCameraCallback
import com.melletra.mobile.calibration.ui.scanning.SetupScanningViewModel
import com.melletra.mobile.calibration.ui.scanning.SetupScanningViewModel.ScanningDialogType
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CalibrationState
import standin.StandInServer
import standin.camera.CameraStandIn
import standin.camera.StandInCameraDevice
import standin.camera.StandInCaptureSession
import standin.camera.StandInImageReader
import standin.camera.StandInTextureView

/**
 * Setup scanning's rules against the stand-in: where a proofsheet code leads (substrate list, the
 * open session's summary, a new session), which camera results count, and the error dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInCameraDevice::class, StandInCaptureSession::class, StandInImageReader::class,
    StandInTextureView::class])
class SetupScanningRulesTest {
    /**
     * JUnit needs the rule on a public member, so the annotation goes on the property's getter.
     * The folder holds the camera images and is new for each test.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private val server = StandInServer()
    private val shared = CalibSharedViewModel()
    /**
     * Set only in start(), after CalibTestSetup.start has readied Koin.
     */
    private lateinit var model: SetupScanningViewModel
    /**
     * Typed Any so that progress events, navigation commands and dialogs of different types sit in
     * one ordered list.
     */
    private val seen = mutableListOf<Any>()

    /**
     * Removes the camera before the server closes and Koin stops, so the next test starts from
     * nothing.
     */
    @After
    fun stop() {
        CameraStandIn.uninstall()
        server.close()
        stopKoin()
    }

    private fun start() {
        CalibTestSetup.start(server)
        // A camera image must be installed before the activity and model are built.
        CameraStandIn.install(CameraScan.image(dir.root, "blank", 4))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        model = GlobalContext.get().get { parametersOf(shared, activity) }
        // getContentIfNotHandled unwraps each one-shot event once, so an event is added at most
        // once.
        model.navigationCommands.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it } }
        model.showDialog.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it } }
        model.showCommonDialog.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it } }
        model.progressEvent.observeForever { e -> e.getContentIfNotHandled()?.let { seen += it } }
    }

    /**
     * Defaults to a proofsheet-origin code in OK state; tests override origin or state for the
     * other cases.
     */
    private fun code(message: String, origin: CodeOrigin = CodeOrigin.PROOFSHEET, state: CodeState = CodeState.OK) =
        BarcodeData().apply { this.message = message; this.origin = origin; this.state = state }

    /** What one camera result leads to, once the answers are in. */
    private fun scan(data: BarcodeData): List<Any> {
        // Cleared so events left from an earlier scan don't count.
        seen.clear()
        ScanningCameraCallback(model).onCameraResult(ProcessingStatus.COMPLETED, data)
        // Waits for the first event that isn't progress, since SHOW_COMMON_PROGRESS alone means
        // the answer is still out.
        idleUntil { seen.any { it !is ProgressEvent } }
        return seen.toList()
    }

    @Test
    fun aProofsheetCodeLeadsToItsSubstratesSessionOrNewSession() {
        start()
        // Any substrate: the list, with no session or substrate chosen yet
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, ProgressEvent.HIDE_COMMON_PROGRESS,
            NavigationCommand.To(R.id.action_setupScanningFragment_to_substrateListFragment)),
            scan(code(CalibTestSetup.PS_ANY_SUBSTRATE)))
        // The any-substrate code gives proofsheet 8 and its equipment, but no substrate, since the
        // user picks one from the list.
        assertEquals(8, shared.psInfo!!.proofsheet.id)
        assertEquals("Press 5", shared.equipment!!.name)
        assertNull(shared.substrate)

        // One substrate, no open session: a new session on the equipment's substrate
        assertEquals(NavigationCommand.To(R.id.action_setupScanningFragment_to_newSessionFragment),
            scan(code(CalibTestSetup.PS_ONE_SUBSTRATE)).last())
        assertEquals("Gloss", shared.substrate!!.name)
        // A sessionId of 0 means no session has been chosen.
        assertEquals(0, shared.sessionId)

        // An open session for it: its summary, with the session and its substrate
        val cal = server.state.calibration
        // An open session on proofsheet 7 with notes, so the same code now leads to the summary.
        val open = CalibrationState.Session(cal.nextId(), 7, 3, "second run", cal.userEmail,
            Array(2) { BooleanArray(2) }, "2026-12-14T10:00:00Z")
        cal.sessions[open.id] = open
        // Cleared so the check below proves that this scan set the substrate again.
        shared.substrate = null
        assertEquals(NavigationCommand.To(R.id.action_setupScanningFragment_to_sessionSummaryFragment),
            scan(code(CalibTestSetup.PS_ONE_SUBSTRATE)).last())
        assertEquals(open.id, shared.sessionId)
        assertEquals("second run", shared.calibSession!!.notes)
        assertEquals("Gloss", shared.substrate!!.name)
    }

    @Test
    fun otherCodesAndFailedLookupsShowTheirDialogsAndStay() {
        start()
        // Not a proofsheet code (a product code, or a code no matcher knows): the wrong-code dialog, nothing asked
        for (data in listOf(code("https://x.st4.ch/AB12", CodeOrigin.REGULAR), code("hello", state = CodeState.NOT_PROPRIETARY))) {
            // Both codes bring only the dialog, with no progress events, so no request was made.
            assertEquals(listOf(SetupScanningViewModel.DialogContent(ScanningDialogType.NOT_PS_CODE)), scan(data))
        }
        // A proofsheet code the server doesn't know: its 400 message, the spinner hidden
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, ProgressEvent.HIDE_COMMON_PROGRESS,
            SetupScanningViewModel.DialogContent(ScanningDialogType.ERROR, "Not a proofsheet code")),
            scan(code("ST://PROOFSHEET/9/R1/C1/")))
        // Its equipment unknown to the server: the common error dialog, no navigation
        server.state.calibration.equipment.clear()
        // With the equipment list empty, the equipment lookup fails with 404 after the code info
        // was found.
        val events = scan(code(CalibTestSetup.PS_ONE_SUBSTRATE))
        // Common-dialog events are compared as (type, errorCode) pairs. Here the dialog arrives
        // before the spinner is hidden, unlike the 400 case above.
        assertEquals(listOf(ProgressEvent.SHOW_COMMON_PROGRESS, CommonNetworkDialogTypes.ERROR to "404",
            ProgressEvent.HIDE_COMMON_PROGRESS),
            events.map { if (it is DataCommonNetworkEventData) it.commonNetworkDialogType to it.errorCode else it })
        // A failed lookup leaves psInfo unset.
        assertNull(shared.psInfo)
    }
}
