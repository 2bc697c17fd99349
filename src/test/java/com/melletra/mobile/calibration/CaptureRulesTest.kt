package com.melletra.mobile.calibration

import android.app.Activity
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FPoint
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.def.ScanningContext
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager.QualityProcessData
import com.melletra.mobile.calibration.data.PsCodeItem
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningFrameHandler
import com.melletra.mobile.calibration.ui.scanning.ScanningViewModel
import com.melletra.mobile.calibration.ui.scanning.ScanningViewModel.CalibScanningDialogType
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.qa.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CalibrationState
import standin.StandInServer
import standin.camera.CameraStandIn
import standin.camera.StandInCameraDevice
import standin.camera.StandInCaptureSession
import standin.camera.StandInImageReader
import standin.camera.StandInTextureView
import kotlin.io.path.createTempDirectory

/**
 * The capture screen's rules: what each camera result leads to (sent or not, which dialog, which
 * hint), the dialogs of the stand-in's answers, and the error paths of the upload.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // captures are encoded to JPEG
@Config(shadows = [StandInCameraDevice::class, StandInCaptureSession::class, StandInImageReader::class,
    StandInTextureView::class])
class CaptureRulesTest {
    private val server = StandInServer()
    private val app = CalibTestSetup.start(server)
    private val cal = server.state.calibration
    /**
     * A session on proofsheet 7 and substrate 3. Its 2 by 2 grid starts with nothing captured, and
     * scoring a capture sets the matching cell.
     */
    private val session = CalibrationState.Session(cal.nextId(), 7, 3, null, cal.userEmail,
        arrayOf(BooleanArray(2), BooleanArray(2)), "2026-12-14T10:00:00Z")
    private val model: ScanningViewModel
    private val dialogs = mutableListOf<ScanningViewModel.CalibDialogContent>()
    private val commonDialogs = mutableListOf<CommonNetworkDialogTypes>()
    private val hints = mutableListOf<Int>()

    init {
        cal.sessions[session.id] = session
        // A-2 and B-1 of proofsheet 7, plus a code of proofsheet 8, which has no session here.
        cal.codes[A2] = CalibrationState.Code(7, 1, 2)
        cal.codes[B1] = CalibrationState.Code(7, 2, 1)
        cal.codes[OTHER_SHEET] = CalibrationState.Code(8, 2, 2)
        // What the overview leaves: B-1 and B-2 captured already
        session.grid[1].fill(true)
        // codesStatus has to agree with the grid: row B is captured in both.
        val shared = CalibSharedViewModel().apply {
            sessionId = session.id
            codesStatus = listOf(PsCodeItem("A-1", false, 1, 1), PsCodeItem("A-2", false, 1, 2),
                PsCodeItem("B-1", true, 2, 1), PsCodeItem("B-2", true, 2, 2))
        }
        // The camera shows no code. Results are fed straight to the handler through frame().
        CameraStandIn.install(CameraScan.image(createTempDirectory().toFile(), "no code", 1))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        model = GlobalContext.get().get { parametersOf(shared, activity) }
        // getContentIfNotHandled hands out each event once, so each one lands in its list exactly
        // once.
        model.showDialog.observeForever { e -> e.getContentIfNotHandled()?.let { dialogs += it } }
        model.showCommonDialog.observeForever { e -> e.getContentIfNotHandled()?.let { commonDialogs += it.commonNetworkDialogType } }
        model.instructionString.observeForever { e -> e.getContentIfNotHandled()?.let { hints += it } }
    }

    @After
    fun stop() {
        CameraStandIn.uninstall()
        server.close()
        stopKoin()
    }

    /**
     * The default blur of 80 keeps a frame sharp. The scans below derive their progress and score
     * from blur.
     */
    private fun code(message: String?, state: CodeState, origin: CodeOrigin = CodeOrigin.PROOFSHEET, blur: Float = 80f) =
        CodeData2D(width = 8, height = 8, corners = arrayOf(FPoint(1f, 1f), FPoint(6f, 1f), FPoint(1f, 6f), FPoint(6f, 6f)),
            blurScore = blur, baseImage = SimpleImage(8, 8, ByteArray(64) { 90 }), cropOffsets = intArrayOf(0, 0)).apply {
            this.message = message
            this.state = state
            this.origin = origin
        }

    /** A camera result as the SDK hands it over: the best data of the quality process for COMPLETED OK and BLOCKED. */
    private fun frame(status: ProcessingStatus, current: CodeData2D, best: CodeData2D? = current) {
        val quality = QualityProcessData(CaptureQualityEvent.NONE, best, 100f, 100f)
        ScanningFrameHandler(model, 1)(FrameData(ScanningContext.AUTH, status, current, quality))
    }

    /**
     * Counts are cumulative over the whole test, so the caller passes the total expected so far.
     */
    private fun nextDialog(count: Int): ScanningViewModel.CalibDialogContent {
        idleUntil { dialogs.size == count }
        return dialogs.last()
    }

    @Test
    fun cameraResultsDecideWhatIsSent() {
        // Not a proofsheet code: nothing is sent
        frame(ProcessingStatus.COMPLETED, code("https://x.st4.ch/AB12", CodeState.OK, CodeOrigin.REGULAR))
        frame(ProcessingStatus.COMPLETED, code("hello", CodeState.NOT_PROPRIETARY, CodeOrigin.UNKNOWN))
        assertEquals(listOf(CalibScanningDialogType.NOT_PS_CODE, CalibScanningDialogType.NOT_PS_CODE), dialogs.map { it.dialogType })
        // The quality process gave up without any usable data
        frame(ProcessingStatus.BLOCKED, code(A2, CodeState.BLURRY), best = null)
        assertEquals(CalibScanningDialogType.QUALITY_ISSUE, dialogs.last().dialogType)

        // Hints while in progress, the blur score as the progress; no glare hint on a macro phone
        var progress = -1
        // Registered this late, the observer sees only the in-progress frames below.
        model.progressEvent.observeForever { e -> e.getContentIfNotHandled()?.let { progress = it.progress } }
        frame(ProcessingStatus.IN_PROGRESS, code(A2, CodeState.TOO_BIG, blur = 72.9f))
        assertEquals(listOf(R.string.move_back), hints)
        // 72.9 gives 72: the progress is truncated, not rounded.
        assertEquals(72, progress)
        // Without this wait the second hint would be dropped by the throttle. An empty result
        // would then prove nothing about the glare rule.
        Thread.sleep(1100) // the instructions manager lets one hint through a second
        frame(ProcessingStatus.IN_PROGRESS, code(A2, CodeState.GLARE))
        assertEquals(listOf(R.string.move_back), hints)
        // In-progress frames send nothing, so row A stays uncaptured.
        assertTrue(session.grid[0].none { it })

        // A blocked scan with usable data is sent too; the stand-in scores it and the next code is asked for
        frame(ProcessingStatus.BLOCKED, code(A2, CodeState.BLURRY, blur = 30f))
        // Dialog 4 follows the two NOT_PS_CODE dialogs and the QUALITY_ISSUE dialog.
        val read = nextDialog(4)
        assertEquals(CalibScanningDialogType.SUCCESSFUL_SCAN, read.dialogType)
        // Blur 30 gives score 70. A-1 is next because row B was already captured.
        assertEquals(listOf("A-2", "A-1", 70f), listOf(read.currentCode, read.nextCode, read.score))
        assertTrue(session.grid[0][1])
        // Read again, A-2 still leaves A-1; the last code read ends the sheet
        frame(ProcessingStatus.COMPLETED, code(A2, CodeState.OK))
        assertEquals("A-1", nextDialog(5).nextCode)
        cal.codes["ST://PROOFSHEET/7/S3/R1/C1/"] = CalibrationState.Code(7, 1, 1)
        frame(ProcessingStatus.COMPLETED, code("ST://PROOFSHEET/7/S3/R1/C1/", CodeState.OK))
        // The grid is now full, so the sheet ends instead of asking for a next code.
        assertEquals(CalibScanningDialogType.ALL_SCANNED, nextDialog(6).dialogType)
        assertTrue(session.grid.all { row -> row.all { it } })
    }

    @Test
    fun uploadErrorsReachTheirDialogs() {
        // A code of another proofsheet: the server refuses it and its message is shown
        frame(ProcessingStatus.COMPLETED, code(OTHER_SHEET, CodeState.OK))
        val refused = nextDialog(1)
        assertEquals(CalibScanningDialogType.ERROR, refused.dialogType)
        // Passing the content as the message shows the server's text when the check fails.
        assertTrue(refused.content!!, refused.content!!.contains("does not match an open session"))
        // The server out of reach: the network dialog
        server.close()
        frame(ProcessingStatus.COMPLETED, code(B1, CodeState.OK))
        idleUntil { commonDialogs.isNotEmpty() }
        assertEquals(listOf(CommonNetworkDialogTypes.NETWORK_ISSUE), commonDialogs)
        // A network failure goes to the common dialog, so only the earlier ERROR dialog is on this
        // screen's list.
        assertEquals(1, dialogs.size)
    }

    private companion object {
        /**
         * A row letter stands for the R part of the code and a column number for the C part: A2 is
         * R1/C2, B1 is R2/C1.
         */
        const val A2 = "ST://PROOFSHEET/7/S3/R1/C2/"
        const val B1 = "ST://PROOFSHEET/7/S3/R2/C1/"
        const val OTHER_SHEET = "ST://PROOFSHEET/8/R2/C2/"
    }
}
