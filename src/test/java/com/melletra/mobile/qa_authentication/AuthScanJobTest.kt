package com.melletra.mobile.qa_authentication

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.camera.CameraScan
import com.melletra.mobile.android_sdk.camera.StandInScanTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.AuthState
import standin.camera.CameraStandIn

/**
 * The authentication scan as the mode picker starts it: AuthActivity with "auth_mode" and
 * "custom_prefixs", the camera stand-in showing a code whose parameters only the stand-in server
 * holds; pre-check, verify and the carrier sync run, and the result screen shows the verdict.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan image is encoded to JPEG
class AuthScanJobTest : StandInScanTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** What the start gate and the mode picker leave, then AuthActivity on a camera showing [message]. */
    private fun startScanning(message: String): FragmentActivity {
        // Sign-in and camera are set up before the activity is built, since setup() takes it
        // through resume.
        CameraScan.loggedIn(server)
        CameraStandIn.install(CameraScan.image(dir.root, message, 44))
        // The prefixes extra is put as null, so the scan runs with no custom prefixes.
        val intent = Intent(app, AuthActivity::class.java)
            .putExtra(Constants.AUTH_MODE_BUNDLE_KEY, AuthMode.OPTICS.name)
            .putExtra(Constants.AUTH_PREFIXES_BUNDLE_KEY, null as java.io.Serializable?)
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
    }

    @Test
    fun aScannedGenuineCodeReachesItsVerdict() {
        // The code carries no parameters (a 20-character id): the server's pre-check gives them
        val id = "AB12CD34EFGH56JK78MN"
        server.state.auth.add(AuthState.Code(id, brand = "Acme",
            encodedParameters = CodeImages.params(intArrayOf(4, 6, 10, 130, 3, 4, 2), intArrayOf(10, 8, 6, 8, 5, 8, 8))))
        val activity = startScanning("https://x.st4.ch/$id")
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.scanningFragment, nav.currentDestination?.id)

        // A scan goes through frame decoding and two server calls, so it gets 60 s.
        CameraScan.waitFor(60) { nav.currentDestination?.id == R.id.authResultFragment }
        CameraScan.waitFor { activity.findViewById<TextView>(R.id.brand)?.text?.contains("Acme") == true }
        assertEquals(app.getString(R.string.genuine), activity.findViewById<TextView>(R.id.result).text.toString())
        assertEquals(listOf(id to "ok"), server.state.auth.verdicts)
        // The carrier image of that scan reached the server
        CameraScan.waitFor { server.state.auth.scans.values.any { it.carrierImageBytes > 0 } }
        // Exactly one scan reached the server, and it was for this id.
        assertTrue(server.state.auth.scans.values.single().extendedId == id)
    }

    @Test
    fun aCodeTheServerDoesNotKnowIsNotFound() {
        val activity = startScanning("https://x.st4.ch/ZZ12CD34EFGH56JK78MN")
        CameraScan.waitFor(60) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.code_not_found), message.text.toString())
        // No verdict is recorded and the scanner stays on screen, so an unknown code stops before
        // verify.
        assertTrue(server.state.auth.verdicts.isEmpty())
        assertEquals(R.id.scanningFragment,
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id)
    }
}
