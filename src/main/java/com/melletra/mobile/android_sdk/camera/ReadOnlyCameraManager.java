/*
 * Runs a camera preview (camera V1 into a SurfaceView, camera2 into a TextureView) and decodes
 * barcodes from incoming frames, reporting every attempt to a ManagerCallback. Frames are gated by
 * the processing and paused flags under frameLock, so only one decode runs at a time: V1 frames
 * are copied into frameBuffer on a new thread, while camera2 images are given to a YPlaneTask on a
 * new thread. decodeFrame picks the QR-only or multi-format processor under formatLock, pauses
 * processing once a code is readable and posts the result to resultHandler, and manageCamResult
 * passes it to the callback. Decoding resumes only after restartProcessing, which startCamera and
 * the size-ready listeners also call.
 */
package com.melletra.mobile.android_sdk.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Message;
import android.util.Size;
import android.view.View;

import com.melletra.mobile.android_sdk.core.BarcodeData;
import com.melletra.mobile.android_sdk.core.MultiFormatCodeProcessor;
import com.melletra.mobile.android_sdk.core.auth.QrProcessor;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CameraApiVersion;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.util.BaseMatcher;
import com.melletra.mobile.android_sdk.util.JniInterfacer;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;
import com.melletra.mobile.android_sdk.util.STMatcher;
import com.melletra.mobile.android_sdk.util.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposes some of {@link MelleTraCameraManager} API for manipulating native device camera (camera2
 * or cameraV1). <br> Uses <b>multi barcode detection and supports the detection of all of the common
 * 1D barcodes and QR codes</b>.
 */
public class ReadOnlyCameraManager implements CameraManager {
    /**
     * Static, so it is shared by every instance; it guards the processing and paused flags and the
     * return of V1 buffers.
     */
    public static final Object frameLock = new Object();
    public AutoFitSurfaceView surfaceView;
    public AutoFitTextureView textureView;
    public CameraInstance cameraV1;
    public Camera2Instance camera2;
    public final ProcessHandler resultHandler = new ProcessHandler(this);
    public final JniInterfacer jniInterfacer = new JniInterfacer();
    public final ManagerCallback managerCallback;
    public final CameraApiVersion cameraApi;
    public final CameraInstance.CameraInstanceListener cameraV1Listener;
    public final Camera2Instance.Camera2InstanceListener camera2Listener;
    /**
     * Held by decodeFrame and setFormats so the processors and qrOnly cannot change in the middle
     * of a decode.
     */
    public final Object formatLock = new Object();
    /**
     * Elements are BaseMatcher instances; by default it is a single STMatcher from the Builder.
     */
    public final List matchers;
    public final boolean tryHarderEnabled;
    public QrProcessor qrProcessor;
    public boolean qrOnly;
    /**
     * While true, frames are handed back or closed without being decoded; decodeFrame sets it
     * after any readable result.
     */
    public boolean paused = false;
    public MultiFormatCodeProcessor multiFormatProcessor;
    /**
     * True from the moment a frame is accepted until the V1 decode thread clears it, which keeps
     * the decoding to one frame at a time.
     */
    public boolean processing = false;
    public int frameWidth, frameHeight;
    /**
     * Allocated by the first size report only, as frameWidth * frameHeight bytes, e.g. 1280x720
     * gives 921600 bytes.
     */
    public byte[] frameBuffer;

    public ReadOnlyCameraManager(final Builder builder) {
        final Activity activity = builder.activity;
        managerCallback = builder.callback;
        matchers = builder.matcherList;
        final ModelSettingsManager settingsManager = builder.modelSettings;

        final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, final Camera camera) {

                // A skipped frame's buffer goes straight back to the camera's queue so the preview
                // keeps receiving frames.
                if (processing || cameraV1.isCameraStopped() || paused) {
                    synchronized (frameLock) {
                        camera.addCallbackBuffer(data);
                    }
                    return;
                }

                // Set before the thread starts so that frames arriving during the decode take the
                // skip path above.
                synchronized (frameLock) {
                    processing = true;
                }
                final byte[] finalData = data;

                new Thread() {
                    @Override
                    public void run() {
                        // Copies only the first frameWidth * frameHeight bytes, e.g. 307200 for
                        // 640x480, into the buffer decodeFrame reads.
                        System.arraycopy(finalData, 0, frameBuffer, 0, (frameWidth) * (frameHeight));
                        decodeFrame(ReadOnlyCameraManager.this);
                        // The buffer is returned and the flag cleared together, after decoding, so
                        // the next frame may start.
                        synchronized (frameLock) {
                            camera.addCallbackBuffer(finalData);
                            processing = false;
                        }

                    }
                }.start();
            }
        };

        cameraV1Listener = new CameraInstance.CameraInstanceListener() {
            @Override
            public void onProcessingImageSizeReady(final Size processingImageSize, final float bmOffsetXPercent, final int orientationForJni) {
                // Always takes the new size, but the buffer keeps its first allocation;
                // restartProcessing then lets frames through.
                frameWidth = processingImageSize.getWidth();
                frameHeight = processingImageSize.getHeight();
                if (frameBuffer == null) {
                    frameBuffer = new byte[frameWidth * frameHeight];
                }
                restartProcessing();
            }
        };

        camera2Listener = new Camera2Instance.Camera2InstanceListener() {
            @Override
            public void onCameraParamsKnown(float[] newFocalLengths) {

            }

            @Override
            public void onImageAvailable(final Image image, CaptureResult captureResult) {
                boolean shouldProcess;
                synchronized (frameLock) {
                    // The check and the set happen in one locked step, so two images cannot both
                    // start a decode.
                    shouldProcess = !processing && !paused;
                    if (shouldProcess) {
                        processing = true;
                    }
                }

                if (shouldProcess) {
                    final Runnable decodeTask = new YPlaneTask(ReadOnlyCameraManager.this, image);
                    new Thread(decodeTask).start();
                } else {
                    // Skipped images are closed at once so the image source can deliver further
                    // ones.
                    image.close();
                }
            }

            @Override
            public void onProcessingImageSizeReady(Size processingImageSize, float bmOffsetXPercent) {
                // Only the first reported size is kept, since later reports find frameHeight
                // already non-zero.
                if (frameHeight == 0) {
                    frameHeight = processingImageSize.getHeight();
                    frameWidth = processingImageSize.getWidth();
                }

                if (frameBuffer == null) {
                    frameBuffer = new byte[frameWidth * frameHeight];
                }

                restartProcessing();
            }

            @Override
            public void onPreviewImageSizeReady(Size previewImageSize, Size zoomedPreviewImageSize, float bmOffsetX) {

            }
        };

        // The enforced API overrides the one the Builder resolved.
        if (settingsManager.getEnforcedCameraApi() != CameraApiVersion.NONE) {
            cameraApi = settingsManager.getEnforcedCameraApi();
        } else {
            cameraApi = builder.cameraApi;
        }
        final boolean zoomConsistent = settingsManager.isZoomConsistent();

        tryHarderEnabled = builder.tryHarderEnabled;

        // Only a list made of QR_CODE alone selects QrProcessor; any other list, e.g. [QR_CODE,
        // EAN_13] or an empty one, builds MultiFormatCodeProcessor, and the other processor stays
        // null until setFormats creates it.
        if (builder.formats.size() == 1 && builder.formats.contains(BarcodeFormatST.QR_CODE)) {
            qrProcessor = new QrProcessor(matchers);
            qrOnly = true;
        } else {
            multiFormatProcessor = new MultiFormatCodeProcessor(builder.formats, matchers, tryHarderEnabled);
            qrOnly = false;
        }

        // Any other value, NONE included, takes the camera2 path.
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            surfaceView = new AutoFitSurfaceView(activity);
            cameraV1 = new CameraInstance(activity, zoomConsistent, SystemUtils.getDefaultDisplaySize(activity), surfaceView, previewCallback, cameraV1Listener);
        } else {
            textureView = new AutoFitTextureView(activity);
            final Camera2Instance.Builder cameraBuilder = new Camera2Instance.Builder(activity, camera2Listener, textureView);
            // A zoom factor is passed only when it is above 1.0.
            if (settingsManager.getZoomFactor() > 1.0f) {
                cameraBuilder.desiredZoom(settingsManager.getZoomFactor());
            }
            camera2 = cameraBuilder.useDummyOutput(settingsManager.getUsesDummyOutput()).startWithTorchOn(builder.torchOnStart).build();
        }
    }

    /**
     * Reads the shared frameBuffer with the current size, so the caller must have filled it first.
     */
    public static void decodeFrame(final ReadOnlyCameraManager manager) {
        final BarcodeData codeData;
        synchronized (manager.formatLock) {
            if (manager.qrOnly) {
                codeData = manager.qrProcessor.getContent(manager.frameBuffer, manager.frameWidth, manager.frameHeight, false);
            } else {
                codeData = manager.multiFormatProcessor.getData(manager.frameBuffer, manager.frameWidth, manager.frameHeight);
            }
        }

        // Any state other than UNREADABLE counts as a result; processing is paused before posting
        // so that no further frame is decoded until restartProcessing. Both branches send msg.what
        // as the status ordinal and msg.obj as the BarcodeData.
        if (codeData.getState() != CodeState.UNREADABLE) {
            manager.pauseProcessing();
            final ProcessingStatus status = ProcessingStatus.COMPLETED;
            final Message msg = Message.obtain();
            msg.obj = codeData;
            msg.what = status.ordinal();
            manager.resultHandler.sendMessage(msg);
        } else {

            final ProcessingStatus status = ProcessingStatus.IN_PROGRESS;
            final Message msg = Message.obtain();
            msg.obj = codeData;
            msg.what = status.ordinal();
            manager.resultHandler.sendMessage(msg);
        }
    }

    public void doAutoFocus(final float touchX, final float touchY, final int viewWidth, final int viewHeight) {
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            cameraV1.doAutoFocus(touchX, touchY, viewWidth, viewHeight);
        } else {
            camera2.doAutoFocus(touchX, touchY, viewWidth, viewHeight);
        }
    }

    public View getPreviewView() {
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            return surfaceView;
        } else {
            return textureView;
        }
    }

    public boolean isTorchOn() {
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            // Reports false while the camera object does not exist yet.
            return cameraV1 != null && cameraV1.isTorchOn();
        } else {
            return camera2 != null && camera2.isTorchOn();
        }
    }

    @Override
    public void manageCamResult(final Message msg) {
        // Turns the ordinal that decodeFrame put in msg.what back into a status and forwards it
        // with the data.
        final ProcessingStatus status = ProcessingStatus.valueOf(msg.what);
        final BarcodeData data = (BarcodeData) msg.obj;
        managerCallback.onCameraResult(status, data);
    }

    public void pauseProcessing() {
        synchronized (frameLock) {
            paused = true;
        }
    }

    public void releaseCamera() {
        // Pausing first stops frames that arrive during the release from starting a decode.
        pauseProcessing();
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            cameraV1.releaseCamera();
        } else {
            camera2.releaseCamera();
        }
    }

    public void restartProcessing() {
        synchronized (frameLock) {
            paused = false;
        }
    }

    public void setCameraTorchModeOnOff(final boolean isOn) {
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            cameraV1.setTorchOnOff(isOn);
        } else {
            camera2.setTorchOnOff(isOn);
        }
    }

    /**
     * Follows the same QR-only rule as the constructor: an existing QrProcessor is reused, while
     * the multi-format processor is rebuilt on every non-QR call; the lock lets a running decode
     * finish with the old processor.
     */
    public void setFormats(final ArrayList<BarcodeFormatST> formatList) {
        synchronized (formatLock) {
            if (formatList.size() == 1 && formatList.contains(BarcodeFormatST.QR_CODE)) {
                if (qrProcessor == null) {
                    qrProcessor = new QrProcessor(matchers);
                }
                qrOnly = true;
            } else {
                multiFormatProcessor = new MultiFormatCodeProcessor(formatList, matchers, tryHarderEnabled);
                qrOnly = false;
            }
        }
    }

    public void startCamera() {
        // Unpausing before the start lets the first frames be accepted.
        restartProcessing();
        if (cameraApi == CameraApiVersion.CAMERA_V1) {
            cameraV1.startCamera();
        } else {
            camera2.startCamera();
        }
    }

    public interface ManagerCallback {
        void onCameraResult(ProcessingStatus status, BarcodeData data);
    }

    public static class Builder {
        public final Activity activity;
        public final ManagerCallback callback;
        public final ModelSettingsManager modelSettings;

        public boolean tryHarderEnabled = true;
        public CameraApiVersion cameraApi = CameraApiVersion.NONE;
        public ArrayList<BarcodeFormatST> formats;
        public List matcherList;
        public boolean torchOnStart = false;

        public Builder(final Activity activity, final ModelSettingsManager modelSettings, final ManagerCallback callback) {
            this.activity = activity;
            this.modelSettings = modelSettings;
            this.callback = callback;
        }

        public ReadOnlyCameraManager build() throws CameraAccessException {
            // A NONE request is resolved from the device, and that can still yield NONE.
            cameraApi = (cameraApi == CameraApiVersion.NONE) ? MelleTraCameraManager.getPreferredCameraApi(activity) : cameraApi;

            if (formats == null) {
                // The default list holds 11 formats, so it always selects the multi-format
                // processor.
                formats = new ArrayList<>();
                formats.add(BarcodeFormatST.UPC_A);
                formats.add(BarcodeFormatST.UPC_E);
                formats.add(BarcodeFormatST.EAN_8);
                formats.add(BarcodeFormatST.EAN_13);
                formats.add(BarcodeFormatST.CODE_39);
                formats.add(BarcodeFormatST.CODE_93);
                formats.add(BarcodeFormatST.CODE_128);
                formats.add(BarcodeFormatST.ITF);
                formats.add(BarcodeFormatST.RSS_14);
                formats.add(BarcodeFormatST.RSS_EXPANDED);
                formats.add(BarcodeFormatST.QR_CODE);
            }

            if (matcherList == null) {
                // singletonList is immutable, so this default list cannot be added to later.
                matcherList = Collections.singletonList(new STMatcher());
            }

            return new ReadOnlyCameraManager(this);
        }

        public Builder formatList(final ArrayList<BarcodeFormatST> formatList) {
            this.formats = formatList;
            return this;
        }

        public Builder imposeCameraApi(final CameraApiVersion cameraApiVersion) {
            this.cameraApi = cameraApiVersion;
            return this;
        }

        public Builder matchers(final List<BaseMatcher> matcherList) {
            this.matcherList = matcherList;
            return this;
        }

        public Builder startWithTorchOn(final boolean torchOnStart) {
            this.torchOnStart = torchOnStart;
            return this;
        }

        public Builder tryHarder(final boolean tryHarderEnabled) {
            this.tryHarderEnabled = tryHarderEnabled;
            return this;
        }
    }
}
