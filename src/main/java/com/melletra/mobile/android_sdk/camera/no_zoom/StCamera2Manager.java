/*
 * Runs a Camera2 preview for code scanning and turns frames into results for a registered
 * callback. The camera listener admits one frame at a time. It does this with a check-and-set of
 * the processing flag under the static lock plus a one-permit semaphore, and releaseFrame undoes
 * both. Each admitted frame goes to a three-thread pool as an ImageScanTask when auth scanning is
 * on and supported, otherwise as a FrameProcessingTask. Tasks call sendResult, which posts a
 * FrameData message to the ProcessHandler, and manageCamResult passes it to the callback.
 * onProcessingImageSizeReady sizes the buffers and scale factor that ImageScanTask downscales
 * into.
 */
package com.melletra.mobile.android_sdk.camera.no_zoom;

import android.app.Activity;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.AutoFitTextureView;
import com.melletra.mobile.android_sdk.camera.Camera2Instance;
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
import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.core.ROI;
import com.melletra.mobile.android_sdk.core.auth.DMProcessor;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;
import com.melletra.mobile.android_sdk.core.auth.QrProcessor;
import com.melletra.mobile.android_sdk.core.auth.TwoDCodeProcessor;
import com.melletra.mobile.android_sdk.core.metrics.CameraPoseEstimator;
import com.melletra.mobile.android_sdk.def.AuthSupportMode;
import com.melletra.mobile.android_sdk.def.CodeData;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.JniInterfacer;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class StCamera2Manager implements CameraManager {

    //technical parameters
    public int frameWidth;
    public int frameHeight;
    /**
     * Divisor between full and scaled frame. setScalingFactor sets it and sizes scaledBuffer to
     * match.
     */
    public int scaleFactor;
    public float pixelScale;
    /**
     * The previous frame's time and a first-frame-after-restart flag. restartProcessing sets both,
     * and ImageScanTask reads them under lock to measure frame gaps.
     */
    public long lastFrameTime;
    public boolean justRestarted;

    public byte[] grayBuffer;
    public byte[] scaledBuffer;

    /**
     * paused blocks new frames until restartProcessing. processing marks a frame in flight and is
     * cleared by releaseFrame.
     */
    public boolean paused = false;
    public boolean processing = false;
    /**
     * Static, so one monitor is shared by every instance. It guards the pause and processing
     * flags, the restart timing, scaling and the auth parameters.
     */
    public static final Object lock = new Object();
    public CropType cropType = CropType.FP;
    /**
     * Bit history of the last eight frames, with bit 0 the newest; ImageScanTask sets a bit for
     * each OK read.
     */
    public int okStreak = 0;
    /**
     * Recent results kept in step with okStreak; ImageScanTask caps it at eight entries, picks the
     * sharpest one and drains it.
     */
    public final ArrayDeque<CodeData2D> recentResults = new ArrayDeque<>();

    //auth parameters
    public float minCaptureRes;
    public float maxCaptureRes;
    public int qrBlurThresh;
    public int markerBlurThresh;

    //device verification parameters
    public boolean authScanning = false;

    public ExecutorService executor;

    public final boolean detailedContent;
    public final boolean returnAngleInfo;
    public boolean qaMode;
    public final boolean fixedScanDistance;
    public final List matchers;
    public final ExpectedCodeFormat expectedFormat;

    /**
     * One permit, taken when a frame is dispatched and returned in releaseFrame, so releaseCamera
     * can wait for the frame in flight.
     */
    public final Semaphore frameSemaphore;
    public final JniInterfacer jniInterfacer;
    public final ProcessHandler<StCamera2Manager> handler;
    public LocalProcessing localProcessing;
    public CameraPoseEstimator poseEstimator;
    public final CaptureQualityManager qualityManager;

    public final Camera2Instance camera;

    //register objects
    public final MelleTraCameraManager.ManagerCallback callback;
    public final boolean authSupported;
    public final AutoFitTextureView textureView;
    public final ModelSettingsManager settings;

    public final Camera2Instance.Camera2InstanceListener cameraListener = new Camera2Instance.Camera2InstanceListener() {

        @Override
        public void onImageAvailable(final Image image, final CaptureResult result) {

            boolean process;

            // The check-and-set under the lock lets only one frame pass at a time. Frames that
            // arrive while busy or paused are closed at once, so their buffers go back to the
            // reader.
            synchronized (lock) {
                process = !processing && !paused;

                if (process)
                    processing = true;
            }

            if (process) {
                try {
                    // Blocks while releaseCamera holds the permit. An interruption is only
                    // printed, and the frame is dispatched anyway.
                    frameSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Auth scanning needs both the runtime switch and a settings mode other than NONE;
                // otherwise frames take the general FrameProcessingTask path.
                if (!authScanning || !authSupported) {
                    executor.execute(new FrameProcessingTask(StCamera2Manager.this, image, detailedContent, 2));
                } else {
                    executor.execute(new ImageScanTask(StCamera2Manager.this, image));
                }
            } else {
                image.close();
            }
        }

        @Override
        public void onPreviewImageSizeReady(final Size sensorRes, final Size camRes, final float focalLength) {
            // Reports the minimum capture resolution scaled per camera row, corrected when the
            // camera aspect is narrower than the sensor's, with the focal length and the max/min
            // resolution ratio. Example: a 4032x2268 sensor (1.78) with a 1440x1080 camera (1.33)
            // gives factor 1.33, so the first value is minRes / 2.54 * 1.33 / 1080. A 1920x1080
            // camera on a 4000x3000 sensor gives factor 1.
            callback.onConfigurationDone(settings.getMinCaptureRes() / 2.54f
                            * ((((float) camRes.getWidth() / camRes.getHeight()) < ((float) sensorRes.getWidth() / sensorRes.getHeight())) ? (((float) sensorRes.getWidth() / sensorRes.getHeight()) / ((float) camRes.getWidth() / camRes.getHeight())) : 1)
                            / (float) camRes.getHeight(),
                    focalLength,
                    settings.getMaxCaptureRes() / settings.getMinCaptureRes());
        }

        @Override
        public void onProcessingImageSizeReady(final Size imgRes, final float pixelScale) {
            Log.d("camMan", "processing image size found");
            // Dimensions are taken only while frameHeight is still 0, and grayBuffer is allocated
            // once. Later calls keep the first size but still refresh pixelScale and the scale
            // factor.
            if (frameHeight == 0) {
                frameHeight = imgRes.getHeight();
                frameWidth = imgRes.getWidth();
            }

            if (grayBuffer == null)
                grayBuffer = new byte[frameWidth * frameHeight];

            StCamera2Manager.this.pixelScale = pixelScale;

            // Recomputes scaleFactor for a full-width code and reallocates scaledBuffer, then
            // unpauses with justRestarted set.
            setScalingFactor(100);

            restartProcessing();
        }

        @Override
        public void onCameraParamsKnown(float[] params) {
            // A null or empty array falls back to the estimator's no-argument constructor.
            if (params == null || params.length == 0)
                poseEstimator = new CameraPoseEstimator();
            else
                poseEstimator = new CameraPoseEstimator(params);
        }
    };

    public StCamera2Manager(final Builder builder) {
        Activity activity = builder.activity;
        callback = builder.callback;
        settings = builder.settings;

        frameSemaphore = new Semaphore(1);

        textureView = new AutoFitTextureView(activity);

        jniInterfacer = new JniInterfacer();

        handler = new ProcessHandler<>(this);

        // Combined in onImageAvailable with authScanning; a NONE mode routes every frame to
        // FrameProcessingTask.
        authSupported = settings.getAuthSupportMode() != AuthSupportMode.NONE;
        fixedScanDistance = builder.fixedDistance;

        ScanEngineParameters engineParams = builder.engineParams;
        ManagerConfig managerConf = engineParams.getManagerConfig();
        detailedContent = managerConf.requireDetailedContent();
        returnAngleInfo = managerConf.returnAngleInfo();
        matchers = managerConf.getMatchers();
        expectedFormat = managerConf.getExpectedCodeFormat();

        //default values (if not defined)
        minCaptureRes = settings.getMinCaptureRes();
        maxCaptureRes = settings.getMaxCaptureRes();
        qrBlurThresh = settings.getQrBlurThresh();
        markerBlurThresh = settings.getMarkerBlurThresh();

        // Defaults for the quality manager; only an R&D manager config replaces them.
        int timeout = 5; // default timeout
        int glarePercent = 20; // default lower margin

        // An R&D config overrides thresholds and resolutions only where its value is non-zero;
        // qaMode, cropType, timeout and lower margin are taken as given, zero included. Example: a
        // configured minimum resolution of 0 keeps the settings value.
        if (managerConf instanceof ManagerConfigRnD) {
            ManagerConfigRnD rnDConf = (ManagerConfigRnD) managerConf;

            qaMode = rnDConf.isQa();
            cropType = rnDConf.getCropType();

            int qrBlurTh = rnDConf.getQrBlurThreshold();
            int markerBlurTh = rnDConf.getQrBlurThreshold();

            float minRes = rnDConf.getMinCaptureResolution();
            float maxRes = rnDConf.getMaxCaptureResolution();

            //Set only if user has specified a value
            qrBlurThresh = qrBlurTh != 0 ? qrBlurTh : qrBlurThresh;
            markerBlurThresh = markerBlurTh != 0 ? markerBlurTh : markerBlurThresh;
            minCaptureRes = minRes != 0 ? minRes : minCaptureRes;
            maxCaptureRes = maxRes != 0 ? maxRes : maxCaptureRes;
            //take the quality settings from the R&D config
            timeout = rnDConf.getQualityTimeout();
            glarePercent = rnDConf.getQualityLowerMargin();
        }

        // Built from the merged values; resetAuthParams rebuilds it the same way.
        localProcessing = new LocalProcessing(minCaptureRes,
                maxCaptureRes,
                qrBlurThresh,
                markerBlurThresh,
                createProcessor(expectedFormat, matchers));

        qualityManager = new CaptureQualityManager(qrBlurThresh, timeout, glarePercent);


        CameraConfig cameraConfig = engineParams.getCameraConfig();

        //We set parameters based on the given camera config. HOWEVER, if we use a R&D build and the parameters
        //have been specifically set through the user device config, we give priority to the user config parameters
        final Camera2Instance.Builder cameraBuilder = new Camera2Instance.Builder(activity, cameraListener, textureView)
                .startZoomedOut(false)
                .startWithTorchOn(cameraConfig.startWithTorchOn());

        // A zoom factor of zero or below is replaced by 1.0.
        final float desiredZoom = settings.getZoomFactor();

        if (desiredZoom > 0)
            cameraBuilder.desiredZoom(desiredZoom);
        else
            cameraBuilder.desiredZoom(1.0f);

        // Each of the three camera choices falls back to the settings value on its own when the
        // R&D config did not set it.
        if (cameraConfig instanceof CameraConfigRnD) {

            CameraConfigRnD camConf = (CameraConfigRnD) cameraConfig;

            boolean useDummyOutput = camConf.dummyOutputHasBeenSet() ? camConf.useDummyOutput() : settings.getUsesDummyOutput();
            cameraBuilder.useDummyOutput(useDummyOutput);

            String desiredCamId = camConf.desiredCamHasBeenSet() ? camConf.getDesiredCameraId() : settings.getDesiredCameraId();
            cameraBuilder.desiredCameraId(desiredCamId);

            String desiredPhysCam = camConf.desiredPhysCamHasBeenSet() ? camConf.getDesiredPhysicalCameraId() : settings.getDesiredPhysicalCameraId();
            cameraBuilder.desiredPhysicalCameraId(desiredPhysCam);

        } else {
            cameraBuilder.useDummyOutput(settings.getUsesDummyOutput());
            cameraBuilder.desiredCameraId(settings.getDesiredCameraId());
            cameraBuilder.desiredPhysicalCameraId(settings.getDesiredPhysicalCameraId());
        }

        camera = cameraBuilder.build();

        // Three worker threads, though the processing flag admits one frame at a time. startCamera
        // recreates the pool after releaseCamera shuts it down.
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Picks the processor class for the expected format and passes matchers only when non-null.
     * Any other enum value throws IllegalArgumentException, and a null format makes the enum
     * switch throw NullPointerException.
     */
    public static TwoDCodeProcessor createProcessor(ExpectedCodeFormat expectedFormat, List matchers) {

        TwoDCodeProcessor attempt;

        switch (expectedFormat) {
            case QR_CODE:
                if (matchers == null)
                    attempt = new QrProcessor();
                else
                    attempt = new QrProcessor(matchers);
                break;
            case DATAMATRIX:
                if (matchers == null)
                    attempt = new DMProcessor();
                else
                    attempt = new DMProcessor(matchers);
                break;
            case QR_AND_DATAMATRIX:
                if (matchers == null)
                    attempt = new TwoDCodeProcessor();
                else
                    attempt = new TwoDCodeProcessor(matchers);
                break;
            default:
                throw new IllegalArgumentException("The provided expected format: " + expectedFormat + " is not supported");
        }

        return attempt;

    }

    /**
     * Wraps the result in a FrameData and posts it in a pooled Message. manageCamResult casts
     * msg.obj back to FrameData, so messages to this handler must carry that type.
     */
    public final void sendResult(ScanningContext context, ProcessingStatus status, CodeData2D data, CaptureQualityManager.QualityProcessData qualityData) {
        FrameData resultContainer = new FrameData(context, status, data, qualityData);
        Message msg = Message.obtain();
        msg.obj = resultContainer;
        handler.sendMessage(msg);
    }

    /**
     * Must run once per dispatched frame, since it undoes both the permit taken and the processing
     * flag set in onImageAvailable. A null image still releases both.
     */
    public final void releaseFrame(Image image) {
        if (image != null)
            image.close();

        frameSemaphore.release();

        synchronized (lock) {
            processing = false;
        }
    }


    /**
     * Recreates the pool if releaseCamera shut it down, so the manager can be started again.
     */
    public void startCamera() {
        if (executor == null || executor.isShutdown())
            executor = Executors.newFixedThreadPool(3);

        camera.startCamera();
    }


    /**
     * Pauses first so no new frame is admitted. It then takes and returns the permit, which blocks
     * until any frame in flight has called releaseFrame, before closing the camera and the pool.
     */
    public void releaseCamera() {
        Semaphore temp = frameSemaphore;

        pauseProcessing();

        qualityManager.reset();

        try {
            temp.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        temp.release();
        camera.releaseCamera();

        executor.shutdown();

        // Waits up to 3 s for running tasks, then interrupts them and waits another 3 s. If this
        // thread is interrupted, tasks are cancelled and its interrupt flag is restored.
        try {
            if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                    System.err.println("Pool did not terminate");
                }
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    public View getPreviewView() {
        return textureView;
    }

    /**
     * Setting lastFrameTime here makes the next frame's gap count from the restart. justRestarted
     * keeps that frame out of the quality setup in ImageScanTask.
     */
    public void restartProcessing() {
        synchronized (lock) {
            paused = false;
            lastFrameTime = System.currentTimeMillis();
            justRestarted = true;
            Log.d("camMan", "processing restarted");
        }
    }

    /**
     * Only stops new frames; a frame already in flight still finishes and sends its result.
     */
    public void pauseProcessing() {
        synchronized (lock) {
            paused = true;
            Log.d("camMan", "processing paused");
        }
    }

    public void doAutoFocus(float xDelta, float yDelta, int startX, int startY) {
        camera.doAutoFocus(xDelta, yDelta, startX, startY);
    }

    public void setCameraTorchModeOnOff(boolean lit) {
        camera.setTorchOnOff(lit);
    }

    /**
     * @return true if marker detected is approximately in center of frame; false else
     */
    public boolean checkCodePositioning(CodeData2D data) {
        // Takes the axis-aligned bounding box of the corners, truncated to int, and tests its
        // centre against the frame centre. It uses frameWidth / 6 as the tolerance on both axes.
        // Example: a 1920x1080 frame gives 320; a box centred at (1000, 600) is 40 and 60 away, so
        // the result is true.
        FPoint[] points = data.getCorners();
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (FPoint point : points) {
            if (point.getX() < minX)
                minX = (int) point.getX();
            if (point.getY() < minY)
                minY = (int) point.getY();
            if (point.getX() > maxX)
                maxX = (int) point.getX();
            if (point.getY() > maxY)
                maxY = (int) point.getY();
        }

        ROI region = new ROI(minX, minY, maxX - minX, maxY - minY);
        int x = region.getX() + region.getWidth() / 2;
        int y = region.getY() + region.getHeight() / 2;
        int toleranceRadius = frameWidth / 6; // TODO make a configurable parameter?
        return (Math.abs(x - (frameWidth / 2)) < toleranceRadius
                && Math.abs(y - (frameHeight / 2)) < toleranceRadius);
    }

    public void setAuthScanning(boolean scan) {

        // Turning auth scanning off also resets the quality manager, so that state is not carried
        // into a later session.
        synchronized (lock) {
            authScanning = scan;

            if (!authScanning)
                qualityManager.reset();
        }

    }


    /**
     * The threshold is always the base qrBlurThresh plus the bias, never the current value, so
     * repeated calls do not add up. Example: a base of 100 with a bias of -15 gives 85 for the
     * quality manager and for both QR and marker thresholds.
     */
    public void setAuthParams(CodeData params) {
        synchronized (lock) {

            int blurBias = params.getBlurThresholdBias();
            int blurTh = qrBlurThresh + blurBias;

            qualityManager.setBlurThreshold(blurTh);

            localProcessing.setQrBlurThreshold(blurTh);
            localProcessing.setMarkersBlurThreshold(blurTh);
            localProcessing.setServerProvidedParams(params);
        }
    }

    /**
     * Restores the base blur threshold and replaces localProcessing with a fresh instance,
     * dropping the server-provided parameters set by setAuthParams.
     */
    public void resetAuthParams() {
        synchronized (lock) {

            qualityManager.setBlurThreshold(qrBlurThresh);
            localProcessing = new LocalProcessing(minCaptureRes, maxCaptureRes,
                    qrBlurThresh, markerBlurThresh, createProcessor(expectedFormat, matchers));

        }
    }

    @Override
    public void manageCamResult(Message msg) {
        FrameData resultData = (FrameData) msg.obj;

        callback.onCameraResult(resultData);
    }

    /**
     * Sets scaling factor for barcode processing, according to user distance from frame.
     */
    public void setScalingFactor(int targetCodeWidthPercent) {
        // mult is the whole thousands of frame height, and 1 up to 1999 rows; it divides the
        // factor for tall frames. In variable-distance mode a percent of 100 or more counts as
        // 100. Example: frameHeight 1080, pixelScale 1.0 and percent 100 give mult 1 and
        // round(1080 * 0.6 / 108) = 6. A 1920x1080 frame then gets a 320x180 scaledBuffer of 57600
        // bytes.
        synchronized (lock) {
            int mult = frameHeight > 1000 ? frameHeight / 1000 : 1;

            // Fixed distance ignores frame size and pixelScale. It derives the factor from the
            // settings' minimum capture resolution and the percent alone, rounded down.
            if (fixedScanDistance)
                scaleFactor = (int) Math.floor((settings.getMinCaptureRes() * targetCodeWidthPercent) / 28194.0);
            else {
                if (targetCodeWidthPercent < 100)
                    scaleFactor = (int) Math.round(((frameHeight * 0.6 / 108) * (targetCodeWidthPercent / 100d) * pixelScale) / mult);
                else
                    scaleFactor = (int) Math.round(((frameHeight * 0.6 / 108) * pixelScale) / mult);
            }

            // Reallocated on every call; integer division drops any leftover rows and columns.
            scaledBuffer = new byte[(frameWidth / scaleFactor) * (frameHeight / scaleFactor)];
        }
    }

    /**
     * A builder to create the {@code StCamera2Manager}
     */

    public static class Builder {
        public final MelleTraCameraManager.ManagerCallback callback;
        public final Activity activity;
        public final ModelSettingsManager settings;

        /**
         * Defaults are a variable scanning distance and engine parameters from a default
         * ConsumerParams build.
         */
        public boolean fixedDistance = false;
        public ScanEngineParameters engineParams = new ConsumerParams.Builder().build();

        public Builder(Activity hostActivity, ModelSettingsManager modelSettings, MelleTraCameraManager.ManagerCallback callbackObj) {
            activity = hostActivity;
            settings = modelSettings;
            callback = callbackObj;
        }

        /**
         * Configure the camera manager to expect the codes at a predefined distance from the phone camera
         */
        public Builder useFixedScanningDistance(boolean useFixedScanningDistance) {
            fixedDistance = useFixedScanningDistance;

            return this;
        }

        public Builder scanEngineParams(ScanEngineParameters engineParameters) {

            engineParams = engineParameters;

            return this;
        }

        /**
         * @return the camera manager built from this builder
         */
        public StCamera2Manager build() {
            return new StCamera2Manager(this);
        }
    }
}
