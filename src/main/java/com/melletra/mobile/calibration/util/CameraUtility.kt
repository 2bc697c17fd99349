/*
 * Gives callers one camera object whatever the QA mode. initCamera must run once before the other
 * methods. It builds the shared scan parameters and a callback that posts frames and configuration
 * results to LiveData. It then builds one manager, chosen by deviceMode. Each later method
 * branches on deviceMode again and forwards to that manager through safe calls, so a call made
 * before initCamera, or after a failed build, does nothing.
 */
package com.melletra.mobile.calibration.util

import android.app.Activity
import android.hardware.camera2.CameraAccessException
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager
import com.melletra.mobile.android_sdk.camera.config.RnDParams
import com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.CodeData
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.util.STMatcher
import com.melletra.mobile.calibration.data.CalibrationRepository

/**
 * Wraps one of two camera managers, chosen by deviceMode: StCamera2Manager for any mode except
 * WITHOUT_OPTICS, MelleTraCameraManager for WITHOUT_OPTICS.
 */
class CameraUtility(

    var activity: Activity,
    private val repository: CalibrationRepository

) {

    /**
     * Groups the three values from onConfigurationDone so a single LiveData can carry them.
     */
    data class CamConfigResult(val codeProportionInPreview: Float, val trueZoom: Float, val captureResolutionLimitsRatio: Float)

    private var melleTraManager: MelleTraCameraManager? = null
    private var stCamera2Manager: StCamera2Manager? = null
    /**
     * No shown method clears this, so an instance can be initialised only once, even after
     * releaseCamera.
     */
    private var initialized : Boolean = false

    /**
     * Starts as the repository's QA mode so the forwarding methods can branch before initCamera,
     * which then replaces it with its argument.
     */
    var deviceMode : QASupportMode = repository.getQaMode()
        private set

    /**
     * The mutable holders stay private and the public getters expose them only as read-only
     * LiveData.
     */
    private val mutableFrameData = MutableLiveData<FrameData>()
    val frameData: LiveData<FrameData>
        get() = mutableFrameData

    private val mutableCamConfig = MutableLiveData<CamConfigResult>()
    val camConfig: LiveData<CamConfigResult>
        get() = mutableCamConfig

    fun initCamera(deviceMode: QASupportMode, cropType: CropType, isQa: Boolean, blurAdjustment: Int) {
        // The flag is set before either manager is built, so a build that fails still blocks a
        // second attempt.
        if (initialized) throw RuntimeException("The camera was initialised twice.")
        // Assigned first because the branch below and every forwarding method read this property,
        // not the parameter.
        this.deviceMode = deviceMode
        initialized = true

        var paramBuilder = RnDParams.Builder()
            .cropType(cropType)
            .isQa(isQa)
            .startWithTorchOn(true)
        // The quality margin and timeout are added only for QA runs; otherwise the builder keeps
        // its own values.
        if (isQa) {
            paramBuilder = paramBuilder
                .qualityLowerMargin(AppConstants.QUALITY_SCORE_MARGIN)
                .qualityTimeout(AppConstants.QUALITY_TIMEOUT)
        }
        val callback = object : MelleTraCameraManager.ManagerCallback {
            // LiveData.setValue must run on the main thread, so this relies on the manager
            // invoking its callbacks there.
            override fun onCameraResult(frameData: FrameData) {
                mutableFrameData.value = frameData
            }

            override fun onConfigurationDone(codeProportionInPreview: Float, trueZoom: Float, captureResolutionLimitsRatio: Float) {
                mutableCamConfig.value = CamConfigResult(codeProportionInPreview, trueZoom, captureResolutionLimitsRatio)
            }
        }

        // Covers every mode other than WITHOUT_OPTICS, MACRO included.
        if (this@CameraUtility.deviceMode != QASupportMode.WITHOUT_OPTICS) {
            paramBuilder.maxCaptureResolution(40000F)
            stCamera2Manager = StCamera2Manager.Builder(
                activity,
                repository.modelSettings,
                callback
            )
                .scanEngineParams(
                    paramBuilder.build()
                )
                .useFixedScanningDistance(this@CameraUtility.deviceMode == QASupportMode.MACRO)
                .build()
            stCamera2Manager?.setAuthScanning(true)
            // Auth scanning is switched on with blurAdjustment as the only caller-supplied value
            // in CodeData.
            stCamera2Manager?.setAuthParams(CodeData(null, null, false, false, blurAdjustment))
        } else {
            // A CameraAccessException here is only logged, leaving melleTraManager null;
            // isCameraInitialized then reports false and the later safe calls do nothing.
            try {

                // Adds startZoomedOut(false) and a single STMatcher to the shared parameters;
                // maxCaptureResolution is not set on this path.
                val params = paramBuilder
                    .startZoomedOut(false)
                    .matchers(listOf(STMatcher(false)))
                    .build()

                melleTraManager =
                    MelleTraCameraManager.Builder(
                        activity,
                        repository.modelSettings,
                        callback
                    )
                        .scanEngineParams(params)
                        .build()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
            melleTraManager?.setAuthScanning(true)
            melleTraManager?.setAuthParams(CodeData(null, null, false, false, blurAdjustment))
        }

    }

    /**
     * Checks only the manager that matches the current deviceMode, so it returns false before
     * initCamera.
     */
    fun isCameraInitialized() : Boolean {
        return  if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager != null
        else melleTraManager != null
    }

    fun toggleCameraTorch(value: Boolean){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.setCameraTorchModeOnOff(value)
        else melleTraManager?.setCameraTorchModeOnOff(value)
    }

    /**
     * Forwards the tap position and view size unchanged; any coordinate mapping is left to the
     * manager.
     */
    fun doAutoFocus(motionX: Float, motionY: Float, viewWidth: Int, viewHeight: Int){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.doAutoFocus(motionX, motionY, viewWidth, viewHeight)
        else melleTraManager?.doAutoFocus(motionX,motionY,viewWidth,viewHeight)
    }
    /**
     * Returns null before initCamera or when the manager is missing. The two managers expose their
     * preview differently, as a property and as a generic getter.
     */
    fun getPreviewView() : View?{
        return if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.previewView
        else melleTraManager?.getPreviewView<View>()
    }
    /**
     * Acts only on MelleTraCameraManager, so in any mode except WITHOUT_OPTICS it does nothing.
     */
    fun resetZoom(){
        melleTraManager?.resetZoom()
    }
    fun restartProcessing(){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.restartProcessing()
        else melleTraManager?.restartProcessing()
    }

    /**
     * Pairs with restartProcessing; both target the same manager chosen by deviceMode.
     */
    fun pauseProcessing(){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.pauseProcessing()
        else melleTraManager?.pauseProcessing()
    }

    fun startCamera(){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.startCamera()
        else melleTraManager?.startCamera()
    }
    /**
     * Does not reset initialized, so the camera cannot be set up again on this instance.
     */
    fun releaseCamera(){
        if (deviceMode != QASupportMode.WITHOUT_OPTICS) stCamera2Manager?.releaseCamera()
        else melleTraManager?.releaseCamera()
    }
}
