package com.melletra.mobile.android_sdk.camera

import android.os.Handler
import android.os.Looper
import com.melletra.mobile.android_sdk.CodeImages
import com.melletra.mobile.android_sdk.controllers.NoZoomFlowController
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams
import com.melletra.mobile.android_sdk.def.AuthMode
import com.melletra.mobile.android_sdk.def.CodeSpecialState
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.MatcherResultBase
import com.melletra.mobile.android_sdk.def.NoZoomInDPState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.camera.CameraStandIn
import java.util.concurrent.CopyOnWriteArrayList

class NoZoomFlowControllerScanTest : CameraScanTest() {
    @Test
    fun aCodeWithoutParametersGetsThemAndIsAuthenticated() {
        val settings = CameraScan.settings()
        // the code carries no parameters (a 20-character id): the server gives them
        val message = "https://x.st4.ch/AB12CD34EFGH56JK78MN"
        // The parameters handed back through setCodeParams, encoded the same way a code id holds
        // them.
        val serverParams = CodeImages.params(intArrayOf(4, 6, 10, 130, 3, 4, 2), intArrayOf(10, 8, 6, 8, 5, 8, 8))
        CameraStandIn.install(CameraScan.image(dir.root, message, 44))
        val activity = CameraScan.activity()
        val results = CopyOnWriteArrayList<Pair<FrameData, NoZoomInDPState>>()
        val asked = CopyOnWriteArrayList<MatcherResultBase?>()
        // lateinit because the callback has to call the controller before the builder has returned
        // it.
        lateinit var controller: NoZoomFlowController
        controller = NoZoomFlowController.Builder(activity, settings, object : NoZoomFlowController.BasicFlowCallback {
            override fun onCameraResult(frameData: FrameData, flowState: NoZoomInDPState) {
                results += frameData to flowState
            }

            // Records each request. asked.single() below shows the controller asks only once.
            override fun onParamsNeeded(matcherResult: MatcherResultBase?) {
                asked += matcherResult
                // the server's answer arrives later on the main thread
                Handler(Looper.getMainLooper()).post { controller.setCodeParams(message, serverParams, 0, 1, 2) }
            }

            override fun onCodeSpecialState(message: String, specialState: CodeSpecialState?, encodedParams: EncodedParams) {
                throw AssertionError("special state $specialState")
            }

            override fun onConfigurationDone(previewCodeProportion: Float, trueZoomFactor: Float, captureResolutionLimitsRatio: Float) {
            }
        }).useMode(AuthMode.MACRO).build()
        activity.setContentView(controller.getPreviewView())
        controller.startCamera()

        CameraScan.waitFor { results.any { it.first.processingStatus == ProcessingStatus.COMPLETED } }
        // Exactly one request is made, for the 20-character id without its host.
        assertEquals("AB12CD34EFGH56JK78MN", asked.single()!!.codeId)
        // The first frame waits for parameters. The completed frame comes later, in AUTH state.
        assertEquals(CodeState.NOT_PARAMETRIZED, results.first().first.currentCodeData!!.state)
        assertEquals(NoZoomInDPState.WAITING_FOR_PARAMS, results.first().second)
        val (done, state) = results.first { it.first.processingStatus == ProcessingStatus.COMPLETED }
        assertEquals(NoZoomInDPState.AUTH, state)
        assertEquals(CodeState.OK, done.relevantCodeData.state)
        assertTrue(done.relevantCodeData.cropImage != null)
        controller.releaseCamera()
    }
}
