/*
 * Wraps one of two SDK camera managers behind a single object and republishes their callbacks as
 * LiveData. initCamera must run once before the other methods have any effect. It builds the
 * scan-engine parameters, decodes the encoded parameter string and creates one manager, whose
 * callback feeds frameData and camConfig. The control methods forward to whichever manager exists.
 * deviceMode decides which manager getPreviewView and isCameraInitialized consult.
 */
package com.melletra.mobile.production.util

import android.app.Activity
import android.hardware.camera2.CameraAccessException
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager
import com.melletra.mobile.android_sdk.camera.config.RnDParams
import com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams
import com.melletra.mobile.android_sdk.core.sgv.FpV2EncodedParams
import com.melletra.mobile.android_sdk.def.CodeData
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.android_sdk.util.STMatcher
import com.melletra.mobile.production.data.NavRepository

class CameraUtility(var activity: Activity, private val navRepository: NavRepository) {

    /**
     * Set by initCamera from the decoded parameter string. It is attached to the CodeData built
     * when a NOT_PARAMETRIZED frame arrives, and startCamera casts it to FpV2EncodedParams.
     */
    var encodedParams: EncodedParams? = null

    var stCamera2Manager: StCamera2Manager? = null
    var melleTraCameraManager: MelleTraCameraManager? = null
    private val mutableFrameData = MutableLiveData<FrameData>()
    private val mutableCamConfig = MutableLiveData<CamConfigResult>()
    /**
     * Set before the parameters are decoded, so a call that throws on a bad parameter string still
     * leaves it true and initCamera cannot be retried on this instance.
     */
    private var initialized = false

    /**
     * Starts as the repository's qaMode and is replaced by the mode given to initCamera; only this
     * class can change it.
     */
    var deviceMode: QASupportMode = navRepository.qaMode
        private set

    /**
     * Forwards the tap point and view size to any manager that exists; before initCamera both are
     * null and nothing happens.
     */
    fun doAutoFocus(x1: Float, y1: Float, viewWidth: Int, viewHeight: Int) {
        if (stCamera2Manager != null) {
            stCamera2Manager!!.doAutoFocus(x1, y1, viewWidth, viewHeight)
        }
        if (melleTraCameraManager != null) {
            melleTraCameraManager!!.doAutoFocus(x1, y1, viewWidth, viewHeight)
        }
    }

    /**
     * Returns null before initCamera, or when the manager for the current mode failed to build.
     */
    fun getPreviewView(): View? {
        return if (deviceMode != QASupportMode.WITHOUT_OPTICS) {
            if (stCamera2Manager != null) {
                stCamera2Manager!!.previewView
            } else {
                null
            }
        } else {
            if (melleTraCameraManager != null) {
                melleTraCameraManager!!.getPreviewView<View>()
            } else {
                null
            }
        }
    }

    /**
     * Payload posted to camConfig once a manager reports that its configuration is done.
     */
    data class CamConfigResult(val codeProportionInPreview: Float, val trueZoom: Float, val captureResolutionLimitsRatio: Float)

    /**
     * Read-only views for observers; only the callback built in initCamera writes the mutable
     * backing fields.
     */
    val frameData: LiveData<FrameData> get() = mutableFrameData
    val camConfig: LiveData<CamConfigResult> get() = mutableCamConfig

    /**
     * Order matters: the mode and the init flag are set first, then the callback, scan parameters,
     * encoded parameters and the optional blur threshold, and only then the manager that consumes
     * them.
     */
    fun initCamera(deviceMode: QASupportMode,
                   cropType: CropType,
                   isQa: Boolean,
                   blurThresholdBias: Int,
                   encodedParamsString: String?,
                   customPrefixMap: Map<String, CustomPrefixMatcher.RegexInfo>?,
                   localScanningQrBlurThreshold: Int
    ) {
        if (initialized) throw RuntimeException("The camera was initialised twice.")
        this.deviceMode = deviceMode
        initialized = true

        // One callback instance is handed to whichever manager is built, so both paths publish
        // through the same LiveData fields.
        val feed = object : MelleTraCameraManager.ManagerCallback {

            override fun onCameraResult(frameData: FrameData) {
                if (frameData.relevantCodeData == null) {
                    // Null-safe fallbacks keep the log line readable when the current code or the
                    // quality data is missing.
                    val codeState = frameData.currentCodeData?.state?.toString() ?: "no data"
                    val qualityState =
                        if (frameData.qualityProcessData != null) {
                            (frameData.qualityProcessData?.currentBestData?.state
                                ?: "no data in quality data").toString()
                        } else {
                            "no quality data"
                        }
                    FirebaseCrashlytics.getInstance()
                        .log(
                            "No relevant code data available. Scanning context: " + frameData.scanningContext
                                + ", processing status:" + frameData.processingStatus
                                + ",code state: " + codeState
                                + ", quality data: " + qualityState
                        )
                }
                // Reached after the Crashlytics log above as well; a frame whose relevantCodeData
                // is null skips the re-arming below and is still posted.
                if (frameData.relevantCodeData?.state == CodeState.NOT_PARAMETRIZED) {
                    // Unlike the initial CodeData built at the end of initCamera, this one carries
                    // the current code's message and the decoded encodedParams, and passes true as
                    // its fourth argument. It is sent to whichever manager exists.
                    val data =
                        CodeData(
                            frameData.currentCodeData.message, encodedParams, false, true,
                            blurThresholdBias
                        )
                    stCamera2Manager?.setAuthParams(
                        data
                    )
                    melleTraCameraManager?.setAuthParams(
                        data
                    )
                }
                // Assigning value calls LiveData.setValue, which must run on the main thread, so
                // the manager has to deliver this callback there.
                mutableFrameData.value = frameData
            }

            override fun onConfigurationDone(
                codeProportionInPreview: Float,
                trueZoomFactor: Float, captureResolutionLimitsRatio: Float
            ) {
                // In WITH_OPTICS mode the reported proportion is replaced: a reported 0.35 is
                // posted as 0.8. Every other mode passes the reported value through. The qualified
                // name reads the property that initCamera has already set.
                mutableCamConfig.setValue(
                    CamConfigResult(
                        if (this@CameraUtility.deviceMode == QASupportMode.WITH_OPTICS) 0.8f else codeProportionInPreview,
                        trueZoomFactor,
                        captureResolutionLimitsRatio
                    )
                )
            }
        }

        // Every session starts with the torch on. QA runs also get a quality lower margin of 2 and
        // a quality timeout of 10.
        val rndParamsBuilder =
            RnDParams.Builder().cropType(cropType).isQa(isQa).startWithTorchOn(true)
        if (isQa) rndParamsBuilder.qualityLowerMargin(2).qualityTimeout(10)
        // STMatcher is always first. One CustomPrefixMatcher covering the whole map is appended
        // only when the map is non-null and non-empty.
        rndParamsBuilder.matchers(ArrayList<BaseMatcher>().apply {
            add(STMatcher(false))
            val prefixes = customPrefixMap
            if (prefixes != null && !prefixes.isEmpty()) {
                for (additionalMatcher in listOf(CustomPrefixMatcher(prefixes as HashMap<String, CustomPrefixMatcher.RegexInfo>))) {
                    add(additionalMatcher)
                }
            }
        })
        // Decoding has two stages, and a null at either stage throws IllegalArgumentException that
        // quotes the raw string.
        val encodedParams = ConfigReader.decodeParamString(encodedParamsString)
            ?: throw IllegalArgumentException("Invalid encoded parameters: $encodedParamsString")
        this.encodedParams =
            ConfigReader.getEncodedParams(encodedParams)
        if (this.encodedParams == null) {
            throw IllegalArgumentException("Invalid encoded parameters: $encodedParamsString")
        }
        // Zero keeps the repository's current qrBlurThresh. Any other value overwrites it in the
        // shared modelSettings, which the manager below is built with.
        if (localScanningQrBlurThreshold != 0) {
            navRepository.modelSettings.qrBlurThresh = localScanningQrBlurThreshold
        }
        // Exactly one manager is built: StCamera2Manager for every mode except WITHOUT_OPTICS,
        // MelleTraCameraManager for that one. Other methods call both with ?. because one stays
        // null.
        if (this.deviceMode != QASupportMode.WITHOUT_OPTICS) {
            // The capture-resolution cap is applied only on the StCamera2Manager path.
            rndParamsBuilder.maxCaptureResolution(40000f)
            stCamera2Manager = StCamera2Manager.Builder(
                activity,
                navRepository.modelSettings,
                feed
            )
                .scanEngineParams(rndParamsBuilder.build())
                .useFixedScanningDistance(this.deviceMode == QASupportMode.MACRO)
                .build()
            // Scanning starts with CodeData that has no message or encoded params; the callback
            // later replaces it for NOT_PARAMETRIZED codes.
            stCamera2Manager!!.setAuthScanning(true)
            stCamera2Manager!!.setAuthParams(CodeData(null, null, false, false, blurThresholdBias))
        } else {
            // A CameraAccessException is only printed, leaving melleTraCameraManager null;
            // isCameraInitialized then reports false.
            try {
                // startZoomedOut(false) is set only for this manager.
                rndParamsBuilder.startZoomedOut(false)
                melleTraCameraManager = MelleTraCameraManager.Builder(
                    activity,
                    navRepository.modelSettings,
                    feed
                )
                    .scanEngineParams(rndParamsBuilder.build())
                    .build()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
            melleTraCameraManager?.setAuthScanning(true)
            melleTraCameraManager?.setAuthParams(
                CodeData(null, null, false, false, blurThresholdBias)
            )
        }
    }

    /**
     * Before initCamera both managers are null, so this is false whatever the mode.
     */
    val isCameraInitialized: Boolean
        get() = if (deviceMode != QASupportMode.WITHOUT_OPTICS)
            stCamera2Manager != null
        else
            melleTraCameraManager != null

    fun pauseProcessing() {
        stCamera2Manager?.pauseProcessing()
        melleTraCameraManager?.pauseProcessing()
    }

    fun releaseCamera() {
        stCamera2Manager?.releaseCamera()
        melleTraCameraManager?.releaseCamera()
    }

    /**
     * Only MelleTraCameraManager has a zoom reset, so this does nothing outside WITHOUT_OPTICS
     * mode.
     */
    fun resetZoom() {
        melleTraCameraManager?.resetZoom()
    }

    fun restartProcessing() {
        stCamera2Manager?.restartProcessing()
        melleTraCameraManager?.restartProcessing()
    }

    /**
     * With a safe call, the argument is evaluated only when stCamera2Manager is non-null. The cast
     * therefore runs only on that path, and there encodedParams must be an FpV2EncodedParams.
     */
    fun startCamera() {
        stCamera2Manager?.startCamera()
        stCamera2Manager?.setScalingFactor((encodedParams as FpV2EncodedParams).physicalSize)
        melleTraCameraManager?.startCamera()
    }

    /**
     * The torch starts on because of startWithTorchOn(true) in initCamera.
     */
    fun toggleCameraTorch(value: Boolean) {
        stCamera2Manager?.setCameraTorchModeOnOff(value)
        melleTraCameraManager?.setCameraTorchModeOnOff(value)
    }
}
