/*
 * Drives a camera2 capture pipeline for scanning. The builder merges engine parameters with model
 * settings into a camera instance, local-processing thresholds and a blur threshold. The camera
 * listener admits frames to a three-thread pool one at a time. Worker tasks post results through a
 * ProcessHandler, and manageCamResult hands them to the caller's callback. The static lock is held
 * whenever paused, busy, authScanning or the scaling fields are written.
 * onProcessingImageSizeReady sizes the shared buffers and resumes processing, while
 * pauseProcessing and releaseCamera stop new frames from being admitted.
 */
package com.melletra.mobile.android_sdk.camera.capture;

import android.app.Activity;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.AutoFitTextureView;
import com.melletra.mobile.android_sdk.camera.Camera2Instance.Camera2InstanceListener;
import com.melletra.mobile.android_sdk.camera.CameraManager;
import com.melletra.mobile.android_sdk.camera.FrameProcessingTask;
import com.melletra.mobile.android_sdk.camera.ProcessHandler;
import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager;
import com.melletra.mobile.android_sdk.camera.config.CameraConfig;
import com.melletra.mobile.android_sdk.camera.config.CameraConfigRnD;
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams;
import com.melletra.mobile.android_sdk.camera.config.ManagerConfig;
import com.melletra.mobile.android_sdk.camera.config.ManagerConfigRnD;
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;
import com.melletra.mobile.android_sdk.core.metrics.CameraPoseEstimator;
import com.melletra.mobile.android_sdk.def.AuthSupportMode;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.JniInterfacer;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureCamera2Manager implements CameraManager {
    /**
     * Processing frame size, set only by the first onProcessingImageSizeReady, because later calls
     * see a non-zero height.
     */
    public int width;
    public int height;
    /**
     * Sampling step for the downscaled buffer, computed in setScalingFactor.
     */
    public int scaleStep;
    public float pixelScale;
    public CameraPoseEstimator poseEstimator;
    /**
     * Static, so it is shared by every manager instance and by FrameProcessTask when it clears
     * busy.
     */
    public final static Object lock = new Object();
    /**
     * paused blocks admission of new frames; busy marks that a frame is in flight.
     */
    public boolean paused = false;
    public boolean busy = false;
    public CropType cropType = CropType.FP;
    public final boolean authEnabled;

    public boolean authScanning = false;

    /**
     * Full-resolution Y plane of width*height bytes and its downscaled copy, reused by every frame
     * task instead of being allocated per frame.
     */
    public byte[] yPlane;
    public byte[] scaledBuffer;

    public final CaptureCamera2Instance cameraInstance;
    public final AutoFitTextureView textureView;
    public final boolean detailedContent;
    public final ModelSettingsManager settings;
    public final int blurThreshold;
    public float minCaptureRes;
    public final LocalProcessing localProcessing;
    public boolean qaMode;
    public final JniInterfacer jniInterfacer;
    public final ProcessHandler handler;
    public final ExecutorService executor;
    public final MelleTraCameraManager.ManagerCallback callback;

    public static class Builder {
        public final Activity activity;
        public final ModelSettingsManager settings;
        public final MelleTraCameraManager.ManagerCallback callback;
        /**
         * Defaults to consumer parameters unless scanEngineParams replaces them before build.
         */
        public ScanEngineParameters engineParams = new ConsumerParams.Builder().build();

        public Builder(Activity activity, ModelSettingsManager settingsManager,
                       MelleTraCameraManager.ManagerCallback callback) {
            this.activity = activity;
            this.settings = settingsManager;
            this.callback = callback;
        }

        public CaptureCamera2Manager build() {
            return new CaptureCamera2Manager(this);
        }

        public Builder scanEngineParams(ScanEngineParameters engineParameters) {
            this.engineParams = engineParameters;
            return this;
        }
    }

    public CaptureCamera2Manager(Builder builder) {
        Activity activity = builder.activity;
        this.callback = builder.callback;

        jniInterfacer = new JniInterfacer();
        handler = new ProcessHandler(this);

        this.textureView = new AutoFitTextureView(activity);
        this.settings = builder.settings;
        // Auth frames can go to FrameProcessTask only when the settings' auth mode is anything
        // other than NONE.
        this.authEnabled = settings.getAuthSupportMode() != AuthSupportMode.NONE;

        CameraConfig camConfig = builder.engineParams.getCameraConfig();
        // cameraListener is an instance field initializer, so it is already assigned when the
        // constructor body passes it here.
        CaptureCamera2Instance.Builder internalConfig = new CaptureCamera2Instance.
                Builder(activity, cameraListener, textureView)
                .startWithTorchOn(camConfig.startWithTorchOn());

        // An R&D camera config overrides each setting only where it reports the value as set;
        // otherwise the model settings value is used, as in the else branch.
        if(camConfig instanceof CameraConfigRnD) {
            CameraConfigRnD camConfigRnD = (CameraConfigRnD) camConfig;
            internalConfig.desiredZoom(camConfigRnD.getDesiredZoom());

            internalConfig.useDummyOutput(camConfigRnD.dummyOutputHasBeenSet()?
                    camConfigRnD.useDummyOutput(): settings.getUsesDummyOutput());

            internalConfig.desiredCameraId(camConfigRnD.desiredCamHasBeenSet()?
                    camConfigRnD.getDesiredCameraId(): settings.getDesiredCameraId());

            internalConfig.desiredPhysicalCameraId(camConfigRnD.desiredPhysCamHasBeenSet()?
                    camConfigRnD.getDesiredPhysicalCameraId(): settings.getDesiredPhysicalCameraId());
        }
        else {
            internalConfig.useDummyOutput(settings.getUsesDummyOutput());
            internalConfig.desiredCameraId(settings.getDesiredCameraId());
            internalConfig.desiredPhysicalCameraId(settings.getDesiredPhysicalCameraId());
        }
        cameraInstance = internalConfig.build();

        ManagerConfig mngConfig = builder.engineParams.getManagerConfig();
        detailedContent = mngConfig.requireDetailedContent();
        minCaptureRes = settings.getMinCaptureRes();
        int qrBlurThresh = settings.getQrBlurThresh();
        int markerBlurThresh = settings.getMarkerBlurThresh();
        int blurTolerance = 20;
        float maxCaptureRes = settings.getMaxCaptureRes();

        // In an R&D config a zero threshold or resolution means unset and keeps the settings
        // value, while the quality lower margin always replaces the default tolerance of 20.
        if(mngConfig instanceof ManagerConfigRnD) {
            ManagerConfigRnD rndConfig = (ManagerConfigRnD) mngConfig;
            qaMode = rndConfig.isQa();
            cropType = rndConfig.getCropType();
            qrBlurThresh = rndConfig.getQrBlurThreshold() != 0 ?
                    rndConfig.getQrBlurThreshold(): qrBlurThresh;
            markerBlurThresh = rndConfig.getQrBlurThreshold() != 0 ? rndConfig.getQrBlurThreshold(): markerBlurThresh;
            minCaptureRes = rndConfig.getMinCaptureResolution() != 0 ? rndConfig.getMinCaptureResolution(): minCaptureRes;
            maxCaptureRes = rndConfig.getMaxCaptureResolution() != 0?
                    rndConfig.getMaxCaptureResolution():maxCaptureRes;
            blurTolerance = rndConfig.getQualityLowerMargin();
        }
        // Example: a QR blur threshold of 60 with the default tolerance of 20 gives 40;
        // FrameProcessTask compares the blur score of BLURRY results against this.
        blurThreshold = qrBlurThresh - blurTolerance;
        localProcessing = new LocalProcessing(minCaptureRes, maxCaptureRes, qrBlurThresh, markerBlurThresh);
        // Three threads, although the busy flag lets the listener admit only one frame task until
        // that task clears it.
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Wraps the outcome in FrameData and posts it to the handler instead of calling the callback
     * from the worker thread.
     */
    public final void dispatchResult(ScanningContext context, ProcessingStatus status, CodeData2D code, CaptureQualityManager.QualityProcessData qualityProcessData) {
        FrameData frameData = new FrameData(context, status, code, qualityProcessData);
        Message obj = Message.obtain();
        obj.obj = frameData;
        handler.sendMessage(obj);
    }


    public final Camera2InstanceListener cameraListener = new Camera2InstanceListener() {
        @Override
        public void onImageAvailable(Image image, CaptureResult captureResult) {
            // busy is checked and set inside one lock so two camera callbacks cannot both claim
            // the frame slot.
            boolean doProcessing = false;
            synchronized (lock) {
                if (!busy && !paused) {
                    doProcessing = true;
                }
                if(doProcessing)
                    busy = true;
            }
            // authScanning together with authEnabled selects the authentication task; otherwise
            // FrameProcessingTask runs with the detailed-content flag.
            if(doProcessing) {
                if (authScanning && authEnabled) executor.execute(new FrameProcessTask(CaptureCamera2Manager.this,
                                image));
                else executor.execute(new FrameProcessingTask(CaptureCamera2Manager.this,
                        image, detailedContent, 1));
            }
            else {
                // Frames that are not admitted are closed at once so the image source gets its
                // buffer back.
                image.close();
            }
        }

        @Override
        public void onPreviewImageSizeReady(Size previewSize, Size processingSize,
                                            float zoom) {
            // The range ratio uses the settings' max and min capture resolution, not the R&D
            // overrides applied in the constructor.
            callback.onConfigurationDone(evaluateOptimalPreviewDPCM(previewSize, processingSize), zoom, settings.getMaxCaptureRes()/settings.getMinCaptureRes());
        }

        @Override
        public void onProcessingImageSizeReady(Size frameSize, float zoom) {
            // Only the first reported size is kept, and yPlane is allocated once, so later reports
            // change neither.
            if(height == 0) {
                height = frameSize.getHeight();
                width = frameSize.getWidth();
            }
            if(yPlane == null) yPlane = new byte[width * height];
            pixelScale = zoom;
            // A factor of 100 recomputes scaleStep and scaledBuffer with the new zoom before
            // processing resumes.
            setScalingFactor(100);
            restartProcessing();
        }

        @Override
        public void onCameraParamsKnown(float[] intrinsics) {
            // Null or empty intrinsics fall back to the estimator's default constructor;
            // FrameProcessTask needs poseEstimator set before it computes angles.
            if(intrinsics == null || intrinsics.length == 0) poseEstimator = new CameraPoseEstimator();
            else poseEstimator = new CameraPoseEstimator(intrinsics);
        }
    };

    public View getPreviewView() {
        return textureView;
    }

    /**
     * Converts the minimum capture resolution from per-inch to per-centimetre (divide by 2.54),
     * multiplies by the aspect mismatch and divides by the preview height. Example: a 1080x2160
     * preview (ratio 0.5) and a 1080x1440 processing frame (0.75) give a factor of 1.5; with
     * minCaptureRes 254 the result is 100*1.5/2160 ≈ 0.069.
     */
    private final float evaluateOptimalPreviewDPCM(Size preview, Size image) {
        float dpi;
        float previewRatio = (float) preview.getWidth()/ preview.getHeight();
        float processingRatio = (float) image.getWidth() / image.getHeight();

        // widen by the aspect-ratio mismatch when the processing frame is wider than the preview
        if(previewRatio < processingRatio) {
           dpi = processingRatio / previewRatio;
        }
        else {
            dpi = 1.0f;
        }

        return minCaptureRes/2.54f * dpi / preview.getHeight();
    }

    @Override
    public void manageCamResult(Message msg) {
        // msg.obj must be a FrameData, as dispatchResult sets it; any other payload would fail the
        // cast.
        FrameData frameData = (FrameData) msg.obj;
        callback.onCameraResult(frameData);
    }
    /**
     * Only blocks admission of new frames; a task already running finishes and still dispatches
     * its result.
     */
    public void pauseProcessing() {
        synchronized (lock) {
            paused = true;
            Log.d("camMan", "processing paused");
        }
    }
    public void restartProcessing() {
        synchronized (lock) {
            paused = false;
        }
    }

    /**
     * Pausing first means frames that arrive during release are closed instead of processed.
     */
    public void releaseCamera() {
        pauseProcessing();
        cameraInstance.releaseCamera();
    }

    public void startCamera() {
        cameraInstance.startCamera();
    }

    public void doAutoFocus(float widthNormalized, float heightNormalized, int widthPreview, int heightPreview) {
        cameraInstance.doAutoFocus(widthNormalized, heightNormalized, widthPreview, heightPreview);
    }

    public void setAuthScanning(boolean scanning) {
        synchronized (lock) {
            authScanning = scanning;
        }
    }

    public void takePicture() {
        cameraInstance.takePicture();
    }

    public void setCameraTorchModeOnOff(boolean b) {
        cameraInstance.setTorchOnOff(b);
    }

    /**
     * Example: height 1080, pixelScale 4, factor 100 gives scaling 1 and scaleStep =
     * round(1080*0.6*(4/4)/108) = 6, so a 1920-wide frame gets a 320*180 = 57600-byte
     * scaledBuffer. Factor 50 halves the step to 3. Below 100 the step shrinks in proportion; 100
     * and above use the full step.
     */
    public void setScalingFactor(int scalingFactor) {
        // Integer division: a height above 1000 divides the step by height/1000, for example 2 for
        // a height of 2160.
        int scaling = height > 1000? height/1000: 1;
        synchronized (lock) {
            if (scalingFactor < 100)
                scaleStep = (int) Math.round( (height * 0.6/108.0) * (scalingFactor / 100.0) * pixelScale/ 4.0/ scaling);
            else scaleStep = (int) Math.round((height * 0.6) * (pixelScale / 4.0) / 108.0 / scaling);
            // Reallocated under the lock with width/scaleStep columns and height/scaleStep rows to
            // match the scaled extraction.
            scaledBuffer = new byte[width / scaleStep * (height / scaleStep)];
        }
    }
}
