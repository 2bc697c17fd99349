/*
 * Drives a Camera2 preview for scanning 2D codes, routing each camera frame either through an
 * in-place authentication pipeline or through a FrameProcessingTask, and posting outcomes to the
 * manager callback through a message handler. Camera2Instance reports sizes, lens coefficients and
 * images through the listener built in the constructor, and those callbacks fill the frame
 * buffers, scaling factor and pose estimator that later frames rely on. frameLock guards the state
 * shared between camera callbacks, the three-thread executor and the public control methods: pause
 * flag, in-flight flag, restart marker, zoom and the LocalProcessing instance. Processing only
 * runs after onProcessingImageSizeReady has sized the buffers and called restartProcessing, and it
 * stops when a final result pauses it or releaseCamera shuts the executor down.
 */
package com.melletra.mobile.android_sdk.camera;

import android.app.Activity;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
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
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager.QualityProcessData;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StCamera2Manager extends MelleTraCameraManager implements CameraManager {

    public final Camera2Instance camera2Instance;

    public final ProcessHandler frameHandler;

    public final MelleTraCameraManager.ManagerCallback managerCallback;

    public final Camera2Instance.Camera2InstanceListener cameraListener;

    public final ModelSettingsManager modelSettings;

    public final AutoFitTextureView previewView;

    public LocalProcessing localProcessing;

    /**
     * Set under frameLock when a frame is admitted and cleared by releaseImage, so at most one
     * frame is admitted until releaseImage runs; later frames are closed unprocessed meanwhile.
     */
    public boolean imageInFlight;

    /**
     * When true, incoming frames are closed without processing; set by pauseProcessing after a
     * final result and cleared by restartProcessing.
     */
    public boolean paused = false;

    public int frameWidth;

    public int frameHeight;

    /**
     * Full-resolution single-channel frame of frameWidth * frameHeight bytes, allocated once and
     * overwritten for each auth frame.
     */
    public byte[] frameBuffer;

    public boolean qaMode = false;
    public CropType cropType = CropType.FP;

    public int scalingFactor;

    /**
     * Downscaled copy of the frame, reallocated by setScalingFactor to (frameWidth /
     * scalingFactor) * (frameHeight / scalingFactor) bytes.
     */
    public byte[] scaledBuffer;

    public float previewScale;

    /**
     * Time of the last processed auth frame or restart, used to give the quality manager the gap
     * in milliseconds between frames.
     */
    public long lastFrameTime;

    /**
     * Set by restartProcessing so that the first auth frame afterwards is not fed into the quality
     * manager's setup, since its time gap includes the paused period.
     */
    public boolean justRestarted;

    public final CaptureQualityManager qualityManager;
    public boolean zoomedOut;

    /**
     * Sliding window of the last eight auth frames, one bit per frame with bit 0 for the newest; a
     * set bit means that frame was OK.
     */
    public int recentOkBits = 0x000;

    /**
     * Holds at most eight entries, one per frame; frames that are not OK add an empty CodeData2D
     * placeholder so the deque stays aligned with recentOkBits.
     */
    public final ArrayDeque<CodeData2D> recentResults = new ArrayDeque<>();

    public boolean authScanning = false;
    public CameraPoseEstimator poseEstimator;
    public final boolean authSupported;
    public final boolean detailedContent;
    public final boolean returnAngleInfo;
    public final List matchers;
    public final ExpectedCodeFormat expectedFormat;

    public ExecutorService executor;

    public final JniInterfacer jniInterfacer = new JniInterfacer();

    /**
     * Static, so the lock is shared by every instance of this class, not only by the threads of
     * one manager.
     */
    public static final Object frameLock = new Object();

    /**
     * Merges model settings with the optional R&D overrides, builds the processing and quality
     * objects, defines the camera listener and configures the camera instance.
     */
    public StCamera2Manager(MelleTraCameraManager.Builder builder) {

        frameHandler = new ProcessHandler<>(this);
        Activity activity = builder.activity;
        managerCallback = builder.managerCallback;
        previewView = new AutoFitTextureView(activity);
        modelSettings = builder.modelSettings;
        authSupported = modelSettings.getAuthSupportMode() != AuthSupportMode.NONE;
        zoomedOut = builder.scanEngineParams.getCameraConfig().startZoomedOut();
        ManagerConfig managerConfig = builder.scanEngineParams.getManagerConfig();
        detailedContent = managerConfig.requireDetailedContent();
        returnAngleInfo = managerConfig.returnAngleInfo();
        matchers = managerConfig.getMatchers();
        expectedFormat = managerConfig.getExpectedCodeFormat();
        float minCaptureResolution = modelSettings.getMinCaptureRes();
        float maxCaptureResolution = modelSettings.getMaxCaptureRes();
        int markersBlurThreshold = modelSettings.getQrBlurThresh();
        int forgeryMarkerThreshold = modelSettings.getMarkerBlurThresh();
        int qualityManagerTimeout = 5;
        int qualityThresholdMargin = 20;
        // R&D values override model settings only when non-zero, so zero means keep the model
        // value; the quality timeout and lower margin are taken as given with no zero check.
        if(managerConfig instanceof  ManagerConfigRnD) {
            ManagerConfigRnD managerConfigRnD = (ManagerConfigRnD) managerConfig;
            qaMode = managerConfigRnD.isQa();
            cropType = managerConfigRnD.getCropType();
            int blurThreshold1 = managerConfigRnD.getQrBlurThreshold();
            int blurThreshold2 = managerConfigRnD.getQrBlurThreshold();
            float rndMinCaptureRes = managerConfigRnD.getMinCaptureResolution();
            float rndMaxCaptureRes = managerConfigRnD.getMaxCaptureResolution();

            markersBlurThreshold = (blurThreshold1 != 0) ? blurThreshold1 : markersBlurThreshold;
            forgeryMarkerThreshold = (blurThreshold2 != 0) ? blurThreshold2 : forgeryMarkerThreshold;
            minCaptureResolution = (rndMinCaptureRes != 0) ? rndMinCaptureRes : minCaptureResolution;
            maxCaptureResolution = (rndMaxCaptureRes != 0) ? rndMaxCaptureRes : maxCaptureResolution;
            qualityManagerTimeout = managerConfigRnD.getQualityTimeout();
            qualityThresholdMargin = managerConfigRnD.getQualityLowerMargin();
        }

        // The processor is chosen by the expected code format, so an unsupported format makes the
        // constructor throw before any camera is built.
        localProcessing = new LocalProcessing(minCaptureResolution,
                maxCaptureResolution,
                markersBlurThreshold,
                forgeryMarkerThreshold, createProcessor(expectedFormat, matchers));
        qualityManager = new CaptureQualityManager(markersBlurThreshold, qualityManagerTimeout, qualityThresholdMargin);
        cameraListener = new Camera2Instance.Camera2InstanceListener() {

            @Override
            public void onImageAvailable(final Image image, final CaptureResult captureResult) {


                // The admission check and setting the in-flight flag happen in one locked block so
                // two callbacks cannot both admit a frame.
                boolean renderFrame;
                synchronized (frameLock) {
                    renderFrame = !imageInFlight && !paused;
                    if (renderFrame) {
                        imageInFlight = true;
                    }
                }
                if (renderFrame) {
                    // The auth pipeline runs only while auth scanning is on, the model supports
                    // authentication and the camera has been zoomed in; otherwise the frame goes
                    // to the general task.
                    if (authScanning && authSupported && !zoomedOut) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                long time = System.currentTimeMillis();
                                Logger.d("in runnable " + String.valueOf(time));
                                CodeData2D stStarPointResult = null;
                                // Shifting and masking to eight bits drops the oldest frame and
                                // leaves bit 0 clear for this frame; the OK case later sets it
                                // with recentOkBits++.
                                recentOkBits = (recentOkBits << 1) & 0xff;

                                // Removing the oldest entry before this frame adds one keeps the
                                // deque at eight entries, matching the eight-bit window.
                                if (recentResults.size() >= 8) {
                                    recentResults.poll();
                                }
                                Logger.d("time before grayscale " + String.valueOf(System.currentTimeMillis() - time));
                                // Fills frameBuffer from the first image plane, whose row stride
                                // can exceed the width, and fills scaledBuffer reduced by
                                // scalingFactor.
                                jniInterfacer.scaleAndExtractFromBuffer(
                                        image.getPlanes()[0].getBuffer(),
                                        frameWidth,
                                        frameHeight,
                                        image.getPlanes()[0].getRowStride(),
                                        scalingFactor,
                                        frameBuffer,
                                        scaledBuffer
                                );
                                Logger.d("time before verification " + String.valueOf(System.currentTimeMillis() - time));
                                // Verification reads localProcessing under the lock, so
                                // setAuthParams and resetAuthParams cannot swap or retune it
                                // mid-scan.
                                synchronized (frameLock) {
                                    stStarPointResult = localProcessing.verifyScan(frameBuffer, frameWidth, frameHeight, scaledBuffer, scalingFactor, returnAngleInfo, qaMode);
                                }
                                Logger.d("time after verification " + String.valueOf(System.currentTimeMillis() - time));
                                // A proofsheet code under the FP crop type is reclassified as
                                // NOT_PROPRIETARY, which the switch below treats as a final result
                                // that pauses processing.
                                if (stStarPointResult.getOrigin() == CodeOrigin.PROOFSHEET && cropType == CropType.FP) {
                                    stStarPointResult.setState(CodeState.NOT_PROPRIETARY);
                                }
                                if (stStarPointResult.getState() != CodeState.OK) {
                                    recentResults.add(new CodeData2D());
                                }
                                // Angle info needs a decoded QR code with encoded parameters, so
                                // it is skipped for states where decoding or parametrisation did
                                // not succeed.
                                if (returnAngleInfo && stStarPointResult.getBarcodeFormat() == BarcodeFormatST.QR_CODE) {
                                    if (stStarPointResult.getState() != CodeState.UNREADABLE &&
                                            stStarPointResult.getState() != CodeState.NO_AUTH &&
                                            stStarPointResult.getState() != CodeState.NOT_PROPRIETARY &&
                                            stStarPointResult.getState() != CodeState.NOT_PARAMETRIZED) {
                                        stStarPointResult.setAngleInfo(poseEstimator.computeAngle(stStarPointResult.getMessage(),
                                                stStarPointResult.getCorners(), stStarPointResult.getWidth(),
                                                stStarPointResult.getEncodedParams().getCellSizeInPixels(), frameWidth, frameHeight));
                                    }
                                }

                                QualityProcessData processData = null;
                                // This local shadows the field, capturing its value and clearing
                                // the field in the same locked block, so only one frame sees the
                                // restart marker.
                                boolean justRestarted = false;
                                long diff;
                                synchronized (frameLock) {
                                    justRestarted = StCamera2Manager.this.justRestarted;
                                    long time1 = System.currentTimeMillis();
                                    // For example a restart at 1000 ms and a frame finishing at
                                    // 1080 ms give diff = 80.
                                    diff = time1 - lastFrameTime;
                                    lastFrameTime = System.currentTimeMillis();
                                    if(StCamera2Manager.this.justRestarted) StCamera2Manager.this.justRestarted = false;
                                }

                                // Once the quality manager has finished its setup it judges every
                                // frame; before that, frames that are BLURRY, GLARE or OK (except
                                // the first after a restart) are fed to its setup instead.
                                if(qualityManager.isSetup()) {
                                    processData = qualityManager.treatResult(stStarPointResult, System.currentTimeMillis(), diff);
                                    // A quality event ends the scan early: the best frame so far
                                    // gets a crop if one can be made, processing pauses, the
                                    // manager resets and a BLOCKED result is sent.
                                    if(processData != null && processData.getCaptureQualityEvent() != CaptureQualityEvent.NONE) {
                                       CodeData2D bestData = processData.getCurrentBestData();
                                       if(bestData != null) {
                                           CropResult croppedImage;
                                           synchronized (frameLock) {
                                               croppedImage = localProcessing.getCrop(bestData, cropType, qaMode);
                                           }
                                           if (croppedImage != null) {
                                              bestData.setCropResult(croppedImage);
                                           }
                                       }
                                        pauseProcessing();
                                        qualityManager.reset();
                                        sendFrameResult(ScanningContext.AUTH,
                                                ProcessingStatus.BLOCKED, stStarPointResult, processData);
                                        releaseImage(image);
                                        return;
                                    }
                                } else if((!justRestarted) && (stStarPointResult.getState() == CodeState.BLURRY ||
                                        stStarPointResult.getState() == CodeState.GLARE ||
                                        stStarPointResult.getState() == CodeState.OK)) {

                                    Log.d("camMan", "diff" + diff);
                                    qualityManager.addToSetup(System.currentTimeMillis(), diff, stStarPointResult);
                                }

                                // Each branch releases the image before returning so the in-flight
                                // flag is cleared and the next frame can be admitted; states
                                // outside the listed cases only release the image and send
                                // nothing.
                                switch (stStarPointResult.getState()) {
                                    case UNREADABLE:
                                    case GLARE:
                                    case TOO_SMALL:
                                    case TOO_BIG:
                                    case FP_NOT_IN_FRAME:
                                    case NOT_PARAMETRIZED:
                                        sendFrameResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, stStarPointResult, processData);
                                        releaseImage(image);
                                        return;

                                    // These states are final: processing pauses and a COMPLETED
                                    // result is sent, so no more frames run until
                                    // restartProcessing.
                                    case NOT_PROPRIETARY:
                                    case NO_AUTH:
                                        pauseProcessing();
                                        qualityManager.reset();
                                        sendFrameResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, stStarPointResult, processData);
                                        releaseImage(image);
                                        return;
                                    case BLURRY:
                                        Log.d("camMan", " blur " + stStarPointResult.getBlurScore());
                                        sendFrameResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, stStarPointResult, processData);
                                        releaseImage(image);
                                        return;
                                    case OK:
                                        Logger.d("Blur: " + stStarPointResult.getBlurScore());
                                        recentOkBits++;
                                        recentResults.add(stStarPointResult);
                                        Logger.d("time before OK read " + String.valueOf(System.currentTimeMillis() - time));
                                        // A result is produced once at least four of the last
                                        // eight frames were OK; for example OK, blurry, OK, OK,
                                        // glare, OK gives four set bits and triggers it.
                                        if (Integer.bitCount(recentOkBits) >= 4) {
                                            // This is the same deque as recentResults, not a copy,
                                            // so draining it empties the window for the next
                                            // round.
                                            ArrayDeque<CodeData2D> processedResults = recentResults;
                                            CodeData2D result = new CodeData2D();
                                            while (!processedResults.isEmpty()) {
                                                CodeData2D dataResult = processedResults.poll();
                                                // Keeps the entry with the highest blur score; both
                                                // the starting value and the placeholders are fresh
                                                // CodeData2D objects, so a stored result wins only
                                                // by exceeding a fresh object's score.
                                                if (result.getBlurScore() < dataResult.getBlurScore()) {
                                                    result = dataResult;
                                                }
                                            }
                                            CropResult croppedImage;
                                            synchronized (frameLock) {
                                                croppedImage = localProcessing.getCrop(result, cropType, qaMode);
                                            }
                                            // With no crop, processing is not paused and no result
                                            // is sent for this frame, yet the window and quality
                                            // manager are still reset below, so collection starts
                                            // over.
                                            if (croppedImage != null) {
                                                result.setCropResult(croppedImage);
                                                pauseProcessing();
                                                // Without quality data the result is wrapped with no
                                                // event and both percentages at 100; otherwise the
                                                // event and percentages are kept and only the best
                                                // data is replaced by the chosen result.
                                                if(processData == null)
                                                    processData = new QualityProcessData(CaptureQualityEvent.NONE, result, 100, 100);
                                                processData = new QualityProcessData(processData.getCaptureQualityEvent(), result,
                                                        processData.getTimeoutPercent(), processData.getTimeoutReadFramesPercent());
                                                sendFrameResult(ScanningContext.AUTH,
                                                        ProcessingStatus.COMPLETED, stStarPointResult, processData);
                                            }

                                            recentOkBits = 0x000;
                                            qualityManager.reset();
                                        } else
                                            sendFrameResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, stStarPointResult, processData);
                                        releaseImage(image);
                                        return;
                                    default:
                                        releaseImage(image);
                                }
                            }
                        });
                    } else {

                        // The general path passes detailedContent and 0 to the task, which
                        // receives this manager to report back through it.
                        executor.execute(new FrameProcessingTask(StCamera2Manager.this,
                                image, detailedContent, 0));
                    }
                } else {
                    // Rejected frames are closed at once so the reader can reuse the buffer;
                    // releaseImage is not used because the in-flight flag belongs to the admitted
                    // frame.
                    image.close();
                }
            }

            @Override
            public void onProcessingImageSizeReady(Size imageSize, float previewScale) {
                Log.d("camMan", "processing image size found");
                // The frame size and frameBuffer are set only on the first report, so later
                // reports keep the original dimensions and buffer.
                if(frameHeight == 0) {

                    frameHeight = imageSize.getHeight();
                    frameWidth = imageSize.getWidth();
                }
                if(frameBuffer == null)
                    frameBuffer = new byte[frameWidth * frameHeight];
                StCamera2Manager.this.previewScale = previewScale;
                // The scaling factor depends on frameHeight and previewScale, so it must be
                // computed after both are set and before restartProcessing admits frames.
                setScalingFactor(100);
                restartProcessing();
            }

            @Override
            public void onPreviewImageSizeReady(Size processingSize, Size previewSize, float angle) {
                float minCaptureRes = modelSettings.getMinCaptureRes();
                float previewRatio = (float) previewSize.getWidth() / previewSize.getHeight();
                float processingRatio = (float) processingSize.getWidth() / processingSize.getHeight();
                // minimum capture resolution divided by 2.54, corrected for the aspect ratio mismatch, relative to the preview height
                float resolution = minCaptureRes / 2.54F * (previewRatio < processingRatio ? processingRatio / previewRatio : 1.0F)
                        / previewSize.getHeight();
                // The third argument is the ratio of maximum to minimum capture resolution from
                // the model settings.
                managerCallback.onConfigurationDone(resolution, angle,
                        modelSettings.getMaxCaptureRes() / modelSettings.getMinCaptureRes());
            }

            @Override
            public void onCameraParamsKnown(float[] coefficients) {
                // With no or empty lens coefficients the estimator falls back to its no-argument
                // constructor.
                if(coefficients == null || coefficients.length == 0) {
                    poseEstimator = new CameraPoseEstimator();
                } else {
                    poseEstimator = new CameraPoseEstimator(coefficients);
                }
            }
        };
        Camera2Instance.Builder camera2Builder = new Camera2Instance.Builder(activity, cameraListener, previewView);
        CameraConfig cameraConfig = builder.scanEngineParams.getCameraConfig();
        camera2Builder
                .startZoomedOut(cameraConfig.startZoomedOut())
                .startWithTorchOn(cameraConfig.startWithTorchOn());
        // R&D camera settings take the camera ids and dummy-output choice from the R&D config only
        // when it reports them as set, and fall back to model settings otherwise.
        if(cameraConfig instanceof  CameraConfigRnD) {
            CameraConfigRnD cameraConfigRnD = (CameraConfigRnD) cameraConfig;
            camera2Builder
                    .desiredZoom(cameraConfigRnD.getDesiredZoom())
                    .useDummyOutput(cameraConfigRnD.dummyOutputHasBeenSet() ?
                            cameraConfigRnD.useDummyOutput() :
                            modelSettings.getUsesDummyOutput())
                    .desiredCameraId(cameraConfigRnD.desiredCamHasBeenSet() ? cameraConfigRnD.getDesiredCameraId():modelSettings.getDesiredCameraId())
                    .desiredPhysicalCameraId(cameraConfigRnD.desiredPhysCamHasBeenSet() ? cameraConfigRnD.getDesiredPhysicalCameraId():modelSettings.getDesiredPhysicalCameraId());
        } else {
            camera2Builder
                    .useDummyOutput(modelSettings.getUsesDummyOutput())
                    .desiredCameraId(modelSettings.getDesiredCameraId())
                    .desiredPhysicalCameraId(modelSettings.getDesiredPhysicalCameraId());
        }
        camera2Instance = camera2Builder.build();
        // Three worker threads take frame tasks; startCamera recreates this pool if releaseCamera
        // has shut it down.
        executor = Executors.newFixedThreadPool(3);

    }

    /**
     * A null matcher list selects each processor's no-argument constructor; any format outside the
     * three handled ones throws IllegalArgumentException.
     */
    public static TwoDCodeProcessor createProcessor(ExpectedCodeFormat expectedCodeFormat, List matchers) {
        switch(expectedCodeFormat) {
            case DATAMATRIX:
                if(matchers == null) return new DMProcessor();
                else return new DMProcessor(matchers);
            case QR_CODE:
                if(matchers == null) return new QrProcessor();
                else return new QrProcessor(matchers);
            case QR_AND_DATAMATRIX:
                if(matchers == null) return new TwoDCodeProcessor();
                else return new TwoDCodeProcessor(matchers);
            default:
                throw new IllegalArgumentException("The provided expected format: " + expectedCodeFormat + " is not supported");
        }
    }

    /**
     * Closing and clearing the in-flight flag together is what lets the next frame in; each
     * processing branch must end here or frames stop being admitted.
     */
    public final void releaseImage(Image image) {
        if (image != null) {
            image.close();
        }
        synchronized (frameLock) {
            imageInFlight = false;
        }
    }

    /**
     * Results go through frameHandler as a Message carrying a FrameData, so the worker thread does
     * not call managerCallback directly.
     */
    public final void sendFrameResult(ScanningContext scanningContext, ProcessingStatus processingStatus, CodeData2D data, QualityProcessData processData) {
        FrameData frameData = new FrameData(scanningContext, processingStatus, data, processData);
        Message message = Message.obtain();
        message.obj = frameData;
        frameHandler.sendMessage(message);
    }

    @Override
    public boolean checkCodePositioning(CodeData2D result) {
        FPoint[] corners = result.getCorners();

        // Bounds start at opposite extremes so the first corner always replaces them; coordinates
        // are truncated to int when stored.
        int xMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMin = Integer.MAX_VALUE;
        int yMax = Integer.MIN_VALUE;

        for (FPoint corner : corners) {
            if (corner.getX() < xMin) {
                xMin = (int) corner.getX();
            }
            if (corner.getY() < yMin) {
                yMin = (int) corner.getY();
            }
            if (corner.getX() > xMax) {
                xMax = (int) corner.getX();
            }
            if (corner.getY() > yMax) {
                yMax = (int) corner.getY();
            }
        }

        ROI roi2DCode = new ROI(xMin, yMin, xMax - xMin, yMax - yMin);

        int barcodeCenterX = roi2DCode.getX() + roi2DCode.getWidth() / 2;
        int barcodeCenterY = roi2DCode.getY() + roi2DCode.getHeight() / 2;

        // For a 1920x1080 frame the threshold is 320, so a code centred at (1100, 600) is 140 and
        // 60 pixels off centre and counts as well positioned.
        int imgWidth = frameWidth;
        int imgHeight = frameHeight;
        // the same tolerance (a sixth of the frame width) is applied on both axes
        int threshold = imgWidth / 6;

        if (Math.abs(barcodeCenterX - imgWidth / 2) < threshold &&
                Math.abs(barcodeCenterY - imgHeight / 2) < threshold) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doAutoFocus(float x, float y, int imageWidth, int imageHeight) {
        camera2Instance.doAutoFocus(x, y, imageWidth, imageHeight);
    }

    @Override
    public void doZoomIn(Handler callbackHandler) {
        // Zooming in happens only once while zoomed out, and clears zoomedOut, which is what lets
        // frames enter the auth path.
        synchronized (frameLock) {
            if (zoomedOut) {
                zoomedOut = false;
                camera2Instance.doSmoothZoomIn(callbackHandler);
            }
        }
    }

    public Camera2Instance getCameraInstance() {
        return camera2Instance;
    }

    @Override
    public <T extends View> T getPreviewView() {
        return (T) previewView;
    }

    @Override
    public boolean isZoomedOut() {
        synchronized (frameLock) {
            return zoomedOut;
        }
    }

    @Override
    public void manageCamResult(Message message) {
        // Expects message.obj to be the FrameData placed there by sendFrameResult.
        FrameData frameData = (FrameData) message.obj;
        managerCallback.onCameraResult(frameData);
    }

    @Override
    public void pauseProcessing() {
        synchronized (frameLock) {
            paused = true;
            Log.d("camMan", "processing paused");
        }
    }

    @Override
    public void releaseCamera() {
        // Pausing first stops new frames being admitted before the camera is released and the pool
        // is shut down.
        pauseProcessing();
        qualityManager.reset();
        camera2Instance.releaseCamera();
        executor.shutdown();
        try {
            // Waits up to three seconds for running frame tasks, then interrupts them and waits up
            // to three more.
            if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(3, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt status after forcing the shutdown, so callers can still see
            // the interruption.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void resetAuthParams() {
        // Replacing localProcessing with one built only from model settings discards thresholds
        // and server parameters applied by setAuthParams.
        synchronized (frameLock) {
            qualityManager.setBlurThreshold(modelSettings.getQrBlurThresh());
            localProcessing = new LocalProcessing(modelSettings.getMinCaptureRes(),
                    modelSettings.getMaxCaptureRes(),
                    modelSettings.getQrBlurThresh(),
                    modelSettings.getMarkerBlurThresh(), createProcessor(expectedFormat, matchers));
        }
    }

    @Override
    public void resetZoom() {
        synchronized (frameLock) {
            camera2Instance.setNoZoom();
            // Returning to no zoom sets zoomedOut, so auth frames go to the general task path
            // until doZoomIn runs again.
            zoomedOut = true;
        }
    }

    @Override
    public void restartProcessing() {
        // Resets lastFrameTime so the first frame's gap is measured from the restart, and marks
        // justRestarted so that frame skips quality setup.
        synchronized (frameLock) {
            paused = false;
            lastFrameTime = System.currentTimeMillis();
            justRestarted = true;
            Log.d("camMan", "processing restarted");
        }
    }

    @Override
    public void setAuthParams(CodeData codeData) {
        synchronized (frameLock) {
            int blurThresholdBias = codeData.getBlurThresholdBias();
            // The code data's bias shifts the model threshold; for example a base of 120 with a
            // bias of -20 gives 100, applied to the quality manager and both local thresholds.
            int convertedBlur = modelSettings.getQrBlurThresh() + blurThresholdBias;
            qualityManager.setBlurThreshold(convertedBlur);
            localProcessing.setQrBlurThreshold(convertedBlur);
            localProcessing.setMarkersBlurThreshold(convertedBlur);
            localProcessing.setServerProvidedParams(codeData);
        }
    }

    @Override
    public void setAuthScanning(boolean value) {
        synchronized (frameLock) {
            authScanning = value;
            // Turning auth scanning off resets the quality manager so a later session starts its
            // setup from scratch.
            if(!value) {
                qualityManager.reset();
            }
        }
    }

    @Override
    public void setCameraTorchModeOnOff(boolean torchOn) {
        camera2Instance.setTorchOnOff(torchOn);
    }

    @Override
    public void setScalingFactor(int newFactor) {
        synchronized (frameLock) {
            double ratio = 0.60;
            // For example frameHeight 1080 and previewScale 4.0 give fov 648; factor 100 yields
            // 648 / 108 = 6 and a 1920x1080 frame gets a 320 * 180 = 57600 byte scaled buffer,
            // while factor 50 yields 3.
            double fov = frameHeight * ratio;
            if (newFactor < 100) {
                double multiplier = (double) newFactor / 100.0;
                scalingFactor = (int) (fov / 108.0 * multiplier * previewScale / 4.0);
            } else {
                scalingFactor = (int) (fov * (previewScale / 4.0) / 108.0);
            }

            scaledBuffer = new byte[frameWidth / scalingFactor * (frameHeight / scalingFactor)];
        }
    }

    @Override
    public void startCamera() {
        // Recreating the pool here allows the camera to be started again after releaseCamera.
        if(executor == null || executor.isShutdown())
           executor = Executors.newFixedThreadPool(3);
        camera2Instance.startCamera();
    }

}
