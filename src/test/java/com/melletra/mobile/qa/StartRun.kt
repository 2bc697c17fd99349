package com.melletra.mobile.qa

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import java.io.File
import kotlin.system.exitProcess
import standin.StandInServer
import standin.camera.CameraStandIn
import standin.camera.StandInCameraDevice
import standin.camera.StandInCaptureSession
import standin.camera.StandInImageReader
import standin.camera.StandInTextureView

/**
 * The program's start (README), not a test of the suite: runs the app in Robolectric, its host,
 * against the stand-in server and the camera stand-in, on a phone model that the app supports (the
 * host's setting; -Dstart.model names another). The camera shows the still image that
 * -Dstart.image names, if any. The
 * application comes from the manifest and the launcher activity is started; each activity that it
 * starts in turn is followed. Prints the activity and screen reached and the texts that show, and
 * saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInCameraDevice::class, StandInCaptureSession::class, StandInImageReader::class, StandInTextureView::class])
class StartRun {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val server = StandInServer()
        // Latest and minimum equal the app's 1.0.0, so the gate asks for no update.
        server.state.versions["qa"] = StandInServer.VersionConstraints(latest = "1.0.0", minimum = "1.0.0")
        ShadowBuild.setModel(System.getProperty("start.model", "PIXEL 9 PRO"))
        System.getProperty("start.image")?.takeIf { it.isNotEmpty() }?.let {
            // The permission is granted up front, since nothing in this run can answer a
            // permission dialog.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            CameraStandIn.install(File(it))
        }
        // Providers and the stored base URL must be in place before the launcher activity starts.
        startSetUp(app, server)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Each started activity is followed in turn. The loop ends when an activity starts none
        // within 10 s, or a dialog shows, and activity is then the last one reached.
        while (intent != null) {
            activity = launch(intent)
            println("activity: ${activity.javaClass.name}")
            idleUntil(orGiveUp = true) { shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog()?.isShowing == true }
            intent = shadowOf(activity).nextStartedActivity
        }
        report(activity!!)
        server.close()
    }


    private fun report(activity: Activity) {
        if (activity is FragmentActivity) {
            println("screen: " + fragments(activity.supportFragmentManager.fragments).joinToString(" > ").ifEmpty { "(no fragment)" })
        }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        texts(activity.window.decorView).forEach { println("text: $it") }
        dialog?.window?.decorView?.let { d -> texts(d).forEach { println("dialog text: $it") } }
        val root = activity.window.decorView
        // createBitmap throws on a zero size, which a decor view that was never laid out has,
        // hence the 1-pixel floor.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // The quality argument is ignored for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Only visible fragments are listed, each followed by its visible children, as in "Outer >
     * Inner".
     */
    private fun fragments(list: List<Fragment>): List<String> = list.filter { it.isVisible }
        .flatMap { listOf(it.javaClass.simpleName) + fragments(it.childFragmentManager.fragments) }

    /**
     * A view that is not shown contributes nothing, nor do its children. TextViews, buttons
     * included, give their non-blank text in tree order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The class runs through JUnit so that the Robolectric runner sets up the app. The
            // exit code is 1 when the run failed.
            val result = JUnitCore.runClasses(StartRun::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** The activity that [intent] starts, as Android resolves it, created and resumed. */
fun launch(intent: Intent): Activity {
    val app = ApplicationProvider.getApplicationContext<Context>()
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<out Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * The start's set-up: the server selection that the app already has points it at [server], as an
 * earlier launch would have left it (login's first launch over, so login keeps the setting), and
 * the manifest's providers are created.
 */
fun startSetUp(app: Context, server: StandInServer) {
    SharedPreferencesHelper(app).apply { baseUrl = server.baseUrl; isFirstLaunch = false }
    startProviders(app)
}

/**
 * Creates each content provider that the app's manifest lists, as Android does at process start
 * before Application.onCreate (Robolectric creates a provider only when its authority is used).
 */
fun startProviders(app: Context) {
    // providers is null when the manifest lists none.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/**
 * Runs the main looper while the app's background calls answer, until [done]; after 10 s it fails,
 * or with [orGiveUp] it returns.
 */
fun idleUntil(orGiveUp: Boolean = false, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs the tasks that background answers have posted to the main looper, and the
        // sleep gives those threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Without orGiveUp, check throws IllegalStateException. With it, the caller goes on with
        // whatever state was reached.
        if (System.currentTimeMillis() >= end) {
            check(orGiveUp) { "condition not reached in 10 s" }
            return
        }
        Thread.sleep(20)
    }
}
