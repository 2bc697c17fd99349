package com.melletra.mobile.android_sdk.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.qa.MainApplication
import com.melletra.mobile.qa.device_conf.Configurations
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import standin.StandInServer
import standin.camera.CameraStandIn
import standin.camera.StandInCameraDevice
import standin.camera.StandInCaptureSession
import standin.camera.StandInImageReader
import standin.camera.StandInTextureView
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The camera tests' frame: the camera stand-in's shadows, a folder for its images, the stand-in removed after each test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class,
    shadows = [StandInCameraDevice::class, StandInCaptureSession::class, StandInImageReader::class, StandInTextureView::class])
/**
 * The shadows listed in the Config apply to every subclass's tests.
 */
abstract class CameraScanTest {
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Runs after each test, so the next test installs its own image.
     */
    @After
    fun uninstall() = CameraStandIn.uninstall()
}

/** The app's camera-driven tests: MainApplication (it starts Koin, stopped after each test) and the stand-in server. */
@Config(application = MainApplication::class)
abstract class StandInScanTest : CameraScanTest() {
    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    val server = StandInServer()

    @After
    fun stop() {
        server.close()
        // MainApplication starts Koin for every test; Koin refuses a second start while one is
        // running.
        stopKoin()
    }
}

/** What the camera tests share: a supported phone, its settings, an activity, code images, waiting. */
internal object CameraScan {
    /** The size of the still images the tests give the camera stand-in. */
    const val W = 3840
    /**
     * Frames are 3840 by 2160, a 16:9 ratio.
     */
    const val H = 2160

    /** The settings of a phone model that device_conf/Configurations supports. */
    fun settings(): ModelSettingsManager {
        // The model is set before the configuration is read, so the configuration read is this
        // model's.
        ShadowBuild.setModel("PIXEL 9 PRO")
        return ModelSettingsManager().apply { loadSettings(Configurations.getConfiguration()) }
    }

    /** What the start gate leaves: the permissions, a version name, the stand-in's base URL, a token and [settings]. */
    fun loggedIn(server: StandInServer): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A built app has a version name; the test manifest has none
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        // Writes the values the start gate would otherwise have saved.
        SharedPreferencesHelper(app).apply {
            baseUrl = server.baseUrl
            token = "token"
            modelSettings = settings().getAsJsonString()
        }
        return app
    }

    /** An activity to host the preview, with the camera permission granted. */
    fun activity(): Activity {
        // Grants the camera again so a test can use this without loggedIn.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** A PNG of [text] as a QR at [module] px a module, centred on light grey, blurred by [blur]. */
    fun image(dir: File, text: String, module: Int, blur: Int = 0): File {
        // The stride equals W, so the PNG rows carry no padding.
        var grey = CodeImages.frame(text, module, W, H, W)
        if (blur > 0) grey = CodeImages.blur(grey, blur, W, H, W)
        val image = BufferedImage(W, H, BufferedImage.TYPE_BYTE_GRAY)
        // TYPE_BYTE_GRAY stores one byte per pixel, so the grey array fits the raster as it is.
        image.raster.setDataElements(0, 0, W, H, grey)
        // The same file name each call, so a second image replaces the first in this folder.
        return File(dir, "code.png").also { ImageIO.write(image, "png", it) }
    }

    /** Runs the main looper (where results arrive) until [done], failing after [seconds]. */
    fun waitFor(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // Results are posted to the main looper, which only advances when it is idled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            // Gives the camera and processing threads time between checks.
            Thread.sleep(10)
        }
        // Throws AssertionError, failing the test.
        fail("no result within $seconds s")
    }
}
