package com.melletra.mobile.calibration

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.camera.StandInScanTest
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.ui.CalibrationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CalibrationState
import standin.camera.CameraStandIn

/**
 * Capture scanning as the overview starts it: Scan opens the capture screen, the camera shows the
 * last code of the session, the capture goes to the stand-in and the overview shows every code done.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the capture is encoded to JPEG
class CaptureScanJobTest : StandInScanTest() {
    @Test
    fun theLastCodeCapturedCompletesTheOverview() {
        // Seeded before the activity is built, so the first requests find their data.
        val app = CalibTestSetup.start(server)
        // Proofsheet 7's session: all but B-2 captured
        val cal = server.state.calibration
        // Only B-2, at row 2 column 2, is still missing.
        val session = CalibrationState.Session(cal.nextId(), 7, 3, null, cal.userEmail,
            arrayOf(booleanArrayOf(true, true), booleanArrayOf(true, false)), "2026-12-14T10:00:00Z")
        cal.sessions[session.id] = session
        val lastCode = "ST://PROOFSHEET/7/S3/R2/C2/"
        cal.codes[lastCode] = CalibrationState.Code(7, 2, 2)
        // With no code on camera, the start screen's setup scanning reads nothing before the test
        // moves to the overview.
        CameraStandIn.install(CameraScan.image(dir.root, "no code", 1))

        val activity = Robolectric.buildActivity(CalibrationActivity::class.java, Intent(app, CalibrationActivity::class.java))
            .setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // What new session / session summary leave for the overview
        activity.getViewModel<CalibSharedViewModel>().sessionId = session.id
        nav.navigate(R.id.overviewFragment)
        val button = { activity.findViewById<TextView>(R.id.next_button) }
        // "Scan" means codes are still missing.
        CameraScan.waitFor { button()?.text == app.getString(R.string.scan) }

        // The last code goes on camera only now, so it is read on the capture screen and not
        // earlier.
        CameraStandIn.show(CameraScan.image(dir.root, lastCode, 44))
        button().performClick()
        CameraScan.waitFor { nav.currentDestination?.id == R.id.scanningFragment }
        // The capture is taken, encoded and uploaded before the dialog shows.
        CameraScan.waitFor(60) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.all_codes_read), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(true, session.grid[1][1])

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Back on the overview the button reads Submit, because every code is now scanned.
        CameraScan.waitFor { nav.currentDestination?.id == R.id.overviewFragment && button()?.text == app.getString(R.string.submit) }
    }
}
