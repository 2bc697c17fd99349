/*
 * Drives code scanning on legacy Camera preview frames and reports each result to the activity's
 * ManagerCallback. previewCallback admits one frame at a time through frameBusy. It then either
 * runs an authentication pass on a new thread, or hands the frame to FrameProcessingTask for a
 * plain content read. The authentication pass keeps an eight-frame history and a
 * CaptureQualityManager to decide when to stop. Results travel as FrameData messages through
 * sendResult and resultHandler to manageCamResult. cameraListener sets the frame size, buffers and
 * scale step that processing reads, then unpauses processing; the static cameraLock guards the
 * flags and LocalProcessing calls shared by these threads.
 */
package com.melletra.mobile.android_sdk.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.SurfaceView;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.config.CameraConfig;
import com.melletra.mobile.android_sdk.camera.config.CameraConfigRnD;
import com.melletra.mobile.android_sdk.camera.config.ManagerConfig;
import com.melletra.mobile.android_sdk.camera.config.ManagerConfigRnD;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.core.ROI;
import com.melletra.mobile.android_sdk.core.auth.DMProcessor;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;
import com.melletra.mobile.android_sdk.core.auth.QrProcessor;
import com.melletra.mobile.android_sdk.core.auth.TwoDCodeProcessor;
import com.melletra.mobile.android_sdk.core.metrics.CameraPoseEstimator;
import com.melletra.mobile.android_sdk.def.AuthSupportMode;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent;
import com.melletra.mobile.android_sdk.def.CodeData;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.JniInterfacer;
import com.melletra.mobile.android_sdk.util.Logger;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;
import com.melletra.mobile.android_sdk.util.SystemUtils;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Class for managing the camera data, by implementing all the business logic necessary for detecting,
 * interpreting and verifying codes present in a scan
 */
public class StCameraManager extends MelleTraCameraManager implements CameraManager {
    public static final String TAG = "Camera1Manager";

    // These are modified by a thread and used by others, so access to them is synchronized on this lock
    public static final Object cameraLock = new Object();
    /**
     * Divisor applied to both frame sides for scaledBuffer; set only in setScalingFactor, which
     * allocates scaledBuffer to match.
     */
    public int scaleStep;
    /**
     * Set by pauseProcessing and cleared by restartProcessing; while it is set, the preview
     * callback returns each frame to the camera unread.
     */
    public boolean processingPaused = false;
    /**
     * Raised by restartProcessing and cleared by the next auth frame, which then skips adding
     * itself to the quality manager's setup, since its time gap spans the pause.
     */
    public boolean resetTiming;
    /**
     * Time of the last auth frame's timing step, or of the last restart; the gap from it is fed to
     * the quality manager.
     */
    public long lastFrameTimeMillis;
    /**
     * Selects the authentication path in the preview callback; turning it off also resets the
     * quality manager.
     */
    public boolean authScanning;
    /**
     * True from the moment a frame is taken until recycleBuffer runs, so only one frame is
     * processed at a time and two threads never use the shared buffers together.
     */
    public boolean frameBusy = false;
    public boolean torchOn;
    public boolean zoomedOut;

    /**
     * Gives the preview buffer back to the camera's callback queue so it can be filled again. It
     * clears frameBusy in the same locked step, so the next frame is accepted only after the
     * buffer is free.
     */
    public static void recycleBuffer(Camera camera,
                                     StCameraManager cameraManager,
                                     byte[] frame) {
        synchronized (cameraLock) {
            camera.addCallbackBuffer(frame);
            cameraManager.frameBusy = false;
        }
    }

    /*
        frameWidth and frameHeight are initialized in the listener once those values are available,
        because we are using the actual resolution chosen by the system and not a predefined global variable
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Full-resolution luminance copy. The listener grows it when a larger size is configured and
     * never shrinks it, so it may be longer than frameWidth*frameHeight.
     */
    public byte[] grayBuffer;
    /**
     * Downsampled copy of (frameWidth/scaleStep)*(frameHeight/scaleStep) bytes, replaced on each
     * setScalingFactor call.
     */
    public byte[] scaledBuffer;

    /**
     * Replaced by resetAuthParams under cameraLock. The processing calls in this class and in
     * FrameProcessingTask also hold that lock, so a swap never happens in the middle of a call.
     */
    public LocalProcessing localProcessing;

    public final List matchers;
    public final ExpectedCodeFormat expectedCodeFormat;

    // Parameters for Camera1Manager's quality manager
    public boolean qaMode = false;
    public CropType cropType = CropType.FP;

    // Quality Manager
    public final CaptureQualityManager qualityManager;

    // History of READ_OK to check in fast iterations
    public int okHistory = 0;

    /**
     * One entry per auth frame, at most eight: OK frames add their own result, the others an empty
     * CodeData2D.
     */
    public final ArrayDeque<CodeData2D> recentResults = new ArrayDeque<>();

    // Camera instance
    public final CameraInstance cameraInstance;

    public boolean requireDetailedContent = false;
    public boolean returnAngleInfo = false;

    // Handler for managing the thread
    public final ProcessHandler resultHandler = new ProcessHandler<>(this);

    // Estimator for camera orientation
    public final CameraPoseEstimator poseEstimator;
    public final JniInterfacer jniInterfacer = new JniInterfacer();

    public final ModelSettingsManager modelSettings;

    /**
     * True unless the model's auth support mode is NONE. It gates the auth path and picks
     * COMPLETED or UNSUPPORTED for content reads.
     */
    public final boolean authSupported;

    // For the size (short side) of the image in the frame, displayed on the screen
    public float displayScale;

    // Callback to notify the manager on the activity
    public final ManagerCallback managerCallback;

    // Surface and configuration of surface at current moment
    public final AutoFitSurfaceView previewSurface;

    /* ************************************************************************** */
    /* **********************Start of Camera initialization**********************/
    /* ************************************************************************** */
    public StCameraManager(Builder builder) {
        // Retrieve context and various callbacks (authentication result)
        final Activity activity = builder.activity;
        managerCallback = builder.managerCallback;

        // Handle all the surface and animation
        previewSurface = new AutoFitSurfaceView(activity);

        // Configure camera instance
        zoomedOut = builder.scanEngineParams.getCameraConfig().startZoomedOut();
        torchOn = builder.scanEngineParams.getCameraConfig().startWithTorchOn();

        modelSettings = builder.modelSettings;

        authSupported = modelSettings.getAuthSupportMode() != AuthSupportMode.NONE;

        modelSettings.isZoomConsistent();

        // Configure the managers
        final ManagerConfig managerConfig = builder.scanEngineParams.getManagerConfig();

        // General configurations for all the managers
        requireDetailedContent = managerConfig.requireDetailedContent();
        returnAngleInfo = managerConfig.returnAngleInfo();
        matchers = managerConfig.getMatchers();
        expectedCodeFormat = managerConfig.getExpectedCodeFormat();

        // Initialization of params
        float minCaptureRes = modelSettings.getMinCaptureRes();
        float maxCaptureRes = modelSettings.getMaxCaptureRes();
        int qrBlurThreshold = modelSettings.getQrBlurThresh();
        int markersBlurThreshold = modelSettings.getMarkerBlurThresh();
        // Defaults for the quality manager's timeout and lower margin, replaced only by an RnD
        // manager config.
        int blurTimeout = 5;
        int qualityLowerMargin = 20;

        // An RnD config may override the thresholds and resolutions, where 0 keeps the
        // model-settings value. The timeout and margin are taken as given, including 0.
        if (managerConfig instanceof ManagerConfigRnD) {
            final ManagerConfigRnD rnDConfig = (ManagerConfigRnD) managerConfig;
            qaMode = rnDConfig.isQa();
            cropType = rnDConfig.getCropType();
            int newQrBlurThreshold = rnDConfig.getQrBlurThreshold();
            int newMarkersBlurThreshold = rnDConfig.getQrBlurThreshold();
            float newMinCaptureRes = rnDConfig.getMinCaptureResolution();
            float newMaxCaptureRes = rnDConfig.getMaxCaptureResolution();
            qrBlurThreshold = newQrBlurThreshold == 0 ? qrBlurThreshold : newQrBlurThreshold;
            markersBlurThreshold = newMarkersBlurThreshold == 0 ? markersBlurThreshold : newMarkersBlurThreshold;
            minCaptureRes = newMinCaptureRes == 0.0f ? minCaptureRes : newMinCaptureRes;
            maxCaptureRes = newMaxCaptureRes != 0.0f ? newMaxCaptureRes : maxCaptureRes;

            // The new add-ons
            blurTimeout = rnDConfig.getQualityTimeout();
            qualityLowerMargin = rnDConfig.getQualityLowerMargin();
        }

        // Built from the resolved values, so RnD overrides apply here but not after
        // resetAuthParams, which rebuilds from model settings alone.
        localProcessing = new LocalProcessing(
                minCaptureRes,
                maxCaptureRes,
                qrBlurThreshold,
                markersBlurThreshold,
                createProcessor(expectedCodeFormat, matchers)
        );

        // The quality manager starts from the same QR blur threshold as the processor;
        // setAuthParams and resetAuthParams later move both together.
        qualityManager = new CaptureQualityManager(qrBlurThreshold, blurTimeout, qualityLowerMargin);

        final CameraConfig cameraConfig = builder.scanEngineParams.getCameraConfig();

        // An RnD camera config adds a desired zoom. previewCallback and cameraListener are field
        // initializers, which Java runs before this constructor body, so they are non-null when
        // passed here.
        if (cameraConfig instanceof CameraConfigRnD) {
            final CameraConfigRnD cameraConfigRnD = (CameraConfigRnD) cameraConfig;
            cameraInstance = new CameraInstance(
                    activity,
                    modelSettings.isZoomConsistent(),
                    SystemUtils.getDefaultDisplaySize(activity),
                    previewSurface,
                    previewCallback,
                    cameraListener,
                    cameraConfigRnD.getDesiredZoom()
            );

        } else {
            cameraInstance = new CameraInstance(
                    activity,
                    modelSettings.isZoomConsistent(),
                    SystemUtils.getDefaultDisplaySize(activity),
                    previewSurface,
                    previewCallback,
                    cameraListener
            );
        }

        poseEstimator = new CameraPoseEstimator();
    }

    /**
     * Runs for each preview frame delivered into a callback buffer. Every frame admitted past the
     * busy flag has to end in recycleBuffer, or frameBusy stays set and no later frame is
     * processed.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Cheap unlocked check first: busy, stopped or paused frames go straight back to the
            // camera.
            if (
                    frameBusy ||
                            cameraInstance.isCameraStopped() ||
                            processingPaused
            ) {
                recycleBuffer(camera, StCameraManager.this, data);
                return;
            }

            // Checked again under the lock, so two callbacks cannot both claim the frame between
            // the check above and setting the flag.
            synchronized (cameraLock) {
                if (frameBusy) {
                    return;
                }

                // The start of the operations
                frameBusy = true;
            }

            // Authentication runs only when it is requested, supported and the camera is zoomed
            // in; every other case does a content read through FrameProcessingTask.
            if (authScanning && authSupported && !zoomedOut) {
                final long startTime = System.currentTimeMillis();
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long threadStart = System.currentTimeMillis();

                        Logger.d("in runnable " + threadStart);

                        // The camera may have stopped while the thread was starting; the buffer is
                        // then released the same way recycleBuffer does, without processing.
                        synchronized (cameraLock) {
                            // If the camera is stopped, just return the frame to be recycled
                            if (cameraInstance.isCameraStopped()) {
                                camera.addCallbackBuffer(data);
                                frameBusy = false;
                                return;
                            }
                        }

                        CodeData2D verifiedData;

                        // okHistory is an 8-bit shift register with one bit per auth frame, newest
                        // in bit 0. Shifting in a 0 here and adding 1 for OK below keeps the last
                        // eight outcomes. For example, 00010111 becomes 00101110, and an OK frame
                        // then makes it 00101111, five OKs.
                        okHistory = (okHistory << 1) & 0xff;

                        // Drops the oldest entry so the deque holds at most eight once this
                        // frame's entry is added, matching the eight bits of okHistory.
                        if (recentResults.size() >= 8) {
                            recentResults.poll();
                        }

                        // grayBuffer now fills up with the desired data
                        Logger.d("time before grayscale " + (System.currentTimeMillis() - threadStart));
                        // Fills grayBuffer at full size and scaledBuffer at 1/scaleStep per side;
                        // verifyScan below reads both.
                        jniInterfacer.scaleAndExtractFromArray(data, frameWidth, frameHeight, scaleStep, grayBuffer, scaledBuffer);
                        Logger.d("time before verification " + (System.currentTimeMillis() - threadStart));
                        synchronized (cameraLock) {
                            verifiedData = localProcessing.verifyScan(grayBuffer, frameWidth, frameHeight, scaledBuffer, scaleStep, returnAngleInfo, qaMode);
                        }
                        Logger.d("time after verification " + (System.currentTimeMillis() - threadStart));

                        // Override state change for CodeData perceived from the user's POV
                        if (verifiedData.getOrigin() == CodeOrigin.PROOFSHEET && cropType == CropType.FP) {
                            // A proof-sheet code under the FP crop type is shown as
                            // NOT_PROPRIETARY, which sends it down the pause-and-complete branch
                            // of the switch below.
                            verifiedData.setState(CodeState.NOT_PROPRIETARY);
                        }

                        if (verifiedData.getState() != CodeState.OK) {
                            // Non-OK frames still take a slot, as an empty placeholder, so the
                            // deque advances by one entry for them as well.
                            recentResults.add(new CodeData2D());
                        }

                        // Estimate angle
                        if (returnAngleInfo &&
                                verifiedData.getBarcodeFormat() == BarcodeFormatST.QR_CODE &&
                                verifiedData.getState() != CodeState.UNREADABLE &&
                                verifiedData.getState() != CodeState.NO_AUTH &&
                                verifiedData.getState() != CodeState.NOT_PROPRIETARY &&
                                verifiedData.getState() != CodeState.NOT_PARAMETRIZED) {
                            // The angle is computed only for QR codes in states other than the
                            // four excluded ones. It uses the decoded message, corners, width and
                            // encoded cell size, together with the frame size.
                            verifiedData.setAngleInfo(
                                    poseEstimator.computeAngle(
                                            verifiedData.getMessage(),
                                            verifiedData.getCorners(),
                                            verifiedData.getWidth(),
                                            verifiedData.getEncodedParams().getCellSizeInPixels(),
                                            frameWidth,
                                            frameHeight
                                    )
                            );
                        }

                        final long currentTime;
                        final long millisSinceLastFrame;
                        // Flag for resetting after the camera start/stop
                        final boolean wasTimingReset;

                        // The gap between this frame and the previous timing step is measured
                        // under the lock, because restartProcessing writes the same fields.
                        // wasTimingReset keeps the flag's value from before it is cleared.
                        synchronized (cameraLock) {
                            wasTimingReset = resetTiming;

                            currentTime = System.currentTimeMillis();

                            millisSinceLastFrame = currentTime - lastFrameTimeMillis;

                            // The loop ends and the timing starts again
                            lastFrameTimeMillis = System.currentTimeMillis();

                            if (resetTiming) {
                                resetTiming = false;
                            }
                        }

                        CaptureQualityManager.QualityProcessData qualityResult = null;

                        // Until the quality manager is set up, it only collects BLURRY, GLARE and
                        // OK frames, skipping the first frame after a restart. Once it is set up,
                        // every frame goes to treatResult, which may return null.
                        if (!qualityManager.isSetup()) {
                            if (
                                    !wasTimingReset &&
                                            (verifiedData.getState() == CodeState.BLURRY
                                                    || verifiedData.getState() == CodeState.GLARE
                                                    || verifiedData.getState() == CodeState.OK)
                            ) {
                                // The first frame after a reset is not used for the setup
                                qualityManager.addToSetup(System.currentTimeMillis(), millisSinceLastFrame, verifiedData);
                            }
                        } else {
                            qualityResult = qualityManager.treatResult(verifiedData, System.currentTimeMillis(), millisSinceLastFrame);

                            // If this returned a status update of any kind we will give it to the user without any updates
                            if (qualityResult != null) {
                                // Any quality event other than NONE ends the scan at once, OK or
                                // not. The current best candidate gets its crop, processing
                                // pauses, and the frame's own data is sent as BLOCKED with the
                                // quality data carrying that candidate. The buffer is recycled
                                // here because the switch below is skipped.
                                if (qualityResult.getCaptureQualityEvent() != CaptureQualityEvent.NONE) {
                                    // We jump out both OK or NO_OK
                                    final CodeData2D currentBestCandidate = qualityResult.getCurrentBestData();

                                    if (currentBestCandidate != null) {
                                        final CropResult cropResult;
                                        synchronized (cameraLock) {
                                            cropResult = localProcessing.getCrop(currentBestCandidate, cropType, qaMode);
                                        }
                                        if (cropResult != null) {
                                            currentBestCandidate.setCropResult(cropResult);
                                        }
                                    }

                                    // Stop processing both for OK and NO OK
                                    pauseProcessing();
                                    sendResult(
                                            ScanningContext.AUTH,
                                            ProcessingStatus.BLOCKED,
                                            verifiedData,
                                            qualityResult
                                    );
                                    recycleBuffer(camera, StCameraManager.this, data);
                                    return;
                                }
                            }
                        }
                        switch (verifiedData.getState()) {
                            case OK:
                                Logger.d("Blur: " + verifiedData.getBlurScore());

                                okHistory++;
                                recentResults.add(verifiedData);

                                // we check if we have at least 4 OK scans among the recent ones
                                Logger.d("time before OK read " + (System.currentTimeMillis() - threadStart));
                                // Four or more OK frames among the last eight complete the scan.
                                // The deque is drained, keeping the entry with the highest blur
                                // score, with ties keeping the earlier one, so the next scan
                                // starts with an empty deque.
                                if (Integer.bitCount(okHistory) >= 4) {
                                    final ArrayDeque<CodeData2D> verified = recentResults;
                                    CodeData2D bestCandidate = new CodeData2D();

                                    while (!verified.isEmpty()) {
                                        CodeData2D candidate = verified.poll();
                                        if (bestCandidate.getBlurScore() < candidate.getBlurScore()) {
                                            bestCandidate = candidate;
                                        }
                                    }

                                    final CropResult cropResult;
                                    // Get the CropResult
                                    synchronized (cameraLock) {
                                        cropResult = localProcessing.getCrop(bestCandidate, cropType, qaMode);
                                    }

                                    // Only a non-null crop pauses processing and sends COMPLETED.
                                    // Without one, nothing is sent for this frame, yet the history
                                    // and quality manager are still reset below, so the count
                                    // starts over.
                                    if (cropResult != null) {
                                        bestCandidate.setCropResult(cropResult);

                                        pauseProcessing();

                                        // treatResult did not run because setup is still under
                                        // way, or it returned null; a NONE result with both
                                        // percentages at 100 is built then.
                                        if (qualityResult == null) {
                                            // Just give the full complete status
                                            qualityResult = new CaptureQualityManager.QualityProcessData(
                                                    CaptureQualityEvent.NONE,
                                                    bestCandidate,
                                                    100.0f,
                                                    100.0f
                                            );
                                        }

                                        // A fresh QualityProcessData keeps the event and
                                        // percentages but carries the chosen best candidate in
                                        // place of the one the quality manager tracked.
                                        final CaptureQualityManager.QualityProcessData qualityNewResult = new CaptureQualityManager.QualityProcessData(
                                                qualityResult.getCaptureQualityEvent(),
                                                bestCandidate,
                                                qualityResult.getTimeoutPercent(),
                                                qualityResult.getTimeoutReadFramesPercent()
                                        );

                                        // The current frame's data goes out as the code data,
                                        // while the best candidate and its crop travel in the
                                        // quality data.
                                        sendResult(
                                                ScanningContext.AUTH,
                                                ProcessingStatus.COMPLETED,
                                                verifiedData,
                                                qualityNewResult
                                        );
                                    }

                                    // Reset the occurrences for the next scan
                                    okHistory = 0;
                                    // The bit history is cleared together with the quality
                                    // manager; the deque is already empty from the draining loop.
                                    qualityManager.reset();
                                } else {
                                    // Fewer than four OKs so far: the frame is reported as in
                                    // progress with whatever quality data exists.
                                    sendResult(
                                            ScanningContext.AUTH,
                                            ProcessingStatus.IN_PROGRESS,
                                            verifiedData,
                                            qualityResult
                                    );
                                }
                                break;
                            case BLURRY:
                                sendResult(
                                        ScanningContext.AUTH,
                                        ProcessingStatus.IN_PROGRESS,
                                        verifiedData,
                                        qualityResult
                                );
                                break;
                            // A code that failed authentication ends the scan; the quality manager
                            // is reset so a later scan starts its setup afresh.
                            case NOT_PROPRIETARY:
                            case NO_AUTH:
                                // Stop if it did not pass the auth
                                pauseProcessing();
                                qualityManager.reset();
                                sendResult(
                                        ScanningContext.AUTH,
                                        ProcessingStatus.COMPLETED,
                                        verifiedData,
                                        qualityResult
                                );
                                break;
                            // These states keep scanning: each is reported as IN_PROGRESS and
                            // processing continues with the next frame.
                            case UNREADABLE:
                            case TOO_SMALL:
                            case TOO_BIG:
                            case FP_NOT_IN_FRAME: // go and post as IN PROGRESS
                            case NOT_PARAMETRIZED:
                            case GLARE: // keep processing
                                sendResult(
                                        ScanningContext.AUTH,
                                        ProcessingStatus.IN_PROGRESS,
                                        verifiedData,
                                        qualityResult
                                );
                                break;
                        }
                        // Reached after every branch of the switch; the early return above
                        // recycles on its own.
                        recycleBuffer(camera, StCameraManager.this, data);
                    }
                }, "ProcessingThread");

                thread.start();
            } else {
                // The flag is read once here, so the task keeps the value in force when the frame
                // arrived.
                final boolean contentRequired = requireDetailedContent;
                new Thread(new FrameProcessingTask(StCameraManager.this, data, contentRequired, camera)).start();
            }
        }
    };

    /**
     * Called once the camera has chosen its processing size. It sets the size and displayScale
     * before calling setScalingFactor, which uses both, and ends by unpausing processing.
     */
    public final CameraInstance.CameraInstanceListener cameraListener = new CameraInstance.CameraInstanceListener() {
        @Override
        public void onProcessingImageSizeReady(
                Size processingImageSize,
                float previewScale,
                int currentZoom
        ) {
            frameWidth = processingImageSize.getWidth();
            frameHeight = processingImageSize.getHeight();

            // The buffer is allocated again only when a configuration needs a larger size than
            // the current buffer holds.
            if (grayBuffer == null || grayBuffer.length < frameWidth * frameHeight) {
                grayBuffer = new byte[frameWidth * frameHeight];
            }

            displayScale = previewScale;

            // Full scale, 100, sizes scaledBuffer from the new frame size and displayScale;
            // setScalingFactor shows the numbers.
            setScalingFactor(100);

            // Zoomed out, the camera keeps no zoom; the current zoom is applied only when zoomed
            // in.
            if (!zoomedOut) {
                cameraInstance.setZoom(currentZoom);
            }


            cameraInstance.setTorchOnOff(torchOn);

            // Unpauses and marks the timing reset, so the first auth frame after configuration is
            // not used for quality setup.
            restartProcessing();

            // Minimum capture resolution converted from inches to centimeters, relative to the frame height
            final float minResolutionRatio = modelSettings.getMinCaptureRes() / 2.54F / frameHeight;

            // The first argument equals minResolutionRatio. The third is ((0.1+r)/1.11 - r)*(2/r)
            // + 1, with r that ratio. For minCaptureRes 25.4 and frameHeight 1000, r = 0.01, and
            // the third value is about (0.0991 - 0.01) * 200 + 1 = 18.82.
            managerCallback.onConfigurationDone(
                    modelSettings.getMinCaptureRes() / 2.54F / frameHeight,
                    previewScale,
                    ((0.1F + minResolutionRatio) / 1.11F - minResolutionRatio) * (2.0F / minResolutionRatio) + 1.0F
            );
        }
    };

    /**
     * Picks the processor for the expected format, passing matchers only when non-null. A format
     * outside the three cases throws IllegalArgumentException, and a null format throws
     * NullPointerException from the switch.
     */
    public static TwoDCodeProcessor createProcessor(
            ExpectedCodeFormat expectedFormat,
            List matchers
    ) {
        switch (expectedFormat) {
            case QR_CODE:
                return matchers == null ?
                        new QrProcessor() :
                        new QrProcessor(matchers);
            case DATAMATRIX:
                return matchers == null ?
                        new DMProcessor() :
                        new DMProcessor(matchers);
            case QR_AND_DATAMATRIX:
                return matchers == null ?
                        new TwoDCodeProcessor() :
                        new TwoDCodeProcessor(matchers);
            default:
                throw new IllegalArgumentException(
                        "The provided expected format: " + expectedFormat + " is not supported"
                );
        }
    }

    // Wraps the processing result and posts it to the result handler
    public final void sendResult(
            ScanningContext scanningContext,
            ProcessingStatus processingStatus,
            CodeData2D codeData,
            CaptureQualityManager.QualityProcessData qualityData
    ) {
        // Runs on the processing thread. The message is taken from the shared pool and queued on
        // resultHandler, so the receiving side sees results in the order they were queued.
        FrameData frameData = new FrameData(scanningContext, processingStatus, codeData, qualityData);
        Message message = Message.obtain();
        message.obj = frameData;
        resultHandler.sendMessage(message);
    }

    /* ************************************************************************** */
    /**
     * **********************Public methods for the manager**********************
     */
    /* ************************************************************************** */

    @Override
    public void doAutoFocus(
            final float cameraViewWidth,
            final float cameraViewHeight,
            int focusTapX,
            int focusTapY
    ) {
        this.cameraInstance.doAutoFocus(cameraViewWidth, cameraViewHeight, focusTapX, focusTapY);
    }

    // Method which triggers the animation for zooming in to the regular level
    @Override
    public void doZoomIn(final Handler zoomInHandler) {
        // Only a zoomed-out manager starts the smooth zoom. The flag flips under the lock, so
        // frames seen afterwards take the zoomed-in paths.
        synchronized (cameraLock) {
            if (zoomedOut) {
                zoomedOut = false;
                this.cameraInstance.doSmoothZoomIn(zoomInHandler);
            }
        }
    }

    public CameraInstance getCameraInstance() {
        return cameraInstance;
    }

    @Override
    public <T extends View> T getPreviewView() {
        //noinspection unchecked
        return (T) this.previewSurface;
    }

    public SurfaceView getSurfaceView() {
        return previewSurface;
    }

    @Override
    public boolean isZoomedOut() {
        // Read under cameraLock so a value written by another thread is seen.
        synchronized (cameraLock) {
            return zoomedOut;
        }
    }

    @Override
    public void manageCamResult(Message msg) {
        // The message has to come from sendResult, whose obj is a FrameData; the result is handed
        // to the activity callback on the thread that handles the message.
        FrameData frameData = (FrameData) msg.obj;
        this.managerCallback.onCameraResult(frameData);
    }

    /* ************************************************************************** */
    /**
     * **********************Logic for the manager**********************
     */
    /* ************************************************************************** */

    @Override
    public void pauseProcessing() {
        synchronized (cameraLock) {
            this.processingPaused = true;
        }
    }

    @Override
    public void releaseCamera() {
        // Pausing first makes incoming frames go straight back to the camera before the quality
        // state is reset and the camera is released.
        pauseProcessing();

        qualityManager.reset();

        cameraInstance.releaseCamera();
    }

    @Override
    public void resetAuthParams() {
        synchronized (cameraLock) {
            // We reset the blur threshold of the quality manager, and recreate the local processing without any server provided params
            qualityManager.setBlurThreshold(modelSettings.getQrBlurThresh());
            // The new instance uses only model-settings values, dropping server parameters and any
            // RnD overrides. Swapping under the lock waits for any processing call already in
            // progress.
            localProcessing = new LocalProcessing(
                    modelSettings.getMinCaptureRes(),
                    modelSettings.getMaxCaptureRes(),
                    modelSettings.getQrBlurThresh(),
                    modelSettings.getMarkerBlurThresh(),
                    createProcessor(expectedCodeFormat, matchers)
            );
        }
    }

    @Override
    public void resetZoom() {
        synchronized (cameraLock) {
            // Drops the camera zoom and marks the manager zoomed out, so content reads use the
            // full-size frame and the auth path is skipped.
            cameraInstance.setNoZoom();
            zoomedOut = true;
        }
    }

    @Override
    public void restartProcessing() {
        synchronized (cameraLock) {
            this.processingPaused = false;
            // Starting the timing now makes the first gap run from the restart, not from the last
            // frame before the pause.
            this.lastFrameTimeMillis = System.currentTimeMillis();
            // set the reset timing, to ensure that the first frame passed will not get into the condition for initializing setup
            this.resetTiming = true;
        }
    }

    /**
     * Sets the blur threshold and the server provided parameters.
     *
     * @param codeData is the CodeData object from which the parameters are extracted
     */
    @Override
    public void setAuthParams(CodeData codeData) {
        synchronized (cameraLock) {
            // The server bias shifts the model QR threshold; for example, 50 with a bias of -5
            // gives 45. The same value goes to the quality manager and to both processor
            // thresholds.
            final int newBlurThreshold = modelSettings.getQrBlurThresh() + codeData.getBlurThresholdBias();
            // setting the blur for the manager
            qualityManager.setBlurThreshold(newBlurThreshold);

            // Setting the parameters for the 2d code processor
            localProcessing.setQrBlurThreshold(newBlurThreshold);
            localProcessing.setMarkersBlurThreshold(newBlurThreshold);
            localProcessing.setServerProvidedParams(codeData);
        }
    }

    @Override
    public void setAuthScanning(boolean shouldAuthScan) {
        synchronized (cameraLock) {
            this.authScanning = shouldAuthScan;
            if (!shouldAuthScan) {
                // Leaving auth mode drops the quality manager's collected state, so a later auth
                // scan starts its setup again.
                qualityManager.reset();
            }
        }
    }

    /*
        When you need to turn on/off the torch
     */
    @Override
    public void setCameraTorchModeOnOff(boolean torchOn) {
        // Only the camera changes; the torchOn field, which the listener applies on
        // reconfiguration, keeps its value.
        cameraInstance.setTorchOnOff(torchOn);
    }

    @Override
    public void setScalingFactor(int scalingFactor) {
        synchronized (cameraLock) {
            /*
                buffer - scaled array for manipulation. Because zxing and our marker detection operate on
                regular camera preview size, it is important to scale the gray_buffer to a lower small array.
            */
            if (scalingFactor < 100) {
                final double scaleFactor = frameHeight * 0.6 / 108.0;
                scaleStep = (int) (scaleFactor * (scalingFactor / 100.0));
                int scaledWidth = frameWidth / scaleStep;
                int scaledHeight = frameHeight / scaleStep;
                scaledBuffer = new byte[scaledWidth * scaledHeight];
            }

            // Final step size: with scalingFactor 100 or more it is
            // 0.6*frameHeight*(displayScale/4)/108, truncated. For example, frameHeight 1080 and
            // displayScale 4 give 6, so a 1920x1080 frame scales to 320x180 and scaledBuffer gets
            // 57600 bytes. A smaller factor multiplies the step by scalingFactor/100. The result
            // must be at least 1, since it divides the frame sides next; with frameHeight 1080 at
            // full scale, that needs displayScale of about 0.67 or more.
            scaleStep = scalingFactor < 100 ?
                    (int) (0.6 * frameHeight / 108 * (scalingFactor / 100.0) * displayScale / 4.0) :
                    (int) (0.6 * frameHeight * (displayScale / 4.0) / 108);

            int scaledWidth = frameWidth / scaleStep;
            int scaledHeight = frameHeight / scaleStep;
            scaledBuffer = new byte[scaledWidth * scaledHeight];
        }
    }

    @Override
    public void startCamera() {
        // Processing is unpaused and timing reset before the camera starts, so the first delivered
        // frames are accepted.
        restartProcessing();
        cameraInstance.startCamera();
    }

    @Override
    public boolean checkCodePositioning(CodeData2D data) {
        // Getting the bounding box of the code corners
        FPoint[] corners = data.getCorners();

        // Bounding box of the corners, with coordinates truncated to int; the first corner
        // replaces each sentinel.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (FPoint point : corners) {
            if (point.getX() < minX) {
                minX = (int) point.getX();
            }
            if (point.getY() < minY) {
                minY = (int) point.getY();
            }
            if (point.getX() > maxX) {
                maxX = (int) point.getX();
            }
            if (point.getY() > maxY) {
                maxY = (int) point.getY();
            }
        }

        ROI qrBounding = new ROI(minX, minY, maxX - minX, maxY - minY);
        /*
            now getting the center of the ROI
         */
        int qrCenterX = qrBounding.getX() + qrBounding.getWidth() / 2;
        int qrCenterY = qrBounding.getY() + qrBounding.getHeight() / 2;
        /*
            the code is accepted as positioned in the center when its center lies
            within a given distance of the frame center
         */
        int radius = frameWidth / 6;

        int requiredCenterX = frameWidth / 2;
        int requiredCenterY = frameHeight / 2;

        // Each axis is tested separately against the same radius, so the accepted area is a square
        // around the frame center. For 1920x1080 the radius is 320; corners spanning (800,400) to
        // (1000,600) give center (900,500), offsets 60 and 40, so the code counts as centered.
        return (Math.abs(qrCenterX - requiredCenterX) < radius
                && Math.abs(qrCenterY - requiredCenterY) < radius
        );
    }
}
