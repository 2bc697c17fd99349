/*
 * Runs the no-zoom Camera2 manager on a sharp code image and on a blurred one. start installs the
 * image, builds the manager with a collecting callback, turns auth scanning on and starts the
 * camera. Each test then runs the main looper until its condition holds and releases the camera.
 */
package com.melletra.mobile.android_sdk.camera

import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.camera.CameraStandIn
import java.util.concurrent.CopyOnWriteArrayList

class NoZoomStCamera2ManagerScanTest : CameraScanTest() {
    // physical size 130: the code's cells meet the model's capture resolution at this zoom
    private val codeId = CodeImages.codeId(intArrayOf(4, 6, 10, 130, 3, 4, 2), intArrayOf(10, 8, 6, 8, 5, 8, 8))
    /**
     * The callback and the test thread both use this list, so it is copy-on-write. JUnit makes a
     * new instance for each test, so results from the two tests never mix.
     */
    private val results = CopyOnWriteArrayList<FrameData>()

    private fun start(blur: Int): StCamera2Manager {
        val settings = CameraScan.settings()
        CameraStandIn.install(CameraScan.image(dir.root, "https://x.st4.ch/$codeId", 44, blur))
        val activity = CameraScan.activity()
        val manager = StCamera2Manager.Builder(activity, settings, object : MelleTraCameraManager.ManagerCallback {
            override fun onCameraResult(frameData: FrameData) {
                results += frameData
            }

            override fun onConfigurationDone(focusXpercent: Float, focusYpercent: Float, zoomRatio: Float) {
            }
        }).build()
        manager.setAuthScanning(true)
        activity.setContentView(manager.previewView)
        manager.startCamera()
        return manager
    }

    @Test
    fun aCodeImageIsAuthenticated() {
        val manager = start(blur = 0)
        CameraScan.waitFor { results.any { it.processingStatus == ProcessingStatus.COMPLETED } }
        val code = results.first { it.processingStatus == ProcessingStatus.COMPLETED }.relevantCodeData
        assertEquals(CodeState.OK, code.state)
        assertEquals(codeId, code.matcherResult!!.codeId)
        assertTrue(manager.checkCodePositioning(code))
        assertNotNull(code.cropImage)
        assertTrue(code.cropImage!!.width > 0 && code.cropImage!!.height > 0)
        manager.releaseCamera()
    }

    @Test
    fun aBlurredImageKeepsTheScanInProgress() {
        // A radius of 6 on 44 px modules keeps every frame BLURRY. The test waits for ten results
        // and expects none of them completed.
        val manager = start(blur = 6)
        CameraScan.waitFor { results.size >= 10 }
        assertTrue(results.all { it.processingStatus == ProcessingStatus.IN_PROGRESS })
        assertTrue(results.all { it.currentCodeData!!.state == CodeState.BLURRY })
        manager.releaseCamera()
    }
}
