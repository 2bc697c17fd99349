/*
 * Drives the full Camera2 path with an image that holds a code id, then checks the auth result and
 * the configuration callback. Frames come in through the installed camera shadows. Results arrive
 * on the callback and are gathered in a concurrent list. The test runs the main looper until one
 * result is COMPLETED.
 */
package com.melletra.mobile.android_sdk.camera

import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.def.ScanningContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.camera.CameraStandIn
import java.util.concurrent.CopyOnWriteArrayList

class MelleTraCameraManagerScanTest : CameraScanTest() {
    @Test
    fun aCodeImageIsAuthenticatedThroughCamera2() {
        val settings = CameraScan.settings()
        // physical size 36: the code's cells meet the model's capture resolution at this zoom
        val codeId = CodeImages.codeId(intArrayOf(4, 6, 10, 36, 3, 4, 2), intArrayOf(10, 8, 6, 8, 5, 8, 8))
        // The image is 3840 x 2160 with the code drawn at 44 px a module.
        CameraStandIn.install(CameraScan.image(dir.root, "https://x.st4.ch/$codeId", 44))
        val activity = CameraScan.activity()
        val results = CopyOnWriteArrayList<FrameData>()
        // Set by the configuration callback and compared in the last assert, after a result has
        // completed.
        var codeProportion = 0f
        val manager = MelleTraCameraManager.Builder(activity, settings, object : MelleTraCameraManager.ManagerCallback {
            override fun onCameraResult(frameData: FrameData) {
                results += frameData
            }

            override fun onConfigurationDone(focusXpercent: Float, focusYpercent: Float, zoomRatio: Float) {
                codeProportion = focusXpercent
            }
        }).scanEngineParams(ConsumerParams.Builder().startZoomedOut(false).build()).build() as StCamera2Manager
        manager.setAuthScanning(true)
        activity.setContentView(manager.getPreviewView<android.view.View>())
        manager.startCamera()

        CameraScan.waitFor { results.any { it.processingStatus == ProcessingStatus.COMPLETED } }
        // Frames before this one may still be in progress. Only the first completed frame is
        // checked.
        val done = results.first { it.processingStatus == ProcessingStatus.COMPLETED }
        assertEquals(ScanningContext.AUTH, done.scanningContext)
        val code = done.relevantCodeData
        assertEquals(codeId, code.matcherResult!!.codeId)
        // The completed code has to pass the manager's own positioning check as well.
        assertTrue(manager.checkCodePositioning(code))
        assertNotNull(code.cropImage)
        assertTrue(code.cropImage!!.width > 0 && code.cropImage!!.height > 0)
        // the minimum capture resolution per cm over the preview's height (same aspect as the frames)
        assertEquals(settings.minCaptureRes / 2.54f / manager.camera2Instance.previewSize.height, codeProportion, 1e-4f)
        manager.releaseCamera()
    }
}
