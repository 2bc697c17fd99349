/*
 * Drives one back-facing camera through the Camera2 API, feeding a TextureView preview and a YUV
 * ImageReader from the same repeating request. startCamera picks the first camera that is not
 * front-facing, creates the reader at that camera's first listed YUV size, opens the device on a
 * background thread and sets the view transform. Once the device is open and configureTransform
 * has chosen a preview size, createCameraPreviewSession builds the session, and only then does the
 * state become PREVIEW, which is when frames and capture results are handed to the AssocHelper.
 * Shared fields are guarded by cameraStateLock, tap-to-focus re-entry by focusStateLock, and
 * opening versus closing by the one-permit cameraOpenCloseLock. releaseCamera closes the session,
 * device and reader, then stops the threads.
 */
package com.melletra.mobile.android_sdk.camera.no_zoom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melletra.mobile.android_sdk.camera.AssocHelper;
import com.melletra.mobile.android_sdk.camera.AutoFitTextureView;
import com.melletra.mobile.android_sdk.camera.Camera2Instance;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Most fields are public but are read and written by callbacks on the background and processing
 * threads, so code outside this class that touches them should hold cameraStateLock as the methods
 * here do.
 */
public class NoZoomCamera2Instance {
    public final AutoFitTextureView textureView;
    public final AssocHelper dataHelper;
    /**
     * Set by applyCaptureDefaults when the lens reports no minimum focus distance or zero; while
     * true, doAutoFocus returns at once and the pre-capture check treats focus as converged.
     */
    public boolean fixedFocus = false;
    /**
     * Guarded by focusStateLock; true while a tap-to-focus sequence is in flight, so further taps
     * are ignored until the tagged capture completes or a capture in that sequence fails.
     */
    public boolean manualFocusEngaged;
    public CameraCaptureSession captureSession;
    public CameraDevice cameraDevice;
    /**
     * Chosen by configureTransform; null before the first transform and again after the surface is
     * destroyed, and onOpened builds the session only when it is set.
     */
    public Size previewSize;
    /**
     * Three threads: backgroundThread runs device and session callbacks and the tap-to-focus
     * captures, processingThread receives reader frames, and processingThread2 receives results of
     * the repeating preview request.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public HandlerThread processingThread;
    public Handler processingHandler;
    public HandlerThread processingThread2;
    public Handler processingHandler2;

    public final boolean useFlash;
    /**
     * The first YUV output size of the chosen camera; it also serves as the aspect ratio every
     * preview size must match in chooseOptimalSize.
     */
    public Size processingSize;

    /**
     * Wrapped so closing is counted; created in startCamera with room for at most five images at
     * once.
     */
    public RefCountedAutoCloseable<ImageReader> imageReader;
    public CameraCharacteristics cameraCharacteristics;
    public CaptureRequest.Builder previewRequestBuilder;
    public String cameraId;

    /**
     * Maps Surface rotation constants to degrees; filled in the static block at the end of the
     * class.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    public final Activity activity;
    public final Camera2Instance.Camera2InstanceListener cameraListener;

    /**
     * Installed only when the TextureView has no surface yet in startCamera, so the transform is
     * computed once the surface exists and again on each resize.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            synchronized (cameraStateLock) {
                // Clearing the size makes the next configureTransform treat its choice as new and
                // rebuild the session; returning true lets the view release the SurfaceTexture.
                previewSize = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /**
     * One permit, taken in startCamera before openCamera and given back by whichever device
     * callback fires first, or by the early-return paths; releaseCamera also takes it, so closing
     * waits for an open in progress.
     */
    public final Semaphore cameraOpenCloseLock = new Semaphore(1);
    public final Object cameraStateLock = new Object();
    public final Object focusStateLock = new Object();

    /**
     * Camera state: 0 = closed, 1 = opened, 2 = preview running, 3 = waiting for pre-capture.
     */
    public int state = CameraState.INITIALIZING;
    /**
     * Passed to openCamera with backgroundHandler, so these callbacks run on the background
     * thread.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (cameraStateLock) {
                // The value 1 marks an opened device without a session; CameraState has no named
                // constant for it.
                state = 1;
                // Ends the hold on the permit taken in startCamera before openCamera.
                cameraOpenCloseLock.release();
                NoZoomCamera2Instance.this.cameraDevice = camera;
                // If the surface or preview size is not ready yet, the session is built later by
                // configureTransform, because the state is no longer INITIALIZING.
                if (previewSize != null && textureView.isAvailable()) {
                    createCameraPreviewSession();
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            synchronized (cameraStateLock) {
                state = CameraState.INITIALIZING;
                cameraOpenCloseLock.release();
                camera.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // After the device is closed and cleared, onError also finishes the hosting activity,
            // unlike onDisconnected.
            SentryLogcatAdapter.e("Camera2Instance", "Received camera device error: " + error);
            synchronized (cameraStateLock) {
                state = CameraState.INITIALIZING;
                cameraOpenCloseLock.release();
                camera.close();
                cameraDevice = null;
            }
            if (activity != null) {
                activity.finish();
            }
        }

    };

    /**
     * Registered with processingHandler in startCamera, so frames arrive on processingThread.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            boolean grabFrame;
            RefCountedAutoCloseable<ImageReader> imgReader;
            synchronized (cameraStateLock) {
                //Only grab frames when state is in preview mode
                imgReader = NoZoomCamera2Instance.this.imageReader;
                if (imgReader == null) {
                    return;
                }

                try {
                    // acquireLatestImage drops older queued frames and returns null when none is
                    // ready.
                    image = imgReader.get().acquireLatestImage();
                    // A frame is acquired even outside preview so the reader's five slots keep
                    // draining; such frames are closed below.
                    grabFrame = image != null && (state == CameraState.PREVIEW);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }

            // A grabbed frame is passed on to dataHelper outside the lock; any other acquired
            // frame is closed here to free its slot in the reader.
            if (grabFrame) {
                dataHelper.putImage(image);
            } else if (image != null) {
                image.close();
            }
        }
    };

    /**
     * Receives results of the repeating preview request, on processingHandler2 as set in
     * onConfigured and setTorchOnOff, or on backgroundHandler after a tap-to-focus restore.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback
            = new CameraCaptureSession.CaptureCallback() {
        // Only state 3 has handling: focus counts as converged when fixedFocus is set or the AF
        // state is one of the two locked states; on hardware above LEGACY, AE and AWB states must
        // also match before it counts as converged.
        private void process(CaptureResult result) {
            synchronized (cameraStateLock) {
                Integer afState;
                Integer aeState;
                Integer awbState;
                switch (state) {
                    case 3: {
                        boolean afConverged = false;
                        if (fixedFocus) {
                            afConverged = true;
                        } else {
                            afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            if (afState == null) {
                                // A result without an AF state leaves the switch without logging
                                // anything.
                                break;
                            }

                            if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                                afConverged = true;
                            }
                        }

                        // On LEGACY hardware the AE and AWB states are not read, so convergence
                        // follows the focus result alone.
                        boolean exposureConverged = afConverged;
                        if (NoZoomCamera2Instance.this.cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) != CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
                            if (aeState == null || awbState == null) {
                                break;
                            }

                            exposureConverged = (afConverged && aeState == 2) && awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED;
                        }

                        if (!exposureConverged && SystemClock.elapsedRealtime() > 1000L) {
                            SentryLogcatAdapter.w("Camera2Instance", "Timed out waiting for pre-capture sequence to complete.");
                        }
                        break;
                    }
                }

            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            Log.d("yuv", "data available");
            // The state is read under the lock, but putData runs outside it so the helper's work
            // does not block other camera callbacks.
            boolean isReady = false;
            synchronized (cameraStateLock) {
                if (state == CameraState.PREVIEW) { // camera is ready
                    isReady = true;
                }
            }
            if (isReady) {
                dataHelper.putData(result);
            }
            // Both full and partial results go through process, so the state 3 check can run on
            // partial results too.
            process(result);
        }

    };

    /**
     * Bound to the main looper so Toasts requested from camera threads are shown on the UI thread;
     * each message must carry its text as a String in obj.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (NoZoomCamera2Instance.this.activity != null) {
                showToast(msg);
            }
        }
    };
    private void showToast(Message msg) {
        Toast.makeText(NoZoomCamera2Instance.this.activity, (String) msg.obj, Toast.LENGTH_LONG).show();
    }

    /**
     * Only stores the arguments and creates the AssocHelper for the listener; the camera is opened
     * later by startCamera.
     */
    public NoZoomCamera2Instance(AutoFitTextureView textureView, Camera2Instance.Camera2InstanceListener cameraListener, Activity activity, boolean useFlash) {
        this.textureView = textureView;
        this.cameraListener = cameraListener;
        this.activity = activity;
        this.useFlash = useFlash;
        dataHelper = new AssocHelper(cameraListener);
    }


    /**
     * Turns a tap in view pixels into a 300 by 300 AF region in sensor coordinates, then sends a
     * cancel capture followed by a start capture, with the repeating preview stopped in between.
     */
    public void doAutoFocus(float xPos, float yPos, int viewWidth, int viewHeight) {
        synchronized (this.focusStateLock) {
            if (this.fixedFocus || this.manualFocusEngaged) {
                Log.d("Camera2Instance", "Manual focus already engaged");
                return;
            }

            // Don't send AF trigger again until re-engaged by captureCallback's capture complete method
            this.manualFocusEngaged = true;
        }

        // The flag is set before the state check, so outside PREVIEW it is cleared again before
        // returning.
        synchronized (this.cameraStateLock) {
            if (this.state != CameraState.PREVIEW) {
                synchronized (this.focusStateLock) {
                    this.manualFocusEngaged = false;
                }
                return;
            }


            //Normalized coordinates
            Log.d("Camera2Instance", "User-triggered AF");
            // Divides by the view size, so zero width or height gives infinite or NaN values.
            float normXPos = xPos / viewWidth;
            float normYPos = yPos / viewHeight;


            //Transformation between coordinate systems
            int previewRotation = getPreviewRotation(cameraCharacteristics, activity.getWindowManager().getDefaultDisplay().getRotation());
            // A 90 or 270 degree preview rotation means the view's width lies along the sensor's
            // height.
            boolean swappedDimensions = previewRotation == 90
                    || previewRotation == 270;

            Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // Example: a 1080x1920 view tapped at (540, 480) with rotation 90 and a 4000x3000
            // active array gives normalized (0.5, 0.25), so sensorX = 0.5*3000 = 1500 and sensorY
            // = 0.25*4000 = 1000.
            int sensorX = (int) (swappedDimensions ? normXPos * rect.height() : normXPos * rect.width());
            int sensorY = (int) (swappedDimensions ? normYPos * rect.width() : normYPos * rect.height());

            int temp;
            if (previewRotation == 90) {
                temp = sensorX;
                sensorX = sensorY;
                // Continuing the example, rotation 90 gives sensorX = 1000 and sensorY = 3000 -
                // 1500 = 1500.
                sensorY = -temp + rect.height();
            } else if (previewRotation == 180) {
                sensorX = -sensorX + rect.width();
                sensorY = -sensorY + rect.height();
            } else if (previewRotation == 270) {
                temp = sensorX;
                sensorX = -sensorY + rect.width();
                sensorY = temp;
            }

            // Shifting by 150 centers the 300 by 300 box on the point, so the example becomes
            // (850, 1350); the left and top are clamped at zero, and the weight is 999.
            sensorX -= 150;
            sensorY -= 150;
            MeteringRectangle meteringRectangle = new MeteringRectangle(Math.max(sensorX, 0), Math.max(sensorY, 0), 300, 300, 999);

            try {
                // Tell our capture session to focus
                CameraCaptureSession.CaptureCallback afCaptureCallback
                        = new CameraCaptureSession.CaptureCallback() {

                    @Override
                    public void onCaptureCompleted(CameraCaptureSession session,
                                                   CaptureRequest request,
                                                   TotalCaptureResult result) {
                        super.onCaptureCompleted(session, request, result);

                        if (request.getTag() == "FOCUS_TAG") {
                            synchronized (NoZoomCamera2Instance.this.cameraStateLock) {
                                //Disable touch-specific focus
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                                previewRequestBuilder.addTarget(imageReader.get().getSurface());
                                if (!fixedFocus) {
                                    if (containsMode(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                    } else {
                                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                                    }
                                }


                                try {
                                    captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Distinguish between our own intentional re-enabling tag and a standard focus completion callback
                        if (request.getTag() == "FOCUS_TAG") {
                            synchronized (focusStateLock) {
                                Log.d("Camera2Instance", "Intentional AF re-enabled");
                                manualFocusEngaged = false;
                            }
                        }
                    }

                    @Override
                    public void onCaptureFailed(CameraCaptureSession session,
                                                CaptureRequest request,
                                                CaptureFailure failure) {
                        super.onCaptureFailed(session, request, failure);
                        SentryLogcatAdapter.e("Camera2Instance", "Intentional AF failure: " + failure);
                        synchronized (focusStateLock) {
                            manualFocusEngaged = false;
                        }
                    }
                };

                // Stopping the repeating request keeps preview frames from being mixed with the
                // one-shot AF requests; the reader gets no frames until the tagged capture
                // restores it.
                captureSession.stopRepeating();

                //cancel any existing AF trigger
                this.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                this.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                // A null tag makes the cancel capture skip the restore branch in
                // afCaptureCallback.
                this.previewRequestBuilder.setTag(null);
                // The reader surface is left out of both AF captures, so their frames reach only
                // the preview surface.
                this.previewRequestBuilder.removeTarget(imageReader.get().getSurface());
                captureSession.capture(this.previewRequestBuilder.build(), afCaptureCallback, this.backgroundHandler);

                // Set AF parameters
                if (cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1) {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{meteringRectangle});
                }
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                // The tag stays on the reused builder, so later requests built from it, including
                // the restored repeating one, carry it too.
                previewRequestBuilder.setTag("FOCUS_TAG"); //we'll capture this later for resuming the preview

                // Then we ask for a single request (not repeating!)
                captureSession.capture(this.previewRequestBuilder.build(), afCaptureCallback, this.backgroundHandler);


            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Picks a preview size that matches the processing aspect ratio, sizes the view to it, builds
     * the rotate and scale matrix, and rebuilds the session only when the aspect ratio changes; it
     * needs cameraCharacteristics already set by startCamera.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        synchronized (this.cameraStateLock) {
            if (this.textureView != null && this.activity != null) {
                StreamConfigurationMap map = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                Point displaySize = new Point();
                this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                int previewRotation = getPreviewRotation(this.cameraCharacteristics, rotation);
                boolean swappedDimensions = previewRotation == 90
                        || previewRotation == 270;

                int rotatedViewWidth = viewWidth;
                int rotatedViewHeight = viewHeight;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;
                // When the preview is rotated, the view and display sizes are swapped so they are
                // compared with sizes in sensor orientation.
                if (swappedDimensions) {
                    rotatedViewWidth = viewHeight;
                    rotatedViewHeight = viewWidth;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }

                // Caps the size at 1920 by 1080; for example, a 1080x2340 portrait display with
                // swapped sizes gives 2340x1080, which is capped to 1920x1080.
                int cameraViewWidth = maxPreviewWidth > 1920 ? 1920 : maxPreviewWidth;
                int cameraViewHeight = maxPreviewHeight > 1080 ? 1080 : maxPreviewHeight;
                Size previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedViewWidth,
                        rotatedViewHeight,
                        cameraViewWidth,
                        cameraViewHeight,
                        this.processingSize);

                Log.d("CamInst", "preview size" + previewSize);

                if (swappedDimensions) {
                    this.textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                } else {
                    this.textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                }

                // The preview size is reported with a scale of 1.0, alongside the processing size.
                this.cameraListener.onPreviewImageSizeReady(processingSize, previewSize, 1.0F);

                int rotationOffset;
                if (this.cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                    // Example: ROTATION_90 gives (360 - 90) % 360 = 270, and ROTATION_0 gives 360
                    // % 360 = 0.
                    rotationOffset = (360 - ORIENTATIONS.get(rotation)) % 360;
                } else {
                    rotationOffset = (360 - ORIENTATIONS.get(rotation)) % 360;
                }

                Matrix matrix = new Matrix();
                RectF viewRect = new RectF(0.0F, 0.0F, (float) viewWidth, (float) viewHeight);
                // The buffer rectangle takes the preview height as its width and the preview width
                // as its height.
                RectF bufferRect = new RectF(0.0F, 0.0F, (float) previewSize.getHeight(), (float) previewSize.getWidth());
                float centerX = viewRect.centerX();
                float centerY = viewRect.centerY();
                // Only for ROTATION_90 and ROTATION_270 (values 1 and 3): the view is mapped onto
                // the centered buffer, then scaled by the larger ratio so the preview fills the
                // view; a 1920x1080 view with a 1920x1080 preview gives scale max(1, 1) = 1.
                if (1 == rotation || 3 == rotation) {
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    float scale = Math.max(
                            (float) viewHeight / previewSize.getHeight(),
                            (float) viewWidth / previewSize.getWidth());
                    matrix.postScale(scale, scale, centerX, centerY);

                }
                // The rotation is applied for every display rotation, including 180 for
                // ROTATION_180.
                matrix.postRotate(rotationOffset, centerX, centerY);

                this.textureView.setTransform(matrix);
                // A new size with the same aspect within 0.005 keeps the old session and its
                // buffer size; only the first size or a changed aspect ratio is stored.
                if (this.previewSize == null || !checkAspectsEqual(previewSize, this.previewSize)) {
                    this.previewSize = previewSize;
                    // While INITIALIZING the device is not open yet, and onOpened builds the
                    // session instead.
                    if (this.state != CameraState.INITIALIZING) {
                        createCameraPreviewSession(); // Set this iff in firstRun or state change
                    }

                }
            }
        }
    }

    /**
     * Example: 1920x1080 and 1280x720 both give 1.7778 and count as equal, while 1440x1080 gives
     * 1.3333 and differs; a difference of exactly 0.005 still counts as equal.
     */
    private boolean checkAspectsEqual(Size a, Size b) {
        double aAspect = (double) a.getWidth() / (double) a.getHeight();
        double bAspect = (double) b.getWidth() / (double) b.getHeight();
        return !(Math.abs(aAspect - bAspect) > 0.005D);
    }


    public void releaseCamera() {
        try {
            // Blocks until a pending open has reached its device callback, so the device is not
            // closed while openCamera is still in flight.
            this.cameraOpenCloseLock.acquire();
            synchronized (this.cameraStateLock) {
                // Resetting the state first stops the frame and result listeners from passing more
                // data to dataHelper.
                this.state = CameraState.INITIALIZING;
                if (null != this.captureSession) {
                    this.captureSession.close();
                    this.captureSession = null;
                }

                if (null != this.cameraDevice) {
                    this.cameraDevice.close();
                    this.cameraDevice = null;
                }

                if (null != this.imageReader) {
                    // On the wrapper this drops one count; the reader itself is closed when the
                    // count falls below zero, which happens at once if no extra getAndRetain is
                    // still held.
                    this.imageReader.close();
                    this.imageReader = null;
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            this.cameraOpenCloseLock.release();
        }

        // Threads are stopped only after the camera objects are closed; quitSafely lets messages
        // already due run, and join waits for the thread to end.
        if (backgroundThread != null) {
            backgroundThread.quitSafely();

            try {
                this.backgroundThread.join();
                this.backgroundThread = null;
                synchronized (cameraStateLock) {
                    this.backgroundHandler = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The processing threads are stopped only when both exist.
        if (processingThread != null && processingThread2 != null) {
            processingThread.quitSafely();
            processingThread2.quitSafely();

            try {
                this.processingThread.join();
                this.processingThread = null;
                this.processingThread2.join();
                this.processingThread2 = null;
                synchronized (cameraStateLock) {
                    this.processingHandler = null;
                    this.processingHandler2 = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The helper is reset last, after no thread can deliver more frames or results.
        dataHelper.reset();
    }


    public void setTorchOnOff(boolean on) {
        final int FLASH_OFF = 0;
        // These are the values of the flash mode key for off and torch.
        final int FLASH_TORCH = 2;
        int flashMode = on ? FLASH_TORCH : FLASH_OFF;
        try {
            synchronized (this.cameraStateLock) {
                // Only acts in PREVIEW on a camera with a flash unit; the same mode as before
                // returns without sending a new request.
                if (this.state == CameraState.PREVIEW && this.cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    if ((Integer) this.previewRequestBuilder.get(CaptureRequest.FLASH_MODE) == flashMode) {
                        return;
                    }

                    this.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
                    // Uses processingHandler2, matching the handler set when the session was
                    // configured.
                    this.captureSession.setRepeatingRequest(this.previewRequestBuilder.build(), this.captureCallback, this.processingHandler2);
                }
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public Size getProcessingImageSize() {
        // Null until startCamera has chosen a camera.
        return processingSize;
    }


    //INSTANCE INITIALIZATION

    public void startCamera() {
        // The handlers are created under cameraStateLock because the callbacks and the open path
        // read them under that lock.
        this.backgroundThread = new HandlerThread("CameraBackground");
        this.backgroundThread.start();
        synchronized (this.cameraStateLock) {
            this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        }
        this.processingThread = new HandlerThread("CameraBackgroundProcessing");
        this.processingThread.start();
        this.processingThread2 = new HandlerThread("CameraBackgroundProcessing2");
        this.processingThread2.start();
        synchronized (this.cameraStateLock) {
            this.processingHandler = new Handler(this.processingThread.getLooper());
            this.processingHandler2 = new Handler(this.processingThread2.getLooper());
        }

        // Without a CameraManager a Toast says the device lacks Camera2 support and nothing is
        // opened.
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            boolean foundCamera = false;

            try {
                String[] cameraIds = manager.getCameraIdList();

                // Front-facing cameras are skipped and the loop stops at the first other camera,
                // so at most one is set up.
                for (String cameraId : cameraIds) {
                    CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                    if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                        continue;
                    }

                    float[] lensIntrinsics = cameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                    if (lensIntrinsics != null) {
                        // Treat an all-zero calibration as unknown
                        boolean allZero = true;
                        // Any nonzero value keeps the calibration; a missing or all-zero array is
                        // passed to the listener as null.
                        for (float f : lensIntrinsics) {
                            if (f != 0.0D) {
                                allZero = false;
                                break;
                            }
                        }

                        if (allZero) {
                            lensIntrinsics = null;
                        }
                    }

                    // The listener gets the intrinsics before any size is known.
                    cameraListener.onCameraParamsKnown(lensIntrinsics);
                    StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    Point displaySize = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                    getPreviewRotation(cameraCharacteristics, rotation);

                    Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                    // Whatever YUV size the device lists first becomes the processing size.
                    Size[] outputSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                    Size size = outputSizes[0];

                    processingSize = size;
                    // Example: a 3000 pixel tall active array with a 1080 pixel tall YUV size
                    // gives a ratio of about 2.78.
                    float sizeRatio = (float) rect.height() / (float) size.getHeight();
                    cameraListener.onProcessingImageSizeReady(processingSize, sizeRatio);

                    synchronized (this.cameraStateLock) {
                        // A reader left from an earlier start is reused if it can still be
                        // retained; otherwise a new one is created, holding up to five images.
                        if (this.imageReader == null || this.imageReader.getAndRetain() == null) {
                            this.imageReader = new RefCountedAutoCloseable<>(ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 5));
                        }

                        // Frames are delivered on processingHandler, separate from the device
                        // callbacks on backgroundHandler.
                        this.imageReader.get().setOnImageAvailableListener(this.imageAvailableListener, this.processingHandler);
                        this.cameraCharacteristics = cameraCharacteristics;
                        foundCamera = true;
                        this.cameraId = cameraId;
                    }
                    break;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            if (foundCamera) {
                CameraManager manager1 = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);


                String myCameraID;
                Handler myHandler;
                try {
                    // Waits up to 2.5 seconds for the permit and throws if it stays taken.
                    if (!cameraOpenCloseLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                        throw new RuntimeException("Time out waiting to lock camera opening.");
                    }

                    synchronized (cameraStateLock) {
                        // Copied under the lock because releaseCamera may clear the handler from
                        // another thread.
                        myCameraID = cameraId;
                        myHandler = backgroundHandler;
                    }

                    int myPermissions = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
                    // Without the CAMERA permission the permit is given back and the method
                    // returns without a message and without setting up the view.
                    if (myPermissions != PackageManager.PERMISSION_GRANTED) {
                        cameraOpenCloseLock.release();
                        return;
                    }
                    // Opening is asynchronous; the permit is released in stateCallback once the
                    // device opens or fails.
                    manager1.openCamera(myCameraID, stateCallback, myHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    cameraOpenCloseLock.release();
                    return;
                } catch (InterruptedException e) {
                    throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
                }

                // With a ready surface the transform is set now; otherwise surfaceTextureListener
                // does it when the surface appears.
                if (this.textureView.isAvailable()) {
                    configureTransform(this.textureView.getWidth(), textureView.getHeight());
                } else {
                    this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
                }

            } else {
                // Reached when no camera was chosen, including when an access error ended the
                // search early.
                Message message = Message.obtain();
                message.obj = "This device doesn't support the minimum requirements for the app.";

                this.mainHandler.sendMessage(message);
            }
        } else {
            Message message = Message.obtain();
            message.obj = "This device doesn't support Camera2 API.";

            this.mainHandler.sendMessage(message);
        }
    }


    /**
     * Needs a SurfaceTexture, previewSize, cameraDevice and imageReader to be set; the shown
     * callers, onOpened and configureTransform, run it under cameraStateLock.
     */
    public final void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = this.textureView.getSurfaceTexture();

            // The texture buffer is sized to the chosen preview size so the stream fits the
            // transform set by configureTransform.
            texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
            Surface surface = new Surface(texture);
            this.previewRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            this.previewRequestBuilder.addTarget(surface);
            // Both surfaces are targets, so each repeating frame reaches the screen and the
            // reader.
            this.previewRequestBuilder.addTarget(imageReader.get().getSurface());
            this.cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.get().getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    synchronized (NoZoomCamera2Instance.this.cameraStateLock) {
                        // The device may have been closed between the request and this callback,
                        // in which case the session is neither used nor stored.
                        if (NoZoomCamera2Instance.this.cameraDevice != null) {
                            try {
                                // Defaults are applied to the shared builder before the repeating
                                // request is built from it.
                                applyCaptureDefaults(NoZoomCamera2Instance.this, NoZoomCamera2Instance.this.previewRequestBuilder);
                                session.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, processingHandler2);
                                // PREVIEW is set only after the repeating request was accepted,
                                // and the session is stored after that; on an exception neither
                                // happens.
                                NoZoomCamera2Instance.this.state = CameraState.PREVIEW;
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                                return;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                return;
                            }
                            captureSession = session;
                        }
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Configuration failure is only reported with a Toast; the state is not
                    // changed.
                    android.os.Message message = Message.obtain();
                    message.obj = "Failed to configure camera.";

                    mainHandler.sendMessage(message);
                }
            }, this.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders sizes by pixel area, using long arithmetic so width times height cannot overflow.
     */
    public static class CompareSizesByArea implements Comparator<Size> {
        public CompareSizesByArea() {
        }

        @Override
        public final int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * (long) lhs.getHeight() - (long) rhs.getWidth() * (long) rhs.getHeight());
        }
    }

    /**
     * The count starts at zero for the creator's reference; each getAndRetain adds one and each
     * close removes one, and the wrapped object is closed when the count reaches minus one.
     * Example: create, getAndRetain and close leaves it open, and a second close closes it; after
     * that getAndRetain and get return null.
     */
    public static class RefCountedAutoCloseable<T extends AutoCloseable> implements AutoCloseable {
        private T closeable;
        private long refCount = 0L;

        public RefCountedAutoCloseable(T closeable) {
            Objects.requireNonNull(closeable);
            this.closeable = closeable;
        }

        public synchronized T getAndRetain() {
            if (this.refCount < 0L) {
                return null;
            } else {
                ++this.refCount;
                return this.closeable;
            }
        }

        /**
         * Does not change the count, and returns null once the object is closed.
         */
        public synchronized T get() {
            return this.closeable;
        }

        @Override
        public synchronized void close() {
            // A close after the object is already closed is ignored.
            if (this.refCount >= 0L) {
                --this.refCount;
                if (this.refCount < 0L) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        // A failing close is rethrown unchecked, and the reference is still
                        // dropped.
                        throw new RuntimeException(e);
                    } finally {
                        this.closeable = null;
                    }

                }
            }
        }
    }

    /**
     * Names only the INITIALIZING and PREVIEW states; the opened and pre-capture states are
     * written and compared as the raw values 1 and 3.
     */
    private static class CameraState {
        private static final int INITIALIZING = 0;
        private static final int PREVIEW = 2;

        private CameraState() {
        }
    }

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    // static methods

    public static void applyCaptureDefaults(NoZoomCamera2Instance instance, CaptureRequest.Builder requestBuilder) {
        // Applies the session defaults: automatic control and exposure, automatic white balance
        // and reduced noise where supported, and various processing modes off.
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

        //True for fixed focus cameras
        Float min_focus_distance = instance.cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // fixedFocus is decided here, when the session is first configured, so before that it
        // keeps its default of false.
        instance.fixedFocus = (min_focus_distance == null) || min_focus_distance == 0.0F;
        if (!instance.fixedFocus) {
            if (!containsMode(instance.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)){
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
        }

        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
        if (containsMode(instance.cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES), CameraMetadata.CONTROL_AWB_MODE_AUTO)) {
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
        }

        // Noise reduction is turned off only if the camera lists that mode; the modes below are
        // set off without such a check.
        if (containsMode(instance.cameraCharacteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES), CameraMetadata.NOISE_REDUCTION_MODE_OFF)) {
            requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CameraMetadata.NOISE_REDUCTION_MODE_OFF);
        }

        requestBuilder.set(CaptureRequest.HOT_PIXEL_MODE, CameraMetadata.HOT_PIXEL_MODE_OFF);
        requestBuilder.set(CaptureRequest.SHADING_MODE, CameraMetadata.SHADING_MODE_OFF);
        requestBuilder.set(CaptureRequest.EDGE_MODE, CameraMetadata.EDGE_MODE_OFF);
        requestBuilder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_EFFECT_MODE, CameraMetadata.CONTROL_EFFECT_MODE_OFF);

        //Turn on torch if we want to flashlight
        if (instance.useFlash && instance.cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            // The torch is requested on the instance's builder only when useFlash is set and the
            // camera has a flash unit; setTorchOnOff can change it later.
            instance.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        }

    }

    /**
     * A null modes array counts as not containing the mode.
     */
    public static boolean containsMode(int[] modes, int modeToCheck) {
        if (modes != null) {
            for (int i : modes) {
                if (i == modeToCheck) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps choices within the maximum size whose aspect matches the given size, then prefers the
     * smallest one at least as large as the view, else the largest smaller one, else the first
     * choice with an error log.
     */
    public static Size chooseOptimalSize(Size[] choices,
                                          int textureViewWidth,
                                          int textureViewHeight,
                                          int maxWidth,
                                          int maxHeight,
                                          Size aspectRatio) {

        ArrayList<Size> bigEnough = new ArrayList<>();
        ArrayList<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();

        for (Size option : choices) {
            // The aspect test is exact integer math: with aspect 1920x1080, option 1280x720 gives
            // 1280*1080/1920 = 720 and matches, while 1440x1080 gives 810 and is dropped.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return (Size) Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return (Size) Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            SentryLogcatAdapter.e("Camera2Instance", "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    public static int getPreviewRotation(CameraCharacteristics cameraCharacteristics, int rotation) {
        // Example: a back camera with sensor orientation 90 gives 90 at ROTATION_0 and (90 - 270 +
        // 360) % 360 = 180 at ROTATION_270; a front camera adds the display angle, so 270 at
        // ROTATION_90 gives 0.
        int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int displayOrientation = ORIENTATIONS.get(rotation);
        int dif = sensorOrientation - (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT ? -displayOrientation : displayOrientation);
        return (dif + 360) % 360;
    }


}
