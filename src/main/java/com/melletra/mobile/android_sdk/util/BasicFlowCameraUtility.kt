/*
 * Wraps a single camera manager chosen by steMode, configuring it from ScanEngineParameters and
 * forwarding control calls to it. The constructor copies shared camera and manager settings into
 * an RnDParams.Builder, adds extra settings when params is RnDParams or EnterpriseParams, forces
 * the torch on, then builds either a StCamera2Manager or a MelleTraCameraManager and enables auth
 * scanning on it. At most one of the two manager fields is ever non-null, and each public method
 * calls both through safe calls, so only the built manager responds.
 */
package com.melletra.mobile.android_sdk.util

import android.app.Activity
import android.hardware.camera2.CameraAccessException
import android.view.View

import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager
import com.melletra.mobile.android_sdk.camera.config.CameraConfigRnD
import com.melletra.mobile.android_sdk.camera.config.EnterpriseParams
import com.melletra.mobile.android_sdk.camera.config.ManagerConfigRnD
import com.melletra.mobile.android_sdk.camera.config.RnDParams
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters
import com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager
import com.melletra.mobile.android_sdk.def.CodeData

class BasicFlowCameraUtility(
    var activity: Activity,
    modelSettings: ModelSettingsManager,
    private val steMode: Boolean,
    params: ScanEngineParameters,
    callback: MelleTraCameraManager.ManagerCallback
) {

    /**
     * Set only when steMode is false; otherwise it stays null and every call forwarded to it does
     * nothing.
     */
    private var stCamera: StCamera2Manager? = null
    /**
     * Set only when steMode is true and building succeeded; stays null after a
     * CameraAccessException.
     */
    private var melleTraCamera: com.melletra.mobile.android_sdk.camera.MelleTraCameraManager? = null

    init {
        var baseBuilder = RnDParams.Builder()
            .startZoomedOut(params.cameraConfig.startZoomedOut())
            .startWithTorchOn(params.cameraConfig.startWithTorchOn())
            .detailedContent(params.managerConfig.requireDetailedContent())
            .returnAngleInfo(params.managerConfig.returnAngleInfo())
            .matchers(params.managerConfig.matchers)
            .expectedFormat(params.managerConfig.expectedCodeFormat)

        // The casts expect RnD params to carry CameraConfigRnD and ManagerConfigRnD; any other
        // config type throws ClassCastException here.
        if (params is RnDParams) {
            val additionalCameraConfig = params.cameraConfig as CameraConfigRnD
            val additionalManagerConfig = params.managerConfig as ManagerConfigRnD
            baseBuilder = baseBuilder.desiredZoom(additionalCameraConfig.desiredZoom)
                .useDummyOutput(additionalCameraConfig.useDummyOutput())
                .desiredCameraId(additionalCameraConfig.desiredCameraId)
                .desiredPhysicalCameraId(additionalCameraConfig.desiredPhysicalCameraId)
                .cropType(additionalManagerConfig.cropType)
                .isQa(additionalManagerConfig.isQa)
                .qualityTimeout(additionalManagerConfig.qualityTimeout)
                .qualityLowerMargin(additionalManagerConfig.qualityLowerMargin)
                .minCaptureResolution(additionalManagerConfig.minCaptureResolution)
                .maxCaptureResolution(additionalManagerConfig.maxCaptureResolution)
                .qrBlurThreshold(additionalManagerConfig.qrBlurThreshold)
                .imposeCameraApi(params.requiredCameraApi)
        } else if (params is EnterpriseParams) {
            // EnterpriseParams add only crop and quality settings, and their manager config must
            // also be a ManagerConfigRnD.
            val additionalManagerConfig = params.managerConfig as ManagerConfigRnD
            baseBuilder = baseBuilder.cropType(additionalManagerConfig.cropType)
                .isQa(additionalManagerConfig.isQa)
                .qualityTimeout(additionalManagerConfig.qualityTimeout)
                .qualityLowerMargin(additionalManagerConfig.qualityLowerMargin)
        }
        // Applied after the value copied from params, so the builder always ends with the torch
        // set to start on.
        baseBuilder = baseBuilder.startWithTorchOn(true)
        // steMode false selects StCamera2Manager; true selects MelleTraCameraManager, whose
        // construction is guarded against CameraAccessException.
        if (!steMode) {
            baseBuilder.maxCaptureResolution(40000f)
            stCamera = StCamera2Manager.Builder(
                activity,
                modelSettings,
                callback
            )
                .scanEngineParams(baseBuilder.build())
                .build()
            stCamera?.setAuthScanning(true)
        } else {
            try {
baseBuilder.startZoomedOut(false)
                melleTraCamera = com.melletra.mobile.android_sdk.camera.MelleTraCameraManager.Builder(
                    activity,
                    modelSettings,
                    callback
                )
                    .scanEngineParams(baseBuilder.build())
                    .build()
                melleTraCamera?.setAuthScanning(true)
            } catch (e: CameraAccessException) {
                // The failure is only printed, leaving both managers null, so every later call is
                // a no-op and getPreviewView returns null.
                e.printStackTrace()
            }
        }
    }

    /**
     * Forwards the code data to whichever manager was built; with none built, nothing happens.
     */
    fun setAuthParams(codeData: CodeData) {
        stCamera?.setAuthParams(codeData)
        melleTraCamera?.setAuthParams(codeData)
    }

    fun resetAuthParams() {
        stCamera?.resetAuthParams()
        melleTraCamera?.resetAuthParams()
    }

    fun startCamera() {
        stCamera?.startCamera()
        melleTraCamera?.startCamera()
    }

    fun restartProcessing() {
        stCamera?.restartProcessing()
        melleTraCamera?.restartProcessing()
    }

    fun pauseProcessing() {
        stCamera?.pauseProcessing()
        melleTraCamera?.pauseProcessing()
    }

    fun releaseCamera() {
        stCamera?.releaseCamera()
        melleTraCamera?.releaseCamera()
    }

    /**
     * Chooses by steMode rather than by which field is set, and yields null when the chosen
     * manager was not built.
     */
    val getPreviewView: View?
        get() = if (!steMode) {
            stCamera?.previewView
        } else {
            melleTraCamera?.getPreviewView<View>()
        }

    /**
     * Touch coordinates and view size pass through unchanged; mapping them onto the camera is left
     * to the manager.
     */
    fun doAutoFocus(motionX: Float, motionY: Float, viewWidth: Int, viewHeight: Int) {
        stCamera?.doAutoFocus(motionX, motionY, viewWidth, viewHeight)
        melleTraCamera?.doAutoFocus(motionX, motionY, viewWidth, viewHeight)
    }
}
