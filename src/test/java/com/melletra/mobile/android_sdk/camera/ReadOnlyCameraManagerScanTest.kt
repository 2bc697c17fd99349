/*
 * Reads a plain QR through the read-only camera manager. It then checks that torch and focus
 * requests reach the camera.
 */
package com.melletra.mobile.android_sdk.camera

import com.melletra.mobile.android_sdk.core.BarcodeData
import com.melletra.mobile.android_sdk.def.BarcodeFormatST
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.camera.CameraStandIn
import java.util.concurrent.CopyOnWriteArrayList

class ReadOnlyCameraManagerScanTest : CameraScanTest() {
    @Test
    fun aQrImageIsReadAndTorchAndFocusAreRecorded() {
        val settings = CameraScan.settings()
        CameraStandIn.install(CameraScan.image(dir.root, "hello world", 40))
        val activity = CameraScan.activity()
        val results = CopyOnWriteArrayList<Pair<ProcessingStatus, BarcodeData>>()
        // The callback receives a status and the read data for each frame. Each pair is kept so
        // the completed one can be found.
        val manager = ReadOnlyCameraManager.Builder(activity, settings) { status, data -> results += status to data }.build()
        activity.setContentView(manager.previewView)
        manager.startCamera()

        CameraScan.waitFor { results.any { it.first == ProcessingStatus.COMPLETED } }
        val data = results.first { it.first == ProcessingStatus.COMPLETED }.second
        assertEquals("hello world", data.message)
        assertEquals(BarcodeFormatST.QR_CODE, data.barcodeFormat)

        manager.setCameraTorchModeOnOff(true)
        assertTrue(manager.isTorchOn && CameraStandIn.torchOn)
        manager.doAutoFocus(100f, 200f, manager.previewView.width, manager.previewView.height)
        // A single doAutoFocus call records exactly one focus request.
        assertEquals(1, CameraStandIn.focus.size)
        manager.releaseCamera()
    }
}
