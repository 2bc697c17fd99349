package com.melletra.mobile.calibration

import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.camera.StandInScanTest
import com.melletra.mobile.calibration.ui.CalibrationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.camera.CameraStandIn

/**
 * Setup scanning as the intro's Scan starts it: CalibrationActivity reads the proofsheet QR on the
 * camera stand-in, asks the stand-in server for its code info and equipment, and, the proofsheet
 * having one substrate and no open session, lands on the new session screen.
 */
class SetupScanningJobTest : StandInScanTest() {
    @Test
    fun aProofsheetQrOpensANewSession() {
        val app = CalibTestSetup.start(server)
        // The QR is on camera from the start, so scanning begins as soon as the activity is set
        // up.
        CameraStandIn.install(CameraScan.image(dir.root, CalibTestSetup.PS_ONE_SUBSTRATE, 40))
        val activity = Robolectric.buildActivity(CalibrationActivity::class.java,
            Intent(app, CalibrationActivity::class.java)).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Setup scanning is the start destination, reached before any code is read.
        assertEquals(R.id.setupScanningFragment, nav.currentDestination?.id)

        // One substrate and no open session are seeded, so the new session screen follows.
        CameraScan.waitFor(60) { nav.currentDestination?.id == R.id.newSessionFragment }
        // The equipment name arrives on its own. Waiting for it lets the substrate check run on a
        // filled screen.
        CameraScan.waitFor { activity.findViewById<TextView>(R.id.equipment)?.text == "Press 5" }
        assertEquals("Gloss", activity.findViewById<TextView>(R.id.substrate).text.toString())
    }
}
