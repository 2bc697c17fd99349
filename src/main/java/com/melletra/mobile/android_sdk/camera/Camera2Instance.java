/*
 * Runs one Camera2 camera that does not face the front, feeding both a TextureView preview and a
 * YUV ImageReader from a single repeating request. openCamera picks the camera, the YUV processing
 * size for desiredZoom, the crop region and the readers, then startPreview asks the system to open
 * it. Once the device is open and configureTransform has chosen previewSize, createCaptureSession
 * starts the repeating request. Reader images and capture results both go to imageAssembler while
 * cameraState is CAMERA_CAPTURING. startCamera must come before the other control calls and is
 * undone by releaseCamera; stateLock guards shared state, while cameraOpenCloseLock, zoomLock and
 * focusLock serialize open/close, smooth zoom and tap-to-focus.
 */
package com.melletra.mobile.android_sdk.camera;

import android.Manifest;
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
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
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

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Encapsulates camera operations
 */
public class Camera2Instance {

    /**
     * Holds the construction options behind chainable setters; every field keeps its default
     * unless its setter is called, and build hands the whole builder to the constructor, which
     * validates desiredZoom.
     */
    public static class Builder {
        public final Activity activity;
        public final Camera2InstanceListener listener;
        public final AutoFitTextureView textureView;
        /**
         * True leaves the full active array in view at start, because applyCommonSettings applies
         * cropRegion only when this is false.
         */
        public boolean startZoomedOut = true;
        /**
         * Takes effect only on cameras whose characteristics report FLASH_INFO_AVAILABLE.
         */
        public boolean startWithTorchOn = false;
        /**
         * Must lie within 1.0 to 4.0 or the constructor throws; chooseCaptureSize turns it into a
         * height band for the YUV size, and that size in turn fixes how tight cropRegion is.
         */
        public float desiredZoom = 4.0f;
        /**
         * When true, and the processing size fits within 1920x1080, openCamera adds a JPEG reader
         * at the largest offered JPEG size, whose images are closed as soon as they arrive.
         */
        public boolean useDummyOutput = false;
        /**
         * Null lets any camera ID from CameraManager qualify; otherwise only the exactly matching
         * ID is examined.
         */
        public String desiredCameraId = null;
        /**
         * When set, lens facing, calibration, sizes and sensor array come from this physical
         * camera's characteristics, and on API 28 and later every session output is bound to it.
         */
        public String desiredPhysicalCameraId = null;

        public Builder(Activity activity, Camera2InstanceListener listener, AutoFitTextureView textureView) {
            this.activity = activity;
            this.listener = listener;
            this.textureView = textureView;

        }

        public Camera2Instance build() {
            return new Camera2Instance(this);
        }

        public Builder startZoomedOut(boolean b) {
            startZoomedOut = b;
            return this;
        }

        public Builder startWithTorchOn(boolean b) {
            startWithTorchOn = b;
            return this;
        }

        public Builder desiredZoom(float desiredZoom) {
            this.desiredZoom = desiredZoom;
            return this;
        }

        public Builder desiredCameraId(String cameraId)  {
            desiredCameraId = cameraId;
            return this;
        }

        public Builder desiredPhysicalCameraId(String cameraId)  {
            desiredPhysicalCameraId = cameraId;
            return this;
        }

        public Builder useDummyOutput(boolean b) {
            useDummyOutput = b;
            return this;
        }
    }

    /**
     * Receives the camera parameters, the chosen sizes and the captured images.
     */
    public interface Camera2InstanceListener {
        /**
         * Called from openCamera with LENS_INTRINSIC_CALIBRATION, or with null when the camera
         * reports none or an array of zeros only.
         */
        void onCameraParamsKnown(float[] intrinsicCalibration);

        /**
         * This class makes no call to it; the listener is passed to imageAssembler in the
         * constructor.
         */
        void onImageAvailable(Image image, CaptureResult result);

        /**
         * Called from configureTransform each time it runs, so it can fire again on every
         * surface-size change, with the current processing size and scale.
         */
        void onPreviewImageSizeReady(Size processingImageSize, Size previewSize, float processingScale);

        /**
         * Called once per successful camera selection in openCamera, after processingScale is
         * computed and before cropRegion and the readers are set up.
         */
        void onProcessingImageSizeReady(Size processingImageSize, float processingScale);
    }

    /**
     * Conversion from screen rotation to degrees.
     */
    public static final SparseIntArray DISPLAY_TO_DEGREES = new SparseIntArray();

    static {
        // Maps the Surface.ROTATION_* constants to degrees; getSensorRotation, configureTransform
        // and doAutoFocus look display rotations up here.
        DISPLAY_TO_DEGREES.append(Surface.ROTATION_0, 0);
        DISPLAY_TO_DEGREES.append(Surface.ROTATION_90, 90);
        DISPLAY_TO_DEGREES.append(Surface.ROTATION_180, 180);
        DISPLAY_TO_DEGREES.append(Surface.ROTATION_270, 270);
    }

    /**
     * Camera states
     */
    private static final int CAMERA_CLOSED = 0;
    /**
     * cameraState goes CLOSED → TRANSITIONING in onOpened → CAPTURING once onConfigured has
     * started the repeating request, and back to CLOSED on release, disconnect or error; images
     * and results reach imageAssembler only in CAPTURING.
     */
    private static final int CAMERA_TRANSITIONING = 1;
    private static final int CAMERA_CAPTURING = 2;
    /**
     * awaitPrecapture does work only while cameraState holds this value.
     */
    private static final int CAMERA_WAITING_PRECAPTURE = 3;

    /**
     * When the wait for the pre-capture sequence began (SystemClock.elapsedRealtime).
     */
    public long precaptureStartTime;

    /**
     * Parameters on camera construction
     */
    public final Activity activity;
    public final Camera2InstanceListener listener;
    public final boolean startZoomedOut;
    public final boolean startWithTorchOn;
    public final float desiredZoom;
    public final String desiredCameraId;
    public final String desiredPhysicalCameraId;
    public final boolean useDummyOutput;

    /**
     * The view where the camera's view will be shown
     */
    public final AutoFitTextureView textureView;

    /**
     * Image format obtained from the camera
     */
    private static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;

    /**
     * Image format obtained for high-resolution images
     */
    private static final int HIGH_RES_IMAGE_FORMAT = ImageFormat.JPEG;

    /**
     * Maximum width of the used images
     */
    private static final int MAX_IMAGE_WIDTH = 1920;

    /**
     * Maximum height of the used images
     */
    private static final int MAX_IMAGE_HEIGHT = 1080;

    /**
     * Max number of images the image readers can hold at once
     */
    private static final int CONCURRENT_BUFFER_COUNT = 5;

    /**
     * ID of the used camera
     */
    public String cameraId;

    /**
     * Active captureSession session
     */
    public CameraCaptureSession captureSession;

    /**
     * Active camera device
     */
    public CameraDevice cameraDevice;

    /**
     * Camera's characteristics
     */
    public CameraCharacteristics cameraCharacteristics;

    /**
     * Camera preview size
     */
    public Size previewSize;

    /**
     * Camera buffer size
     */
    public Size processingImageSize;

    /**
     * Scaling factor between buffer and processing image size
     */
    public float processingScale;

    /**
     * Image readers for the processed YUV output and the high-resolution JPEG output
     */
    public RefCountedAutoCloseable<ImageReader> yuvReader;
    /**
     * Both readers are wrapped for reference counting; releaseCamera closes each once and clears
     * the field, and jpegReader stays null unless the useDummyOutput conditions hold.
     */
    public RefCountedAutoCloseable<ImageReader> jpegReader;

    /**
     * Indicates if the torch is currently turned on
     */
    public boolean torchOn = false;

    /**
     * Current state of the camera (closed, opened, capturing)
     */
    public int cameraState;


    /** Indicates if auto focus is currently triggered by the user */
    public boolean autoFocusPending = false;

    /** Crop region on the sensor used while zoomed in */
    public Rect cropRegion;

    // Current state of zoom
    public boolean zoomedOut;
    /**
     * zoomedOut starts as the opposite of startZoomedOut, becomes true when doSmoothZoomIn reaches
     * cropRegion and false in setNoZoom; smoothZoomRunning keeps a second smooth zoom from
     * starting while one runs.
     */
    public boolean smoothZoomRunning;

    /** Executor that posts tasks to a handler */
    public class HandlerExecutor implements Executor {
        public final Handler handler;
        public HandlerExecutor(Handler handler) {
            this.handler = handler;
        }
        @Override
        public void execute(@NotNull Runnable runnable) {
            // Runs each task on the handler's thread rather than on the caller's.
            handler.post(runnable);
        }
    }
    /**
     * Built in startCamera around a Handler tied to the calling thread, and used only as the
     * SessionConfiguration executor, so physical-camera session callbacks land on that thread.
     */
    public HandlerExecutor executor;

    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    public HandlerThread backgroundThread;

    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    public HandlerThread processingThread;
    /**
     * processingThread serves the ImageReader listeners; processingThread2 backs zoomHandler.
     */
    public HandlerThread processingThread2;

    /**
     * A {@link Handler} for running tasks in the background.
     */
    public Handler backgroundHandler;

    /**
     * A {@link Handler} for running tasks in the background.
     */
    public Handler processingHandler;
    /**
     * zoomHandler receives captureCallback for the repeating requests set at session start and by
     * zoom and torch changes; releaseCamera nulls both handlers only after their threads have been
     * joined.
     */
    public Handler zoomHandler;

    /**
     * {@link CaptureRequest.Builder} for the camera preview
     */
    public CaptureRequest.Builder captureRequestBuilder;


    /**
     * {@link TextureView.SurfaceTextureListener} handles several lifecycle events on a
     * {@link TextureView}.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // When the texture appears after openCamera, the preview size is chosen here, and this
            // may create the capture session if the device has already opened.
            configureTransform(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // A resize can change the view's aspect ratio, which configureTransform turns into a
            // new preview size and session.
            configureTransform(width, height);

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            synchronized (stateLock) {
                // Clearing previewSize makes the next configureTransform treat any size as new and
                // recreate the session; onOpened also skips session creation while it is null.
                previewSize = null;
            }
            // Returning true tells the view to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }

    };

    /**
     * A {@link Semaphore} to prevent the app from exiting before closing the camera.
     */
    public final Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Lock guarding the camera state.
     */
    public final Object stateLock = new Object();

    /**
     * A {@link Semaphore} to prevent releasing the camera before the zoom finishes
     */
    public final Semaphore zoomLock = new Semaphore(1);

    /** Lock to prevent re-activating auto-focus when a focus request is already underway */
    public final Object focusLock = new Object();
    /**
     * Set by applyCommonSettings when the lens reports no or zero minimum focus distance;
     * doAutoFocus then ignores taps and awaitPrecapture skips the AF check.
     */
    public boolean fixedFocus = false;

    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its state.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice currentCameraDevice) {
            synchronized (stateLock) {
                // Runs on backgroundHandler. Releasing here returns the permit taken in
                // startPreview, which lets a waiting releaseCamera proceed.
                cameraState = CAMERA_TRANSITIONING;
                cameraOpenCloseLock.release();
                cameraDevice = currentCameraDevice;

                // Start the preview
                if (previewSize != null && textureView.isAvailable()) {
                    // If previewSize or the texture is not ready yet, configureTransform creates
                    // the session later, since cameraState is no longer CAMERA_CLOSED.
                    createCaptureSession();
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice currentCameraDevice) {
            synchronized (stateLock) {
                cameraState = CAMERA_CLOSED;
                // A disconnect can arrive instead of onOpened, so the open permit is returned here
                // as well; the device is closed and cleared so later calls see no camera.
                cameraOpenCloseLock.release();
                currentCameraDevice.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice currentCameraDevice, int error) {
            // After the device is closed and the permit returned, an error ends the hosting
            // activity.
            SentryLogcatAdapter.e("Camera2Instance", "Received camera device error: " + error);
            synchronized (stateLock) {
                cameraState = CAMERA_CLOSED;
                cameraOpenCloseLock.release();
                currentCameraDevice.close();
                cameraDevice = null;
            }
            if (null != activity) {
                activity.finish();
            }
        }

    };

    /** Called when new captured data is available */
    public final ImageReader.OnImageAvailableListener yuvImageListener
            = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            boolean dataAvailable = false;

            synchronized (stateLock) {

                // Returns early once releaseCamera has cleared the reader.
                if (yuvReader == null) {
                    return;
                }

                try {
                    // acquireLatestImage closes any older queued images and returns only the
                    // newest, so slow processing skips frames instead of filling the five-image
                    // queue.
                    image = yuvReader.get().acquireLatestImage();

                    // Only pass the data on while capturing
                    dataAvailable = image != null && cameraState == CAMERA_CAPTURING;

                } catch (Exception e) {
                    e.printStackTrace();

                    return;
                }
            }

            // Null when the queue held nothing new.
            if (image == null) {
                return;
            }

            // Images that arrive outside CAPTURING, for example during TRANSITIONING, are still
            // acquired and then closed so the reader keeps free buffers; a forwarded image is not
            // closed by this listener.
            if (dataAvailable) {
                try {
                    imageAssembler.putImage(image);
                } catch (Exception e) {
                    e.printStackTrace();

                    // In case we failed, we should return here, not triggering the callback
                    return;
                }
            } else {
                // If we're not in the mood for new data, just close the image
                image.close();
            }
        }
    };

    /** Called when new captured data is available */
    public final ImageReader.OnImageAvailableListener jpegImageListener
            = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;

            synchronized (stateLock) {

                if (jpegReader == null) {
                    return;
                }

                // Each JPEG image is acquired and closed at once under stateLock, so the reader's
                // buffers are freed and the data is never read.
                image = jpegReader.get().acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            }
        }
    };

    /**
     * Orders sizes by pixel count for Collections.min and max. Example: 1280x960 (1,228,800) sorts
     * before 1920x1080 (2,073,600), so compare returns -1 for that pair.
     */
    public static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Receives results of the repeating request on zoomHandler, or on backgroundHandler after a
     * tap-to-focus restarts it; completed results go to imageAssembler while capturing, and both
     * complete and partial results pass through awaitPrecapture.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback
            = new CameraCaptureSession.CaptureCallback() {

        // Ready needs AF locked, unless fixedFocus, and on hardware other than LEGACY also AE and
        // AWB converged. A missing state key or a ready result leaves the switch; otherwise a
        // warning is logged once more than 1000 ms have passed since precaptureStartTime, and
        // again on every later result.
        private void awaitPrecapture(CaptureResult result) {
            synchronized (stateLock) {
                switch (cameraState) {
                    case CAMERA_WAITING_PRECAPTURE: {
                        boolean ready = true;

                        // In case we're fixed focus, we already focused
                        if (!fixedFocus) {

                            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            if (afState == null) {
                                break;
                            }
                            // Both locked states count, so a scene that could not be brought into
                            // focus still ends the AF part of the wait.
                            ready = afState == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                                    afState == CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
                        }

                        // Wait for exposure and white balance convergence (only if we're not on the legacy type)
                        if (cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) !=
                                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
                            if (aeState == null || awbState == null) {
                                break;
                            }

                            ready = ready && aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED &&
                                    awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED;
                        }

                        // If not ready, then just let it know
                        if (ready) {
                            break;
                        }

                        // Check if timeout expired
                        long TIMEOUT = 1000;
                        if (SystemClock.elapsedRealtime() - precaptureStartTime > TIMEOUT) {
                            SentryLogcatAdapter.w("Camera2Instance", "Timed out waiting for pre-capture sequence to complete.");
                        }
                    }
                }
            }
        }

        @Override
        public void onCaptureCompleted(
                CameraCaptureSession session,
                CaptureRequest request,
                TotalCaptureResult result) {

            Log.d("yuv", "data available");

            boolean capturing;
            synchronized (stateLock) {
                // Only the state check holds stateLock; putData runs after the lock is released,
                // so result handling does not hold up the image listener or state changes.
                capturing = cameraState == CAMERA_CAPTURING;
            }

            // Obtain the data available
            if (capturing) {
                imageAssembler.putData(result);
            }

            awaitPrecapture(result);
        }

        @Override
        public void onCaptureProgressed(
                CameraCaptureSession session,
                CaptureRequest request,
                CaptureResult partialResult) {
            // Partial results can carry AF, AE and AWB states before the total result, so they are
            // checked too.
            awaitPrecapture(partialResult);
        }

    };

    /**
     * Waits up to 2.5 s for cameraOpenCloseLock and then asks the system to open the camera
     * asynchronously. Once the open request is made, the permit is returned by stateCallback
     * (onOpened, onDisconnected or onError). Returns false and releases the permit if permission
     * is missing or opening throws.
     */
    private boolean startPreview() {

        // Attempt to open the camera
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        try {
            // A pending open or close holds the only permit; if it is not returned within 2500 ms
            // this gives up by throwing.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            String cameraIdCpy;
            Handler backgroundHandlerCpy;

            synchronized (stateLock) {
                // The ID and handler are copied under stateLock, so CameraManager.openCamera is
                // called without holding it while the device callbacks take it themselves.
                cameraIdCpy = cameraId;
                backgroundHandlerCpy = backgroundHandler;
            }

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                // Attempt to open the camera. stateCallback will be called on the background thread.
                manager.openCamera(cameraIdCpy, stateCallback, backgroundHandlerCpy);
            } else {
                cameraOpenCloseLock.release();
                return false;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            cameraOpenCloseLock.release();
            return false;
        } catch (InterruptedException e) {
            // Interruption while waiting happens before the permit is taken and is rethrown
            // unchecked.
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }

        return true;
    }

    public Camera2Instance(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        textureView = builder.textureView;
        startZoomedOut = builder.startZoomedOut;
        startWithTorchOn = builder.startWithTorchOn;
        useDummyOutput = builder.useDummyOutput;
        desiredZoom = builder.desiredZoom;
        desiredCameraId = builder.desiredCameraId;
        desiredPhysicalCameraId = builder.desiredPhysicalCameraId;

        // The range matches chooseCaptureSize, whose branches divide the sensor's short side by
        // values derived from 1 to 4.
        if (desiredZoom < 1.0f || desiredZoom > 4.0f) {
            throw new IllegalArgumentException("Unsupported zoom level");
        }
        zoomedOut = !startZoomedOut;

        // imageAssembler is final and built once with the listener, so one assembler serves every
        // start and release cycle.
        imageAssembler = new AssocHelper(listener);
    }

    /**
     * Closes the current {@link CameraDevice}.
     */
    public void releaseCamera() {
        try {
            // Taking zoomLock first waits for a running smooth-zoom thread to finish its steps
            // before the session it drives is closed.
            zoomLock.acquire();
        } catch (InterruptedException e) {
            zoomLock.release();
            throw new RuntimeException("Interrupted while trying to lock camera closing for the zoom.", e);
        }

        try {
            // Taking the open permit waits until a pending open has reached onOpened,
            // onDisconnected or onError, so a device opened in flight is seen and closed here.
            cameraOpenCloseLock.acquire();

            synchronized (stateLock) {
                // State close flag
                cameraState = CAMERA_CLOSED;

                // State goes to CLOSED before anything closes so the image and result callbacks
                // stop forwarding; the session is closed before its device, and the readers last.
                if (null != captureSession) {
                    captureSession.close();
                    captureSession = null;
                }
                if (null != cameraDevice) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                // Each reader is closed through its reference count and the field is cleared; both
                // reader listeners check for null and return.
                if (null != yuvReader) {
                    yuvReader.close();
                    yuvReader = null;
                }
                if (null != jpegReader) {
                    jpegReader.close();
                    jpegReader = null;
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // The permit is returned on every path so a later startCamera can open the camera
            // again.
            cameraOpenCloseLock.release();
        }
        zoomLock.release();

        if (backgroundThread != null) {
            // quitSafely lets already queued messages run before the looper stops; join waits for
            // that, and only then are the handlers cleared.
            backgroundThread.quitSafely();

            try {
                backgroundThread.join();
                backgroundThread = null;
                synchronized (stateLock) {
                    backgroundHandler = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Both processing threads are stopped together, only when both exist, and executor and the
        // two handlers are cleared after both joins.
        if (processingThread != null && processingThread2 != null) {
            processingThread.quitSafely();
            processingThread2.quitSafely();

            try {
                processingThread.join();
                processingThread = null;

                processingThread2.join();
                processingThread2 = null;

                executor = null;

                synchronized (stateLock) {
                    processingHandler = null;
                    zoomHandler = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // imageAssembler is reset after every thread that feeds it has stopped.
        imageAssembler.reset();
    }

    public void startCamera() {

        // Prepare the background thread in which the camera state callbacks will be constrained in
        backgroundThread = new HandlerThread("CameraBackground");
        // The background thread must exist before openCamera, because startPreview hands its
        // handler to CameraManager.openCamera for stateCallback.
        backgroundThread.start();
        synchronized (stateLock) {
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        // Prepare the image processing threads
        processingThread = new HandlerThread("CameraBackgroundProcessing");
        processingThread.start();

        processingThread2 = new HandlerThread("CameraBackgroundProcessing2");
        processingThread2.start();

        // Pass the executor a handler bound to the calling thread
        synchronized (stateLock) {
            // new Handler() binds to the calling thread's Looper, so startCamera must run on a
            // thread that has one, such as the UI thread.
            executor = new HandlerExecutor(new Handler());
        }

        // One to handle the image reader
        synchronized (stateLock) {
            // openCamera attaches the reader listeners to processingHandler, so it has to be set
            // before that call.
            processingHandler = new Handler(processingThread.getLooper());
        }

        // One to handle the zoom
        synchronized (stateLock) {
            zoomHandler = new Handler(processingThread2.getLooper());
        }

        // Resets the zoom state on every start, following the constructor's startZoomedOut
        // value.
        zoomedOut = !startZoomedOut;
        smoothZoomRunning = false;

        // If openCamera returns false, no surface listener is installed and the threads stay up
        // until releaseCamera.
        if (openCamera()) {
            // If the view already has its texture, its current size is used at once; otherwise
            // onSurfaceTextureAvailable calls configureTransform later.
            if (textureView.isAvailable()) {
                configureTransform(textureView.getWidth(), textureView.getHeight());
            } else {
                textureView.setSurfaceTextureListener(surfaceTextureListener);
            }
        }
    }

    public void setNoZoom() {

        try {
            synchronized (stateLock) {
                // Ignored unless the repeating request is running, because captureRequestBuilder
                // and captureSession are set only by then.
                if (cameraState == CAMERA_CAPTURING) {

                    zoomedOut = false;
                    smoothZoomRunning = false;

                    // A null crop region restores the default full active array; clearing
                    // smoothZoomRunning lets doSmoothZoomIn start again from the full view.
                    captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, null);

                    captureSession.setRepeatingRequest(
                            captureRequestBuilder.build(), captureCallback,
                            zoomHandler
                    );
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOnOff(boolean turnOn) {
        final int flashMode = turnOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;

        try {
            synchronized (stateLock) {
                // Acts only while capturing and on a camera with a flash unit; otherwise both the
                // request and torchOn stay as they are.
                if (cameraState == CAMERA_CAPTURING &&
                        cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {

                    // Asking for the mode already in the request returns without reissuing the
                    // repeating request.
                    if (captureRequestBuilder.get(CaptureRequest.FLASH_MODE) == flashMode) {
                        // Change nothing
                        return;
                    }

                    // torchOn changes before the request is sent, so it keeps the new value even
                    // if setRepeatingRequest throws below.
                    torchOn = turnOn;

                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);

                    captureSession.setRepeatingRequest(
                        captureRequestBuilder.build(), captureCallback,
                        zoomHandler
                    );
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maximum difference between aspect ratios that are considered equal
     */
    private static final double THRESHOLD = 0.05;

    public static int getSensorRotation(CameraCharacteristics characteristics, int displayRotation) {
        // SENSOR_ORIENTATION is the clockwise angle the sensor image must be rotated to be upright
        // in the device's natural orientation.
        int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int deviceRotation = DISPLAY_TO_DEGREES.get(displayRotation);

        // Invert the sense of the rotation correction if we're using a front camera
        deviceRotation = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT ? -deviceRotation : deviceRotation;

        // Adding 360 keeps the value non-negative before the modulo. Examples: back sensor at 90
        // with ROTATION_0 gives 90; the same sensor at ROTATION_90 gives 0; a front sensor at 270
        // with ROTATION_90 gives (270+90+360)%360 = 0. Callers treat 90 and 270 as swapped
        // dimensions.
        return (sensorOrientation - deviceRotation + 360) % 360;
    }

    /**
     * Puts each size in at most one list, by a height band and then by aspect ratio.
     */
    public static void classifySizes(Size[] sizes,
                               int maxWidth, int maxHeight,
                               int width, int height,
                               List<Size> candidateSizes, List<Size> normalSizes, List<Size> ratioSizes, List<Size> minimumSizes
                               ) {
        for (Size s : sizes) {
            // A size qualifies when its height lies in [maxHeight, maxWidth]; taller ones go to
            // minimumSizes and shorter ones are dropped. Example, 4000x3000 sensor at zoom 4, band
            // 750–1000: 1280x960 qualifies, 1920x1080 goes to minimumSizes, 1280x720 is dropped.
            if (s.getHeight() <= maxWidth && s.getHeight() >= maxHeight) {

                // Check if the aspect ratio is the same
                float targetRatio = (float) width / height;
                // The target is the rotated display's width over height, e.g. 2340x1080 gives
                // 2.17, while a 1280x960 size gives 1.33.
                float currRatio = (float) s.getWidth() / s.getHeight();

                // If the ratio is the same, this is a good size candidate
                if (THRESHOLD >= Math.abs(targetRatio - currRatio)) {
                    candidateSizes.add(s);
                }
                // Or if the ratio is 16/9
                else if (THRESHOLD >= Math.abs((16.0f/9.0f) - currRatio)) {
                    normalSizes.add(s);
                }
                else {
                    ratioSizes.add(s);
                }
            } else if (s.getHeight() >= maxHeight) {
                minimumSizes.add(s);
            }

        }
    }

    // Selects the most appropriate size for the desired zoom level; returns the selected size
    public Size chooseCaptureSize(Size[] choices, Rect sensorActiveSize, int width, int height) {

        // Collect the appropriate supported resolutions.
        List<Size> candidateSizes = new ArrayList<>();
        List<Size> normalSizes = new ArrayList<>();
        List<Size> ratioSizes = new ArrayList<>();
        List<Size> minimumSizes = new ArrayList<>();

        // The active array's short side, 3000 on a 4000x3000 sensor, is the reference height for
        // every band below.
        int fullHalfMin = Math.min(sensorActiveSize.width(), sensorActiveSize.height());

        int maxWidth, maxHeight;
        int[] widths = new int[4];

        // Compute the limits for the desired zoom level
        // For 1 to 2, show from full (1) to half (2)
        if (desiredZoom == 1.0f) {
            // At zoom exactly 1 the band runs from the full 3000 down to 3000/1.5 = 2000.
            widths[0] = fullHalfMin;
            widths[1] = (int)(fullHalfMin/1.5f);
        }
        else if (desiredZoom < 2.0f) {
            // Between 1 and 2 the band runs from the full short side to short/zoom, e.g. 3000 to
            // 2000 at zoom 1.5.
            widths[0] = fullHalfMin;
            widths[1] = (int)(fullHalfMin/desiredZoom);
        }
        // For 2 to 4
        else {
            // From 2 to 4 the band is short/(zoom-1) down to short/zoom: zoom 4 on 3000 gives 1000
            // to 750, zoom 2 gives 3000 to 1500, zoom 2.5 gives 2000 to 1200.
            widths[0] = (int)(fullHalfMin/(desiredZoom-1));
            widths[1] = (int)(fullHalfMin/desiredZoom);
        }

        maxWidth = widths[0];
        maxHeight = widths[1];

        // Compute the threshold for upper selection
        if (desiredZoom > 2.0f) {
            // For 3 to 4, use another step for the upper limit
            if (desiredZoom >= 3.0f) {
                // widths[2] and widths[3] form a second, taller band for zooms above 2: zoom 4
                // gives 1500 down to 1000, zoom 2.5 gives 3000 down to 2000.
                widths[2] = (int)(fullHalfMin/(desiredZoom-2));
            } else {
                widths[2] = fullHalfMin;
            }
            widths[3] = (int)(fullHalfMin/(desiredZoom-1));
        } else {
            // At zoom 2 or below the second band is not consulted; it is just set to the full
            // short side.
            widths[2] = fullHalfMin;
            widths[3] = fullHalfMin;
        }

        classifySizes(
                choices,
                maxWidth, maxHeight,
                width, height,
                candidateSizes, normalSizes, ratioSizes, minimumSizes
        );

        // When nothing landed in the primary band and zoom is above 2, the taller sizes are
        // reclassified against the second band, and sizes taller still become the new
        // minimumSizes.
        if (candidateSizes.size() == 0 &&
            normalSizes.size() == 0 &&
            ratioSizes.size() == 0 &&
            desiredZoom > 2.0f) {
            List<Size> upperSizes = new ArrayList<>();
            candidateSizes.clear();
            normalSizes.clear();
            ratioSizes.clear();
            classifySizes(
                    minimumSizes.toArray(new Size[0]),
                    widths[2], widths[3],
                    width, height,
                    candidateSizes, normalSizes, ratioSizes, upperSizes
            );
            minimumSizes = upperSizes;
        }

        // Pick the smallest of those, assuming we found any
        if (candidateSizes.size() > 0) {
            // Preference runs: display ratio, then 16:9, then other ratios, then minimumSizes,
            // each returning its smallest area. Example: sensor 4000x3000, zoom 4, target
            // 2340x1080, offers 1280x720, 1280x960, 1920x1080: only 1280x960 is in band, it
            // matches neither ratio, has sensor proportions, and is returned.
            return  Collections.min(candidateSizes, new CompareSizesByArea());
        } else if (normalSizes.size() > 0) {
            return Collections.min(normalSizes, new CompareSizesByArea());
        } else if (ratioSizes.size() > 0) {
            List<Size> halfRightSizes = new ArrayList<>();
            List<Size> halfSizes = new ArrayList<>();

            for (Size s : ratioSizes) {
                // Integer height this width would have at the sensor's aspect. On 4000x3000,
                // 3000*1280/4000 = 960, so 1280x960 counts as sensor-shaped and 1280x800 does not.
                int correctHeight = sensorActiveSize.height() * s.getWidth() / sensorActiveSize.width();

                if (s.getHeight() == correctHeight) {
                    halfRightSizes.add(s);
                } else {
                    halfSizes.add(s);
                }
            }

            if (halfRightSizes.size() > 0) {
                return Collections.min(halfRightSizes, new CompareSizesByArea());
            }

            // Fall back to the sizes that don't have the sensor's proportions
            return Collections.min(halfSizes, new CompareSizesByArea());

        } else if (minimumSizes.size() > 0) {
            // Makeshift option: "slightly off" resolution
            return Collections.min(minimumSizes, new CompareSizesByArea());
        } else {
            SentryLogcatAdapter.e("Camera2Instance", "Couldn't find any suitable preview size");
            // With no size in any list, the first size the stream map offers is used.
            return choices[0];
        }
    }

    // Selects the most appropriate preview size; returns the selected size
    public static Size chooseOptimalSize(Size[] choices, int width, int height, int maxWidth, int maxHeight, Size aspectRatio) {

        // Collect the appropriate supported resolutions.
        List<Size> bigEnough = new ArrayList<>();
        // A size qualifies only within maxWidth x maxHeight and with exactly aspectRatio's shape
        // in integer arithmetic; for 1280x960, 1440x1080 passes because 1440*960/1280 = 1080.
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                // bigEnough sizes cover the rotated view in both dimensions.
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            // With none large enough, the largest of the smaller qualifying sizes is returned.
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            SentryLogcatAdapter.e("Camera2Instance", "Couldn't find any suitable preview size");
            // No size had the requested shape within the limits, so the first offered size is
            // returned.
            return choices[0];
        }
    }

    /**
     * Chooses the preview size and configures the necessary {@link Matrix} transformation
     * to `textureView`.
     *
     * @param viewWidth  The width of `textureView`
     * @param viewHeight The height of `textureView`
     */
    public void configureTransform(int viewWidth, int viewHeight) {

        synchronized (stateLock) {
            if (null == textureView || null == activity) {
                return;
            }

            // Reads cameraCharacteristics, which openCamera sets; startCamera reaches this method,
            // directly or through the surface listener, only after openCamera returns true.
            StreamConfigurationMap map = cameraCharacteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
            Point displaySize = new Point();
            this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

            // Check if the flipped width and height should be used
            boolean swappedDimensions;
            int sensorRotation = getSensorRotation(cameraCharacteristics, displayRotation);
            // A sensor at 90 or 270 relative to the display delivers landscape buffers for a
            // portrait view, so view and display sizes are swapped before comparing with
            // sensor-oriented sizes.
            if (sensorRotation == 90 || sensorRotation == 270) {
                swappedDimensions = true;
            } else {
                swappedDimensions = false;
            }

            // Internal dimensions
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;

            int rotatedViewWidth = viewWidth;
            int rotatedViewHeight = viewHeight;

            if (swappedDimensions) {
                rotatedViewWidth = viewHeight;
                rotatedViewHeight = viewWidth;
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            }

            // The caps apply after the swap: on a 1080x2340 portrait display with sensor rotation
            // 90 the limits become 2340→1920 by 1080.
            if (maxPreviewWidth > MAX_IMAGE_WIDTH) {
                maxPreviewWidth = MAX_IMAGE_WIDTH;
            }

            if (maxPreviewHeight > MAX_IMAGE_HEIGHT) {
                maxPreviewHeight = MAX_IMAGE_HEIGHT;
            }

            // Choose the size for camera preview
            Size newPreviewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                    rotatedViewWidth, rotatedViewHeight, maxPreviewWidth, maxPreviewHeight,
                    processingImageSize);

            // The preview size chosen above has processingImageSize's exact aspect ratio, so the
            // preview and the YUV frames have the same shape.
            Log.d("CamInst", "preview size" + newPreviewSize);

            if (swappedDimensions) {
                // The view is given the preview's on-screen shape, height by width when the sensor
                // is rotated, so a 1440x1080 buffer becomes a 1080:1440 view.
                textureView.setAspectRatio(newPreviewSize.getHeight(), newPreviewSize.getWidth());
            } else {
                textureView.setAspectRatio(newPreviewSize.getWidth(), newPreviewSize.getHeight());
            }

            this.listener.onPreviewImageSizeReady(
                processingImageSize,
                newPreviewSize,
                processingScale
            );

            // Find rotation of device in degrees
            int result;
            if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                // The rotation is (360 - display degrees) % 360: ROTATION_90 gives 270,
                // ROTATION_270 gives 90, ROTATION_0 gives 0.
                result = (360 - DISPLAY_TO_DEGREES.get(displayRotation)) % 360;
            }
            else {
                result = (360 - DISPLAY_TO_DEGREES.get(displayRotation)) % 360;
            }

            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            RectF bufferRect = new RectF(0, 0, newPreviewSize.getHeight(), newPreviewSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();

            // For landscape display rotations the buffer rectangle, width and height swapped, is
            // centered on the view, mapped with FILL, then scaled by the larger view/preview
            // ratio; a 2340x1080 view with 1440x1080 preview scales by max(1.0, 1.625) = 1.625.
            if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                float scale = Math.max(
                        (float) viewHeight / newPreviewSize.getHeight(),
                        (float) viewWidth / newPreviewSize.getWidth());
                matrix.postScale(scale, scale, centerX, centerY);

            }

            // Rotation is applied last, about the view center, after any scaling.
            matrix.postRotate(result, centerX, centerY);
            textureView.setTransform(matrix);

            // A new session is made only when the aspect ratio changes by more than 0.005 or none
            // was set; going from 1440x1080 to 1280x960 (both 1.333) keeps previewSize and the
            // running session.
            if (previewSize == null ||
                    Math.abs(((double)newPreviewSize.getWidth()/newPreviewSize.getHeight()) - ((double)previewSize.getWidth()/previewSize.getHeight())) > 0.005) {
                previewSize = newPreviewSize;

                // While the camera is CLOSED, onOpened creates the session once the device opens
                // instead.
                if (cameraState != CAMERA_CLOSED) {
                    createCaptureSession();
                }
            }
        }
    }

    /**
     * Null until openCamera has selected a camera.
     */
    public Size getProcessingImageSize() {
        return processingImageSize;
    }

    /**
     * Fills the builder created in createCaptureSession and, as a side effect, sets
     * instance.fixedFocus; the shown caller is onConfigured, which holds stateLock.
     */
    public static void applyCommonSettings(Camera2Instance instance, CaptureRequest.Builder captureRequestBuilder) {
        captureRequestBuilder.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
        );

        Float minimumLens = instance.cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // If unknown, assume it's fixed focus, so autofocus is disabled
        instance.fixedFocus = minimumLens == null || minimumLens == 0.0f;

        if (!instance.fixedFocus) {
            // Continuous-picture AF is preferred when listed; otherwise AUTO, which moves the lens
            // only on an explicit trigger such as the one doAutoFocus sends.
            if (contains(
                    instance.cameraCharacteristics.get(
                            CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                captureRequestBuilder.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                );
            } else {
                captureRequestBuilder.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_AUTO
                );
            }
        }

        captureRequestBuilder.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON
        );

        // AWB AUTO is set only when listed; AE ON is set above without checking available modes.
        if (contains(
                instance.cameraCharacteristics.get(
                        CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES),
                CaptureRequest.CONTROL_AWB_MODE_AUTO)) {
            captureRequestBuilder.set(
                    CaptureRequest.CONTROL_AWB_MODE,
                    CaptureRequest.CONTROL_AWB_MODE_AUTO
            );
        }

        // Noise reduction is turned off only when the camera lists OFF; the hot pixel, shading,
        // edge, aberration, stabilization and effect modes below are set to OFF without checking.
        if (contains(
                instance.cameraCharacteristics.get(
                        CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES),
                CaptureRequest.NOISE_REDUCTION_MODE_OFF)) {
            captureRequestBuilder.set(
                    CaptureRequest.NOISE_REDUCTION_MODE,
                    CaptureRequest.NOISE_REDUCTION_MODE_OFF
            );
        }

        captureRequestBuilder.set(
                CaptureRequest.HOT_PIXEL_MODE,
                CaptureRequest.HOT_PIXEL_MODE_OFF
        );

        captureRequestBuilder.set(
                CaptureRequest.SHADING_MODE,
                CaptureRequest.SHADING_MODE_OFF
        );

        captureRequestBuilder.set(
                CaptureRequest.EDGE_MODE,
                CaptureRequest.EDGE_MODE_OFF
        );

        captureRequestBuilder.set(
                CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE,
                CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF
        );

        captureRequestBuilder.set(
                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF
        );

        captureRequestBuilder.set(
                CaptureRequest.CONTROL_EFFECT_MODE,
                CaptureRequest.CONTROL_EFFECT_MODE_OFF
        );

        // Try to zoom only if we're not zoomed out
        if (!instance.startZoomedOut) {
            // cropRegion is the centered window computed in openCamera.
            captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, instance.cropRegion);
        }

        // Try to turn on torch
        if (instance.startWithTorchOn &&
                instance.cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            // torchOn mirrors the flash request so isTorchOn reports it.
            instance.torchOn = true;
            instance.captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        }
    }

    /**
     * Starts a {@link CameraCaptureSession} for camera preview.
     */
    public void createCaptureSession() {
        // Callers hold stateLock and have set previewSize, cameraDevice, yuvReader and the
        // SurfaceTexture: onOpened checks previewSize and the texture first, configureTransform
        // sets previewSize and checks cameraState.
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();

            // We configure the size of default buffer to be the size of camera preview we want
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // This is the output Surface we need to start preview
            Surface surface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The request targets only the preview surface and the YUV reader; the JPEG reader,
            // when present, is a session output that no request here targets.
            captureRequestBuilder.addTarget(surface);
            captureRequestBuilder.addTarget(yuvReader.get().getSurface());

            // Here, we create a CameraCaptureSession for camera preview.
            CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(CameraCaptureSession cameraSession) {

                    synchronized (stateLock) {
                        // The camera is already closed
                        if (null == cameraDevice) {
                            return;
                        }

                        try {
                            applyCommonSettings(Camera2Instance.this, captureRequestBuilder);

                            // Finally, we start displaying the camera preview.
                            CaptureRequest captureRequest = captureRequestBuilder.build();
                            // Capture callbacks for this repeating request run on zoomHandler.
                            cameraSession.setRepeatingRequest(captureRequest,
                                    captureCallback, zoomHandler);

                            // CAPTURING is set only after the repeating request was accepted, and
                            // captureSession is stored only on that path; after an exception it
                            // keeps its earlier value.
                            cameraState = CAMERA_CAPTURING;
                        } catch (CameraAccessException e) {
                            e.printStackTrace();

                            return;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();

                            return;
                        }

                        captureSession = cameraSession;
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraSession) {
                    // showToast posts to the main looper, so it can be called from this callback's
                    // thread.
                    showToast("Failed to configure camera.");
                }

            };

            // OutputConfiguration.setPhysicalCameraId exists from API 28, so this path is taken
            // only there and only when a physical ID was given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (desiredPhysicalCameraId != null) {
                    OutputConfiguration surfaceDataCfg = new OutputConfiguration(surface);
                    surfaceDataCfg.setPhysicalCameraId(desiredPhysicalCameraId);

                    OutputConfiguration yuvDataCfg = new OutputConfiguration(yuvReader.get().getSurface());
                    yuvDataCfg.setPhysicalCameraId(desiredPhysicalCameraId);

                    List<OutputConfiguration> outputConfigs;

                    // If the JPEG output is used as well
                    if (jpegReader != null) {
                        OutputConfiguration jpegDataCfg = new OutputConfiguration(jpegReader.get().getSurface());
                        jpegDataCfg.setPhysicalCameraId(desiredPhysicalCameraId);

                        outputConfigs = Arrays.asList(
                                surfaceDataCfg, yuvDataCfg, jpegDataCfg
                        );
                    } else {
                        outputConfigs = Arrays.asList(
                                surfaceDataCfg, yuvDataCfg
                        );
                    }

                    // Build configuration
                    SessionConfigFactory.reset();
                    SessionConfiguration cfg = SessionConfigFactory.createSessionConfiguration(
                            outputConfigs,
                            executor,
                            stateCallback
                    );

                    // With a SessionConfiguration the session callbacks come through executor, on
                    // the thread that called startCamera, not on backgroundHandler.
                    cameraDevice.createCaptureSession(cfg);

                    return;
                }
            }

            // Otherwise, set up the session the regular way
            List<Surface> outputs;

            if (jpegReader == null) {
                outputs =  Arrays.asList(surface, yuvReader.get().getSurface());
            } else {
                outputs =  Arrays.asList(surface, yuvReader.get().getSurface(), jpegReader.get().getSurface());
            }

            // On the surface-list path session callbacks arrive on backgroundHandler.
            cameraDevice.createCaptureSession(
                    outputs,
                    stateCallback, backgroundHandler
            );

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false for a null array, which is what CameraCharacteristics.get gives for a key the
     * camera does not report; otherwise a linear scan.
     */
    public static boolean contains(int[] modes, int mode) {
        if (modes == null) {
            return false;
        }
        for (int i : modes) {
            if (i == mode) {
                return true;
            }
        }
        return false;
    }


    /**
     * Starts a one-shot tap-to-focus on a 300x300 metering box centered on the touch point, mapped
     * into active-array coordinates. Does nothing for fixed-focus lenses or while a request is
     * pending. The pending flag is cleared by the FOCUS_TAG completion, by a capture failure, or
     * when no focus request can be sent, so a lost result blocks every later tap.
     */
    public void doAutoFocus(float touchX, float touchY, int w, int h) {
        synchronized (focusLock) {
            // Checked and set under focusLock, so of two concurrent taps only one starts a focus
            // sequence.
            if (fixedFocus || autoFocusPending) {
                Log.d("Camera2Instance", "Manual focus already engaged");
                return;
            }

            // Set this second flag to avoid future requests while the first is being executed
            autoFocusPending = true;
        }

        // States
        synchronized (stateLock) {
            // Without a running session nothing is sent and the else branch clears the flag again.
            if (cameraState == CAMERA_CAPTURING) {
                Log.d("Camera2Instance", "User-triggered AF");

                // Compute rectangle
                int xTarget = 0, yTarget = 0, wTarget = 0, hTarget = 0;

                // Check if the flipped width and height should be used
                boolean swappedDimensions = false;

                int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                int sensorRotation = getSensorRotation(cameraCharacteristics, displayRotation);
                if (sensorRotation == 90 || sensorRotation == 270) {
                    swappedDimensions = true;
                }

                Rect activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // With zoomedOut false the touch is scaled over the whole active array; with it
                // true, over cropRegion plus its offset. When dimensions are swapped, x scales by
                // the array height and y by its width.
                if (!zoomedOut) {
                    if (swappedDimensions) {
                        xTarget = (int) ((touchX / w) * activeArraySize.height());
                        yTarget = (int) ((touchY / h) * activeArraySize.width());
                    } else {
                        xTarget = (int) ((touchX / w) * activeArraySize.width());
                        yTarget = (int) ((touchY / h) * activeArraySize.height());
                    }
                }
                else {
                    if (swappedDimensions) {
                        xTarget = (int) ((touchX / w) * cropRegion.height() + cropRegion.top);
                        yTarget = (int) ((touchY / h) * cropRegion.width() + cropRegion.left);
                    }
                    else {
                        xTarget = (int) ((touchX / w) * cropRegion.width() + cropRegion.left);
                        yTarget = (int) ((touchY / h) * cropRegion.height() + cropRegion.top);
                    }
                }

                int temp;
                // Rotates the view point into sensor coordinates. Example: 4000x3000 array,
                // 1080x1920 view, touch (270, 480), rotation 90, zoomedOut false: x = 750, y =
                // 1000; x becomes 3000 - 750 = 2250, and the swap gives (1000, 2250).
                if (sensorRotation == 90) {
                    xTarget = xTarget != 0 ? -xTarget+activeArraySize.height() : activeArraySize.height();

                    temp = yTarget;
                    yTarget = xTarget;
                    xTarget = temp;
                }
                else if (sensorRotation == 180) {
                    xTarget = xTarget != 0 ? -xTarget+activeArraySize.width() : activeArraySize.width();
                    yTarget = yTarget != 0 ? -yTarget+activeArraySize.height() : activeArraySize.height();
                }
                else if (sensorRotation == 270) {
                    yTarget = yTarget != 0 ? -yTarget+activeArraySize.width() : activeArraySize.width();

                    temp = yTarget;
                    yTarget = xTarget;
                    xTarget = temp;
                }

                // Moves the point to the top-left of a 300x300 box, so the example becomes (850,
                // 2100); Math.max below clamps negative corners to 0, and the weight is one below
                // maximum.
                xTarget -= 150;
                yTarget -= 150;
                wTarget = 300;
                hTarget = 300;

                MeteringRectangle focusArea = new MeteringRectangle(Math.max(xTarget, 0), Math.max(yTarget, 0), wTarget, hTarget, MeteringRectangle.METERING_WEIGHT_MAX-1);
                try {
                    // Bind a callback to restore the capture state
                    CameraCaptureSession.CaptureCallback autofocusCallback = new CameraCaptureSession.CaptureCallback() {

                        // Registered on both one-shot captures below; only the completion of the
                        // one tagged FOCUS_TAG restores the preview.
                        @Override
                        public void onCaptureCompleted(
                                CameraCaptureSession session,
                                CaptureRequest request,
                                TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);

                            // Focus done
                            if ("FOCUS_TAG".equals(request.getTag())) {

                                synchronized (stateLock) {

                                    // The trigger returns to IDLE so the rebuilt repeating request
                                    // does not start a new AF scan on every frame.
                                    captureRequestBuilder.set(
                                            CaptureRequest.CONTROL_AF_TRIGGER,
                                            CaptureRequest.CONTROL_AF_TRIGGER_IDLE
                                    );

                                    // The YUV target removed for the focus captures is added back
                                    // so frames reach yuvImageListener again.
                                    captureRequestBuilder.addTarget(yuvReader.get().getSurface());

                                    if (!fixedFocus) {
                                        if (contains(
                                                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                                            captureRequestBuilder.set(
                                                    CaptureRequest.CONTROL_AF_MODE,
                                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                                            );
                                        } else {
                                            captureRequestBuilder.set(
                                                    CaptureRequest.CONTROL_AF_MODE,
                                                    CaptureRequest.CONTROL_AF_MODE_AUTO
                                            );
                                        }
                                    }

                                    try {
                                        // The repeating request restarts with its callbacks on
                                        // backgroundHandler instead of zoomHandler, and keeps the
                                        // AF regions and tag of this tap.
                                        captureSession.setRepeatingRequest(
                                                captureRequestBuilder.build(), captureCallback,
                                                backgroundHandler
                                        );
                                    } catch (CameraAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Pending is cleared only for the tagged trigger capture, so
                            // completion of the first, untagged cancel capture does not re-enable
                            // taps.
                            if ("FOCUS_TAG".equals(request.getTag())) {

                                synchronized (focusLock) {
                                    Log.d("Camera2Instance", "Intentional AF re-enabled");
                                    autoFocusPending = false;
                                }
                            }
                        }

                        @Override
                        public void onCaptureFailed(
                                CameraCaptureSession session,
                                CaptureRequest request,
                                CaptureFailure failure) {
                            // A failure of either capture, tagged or not, clears the pending flag.
                            super.onCaptureFailed(session, request, failure);

                            SentryLogcatAdapter.e(
                                    "Camera2Instance",
                                    "Intentional AF failure: " + failure);

                            synchronized (focusLock) {
                                autoFocusPending = false;
                            }
                        }

                    };

                    // Stop existing capture
                    captureSession.stopRepeating();

                    // Refocus
                    captureRequestBuilder.set(
                            CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
                    );

                    // The first capture cancels any AF scan with AF off; it carries a null tag and
                    // no YUV target, so neither focus capture yields processing frames.
                    captureRequestBuilder.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_OFF
                    );

                    captureRequestBuilder.setTag(null);
                    captureRequestBuilder.removeTarget(yuvReader.get().getSurface());

                    captureSession.capture(captureRequestBuilder.build(), autofocusCallback, backgroundHandler);

                    // Then, we set the AF trigger request and resume regular camera operation
                    if (cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1) {
                        // Regions are sent only when the camera supports at least one AF region;
                        // otherwise the trigger below is sent without one.
                        captureRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_REGIONS,
                                new MeteringRectangle[]{focusArea});
                    }
                    captureRequestBuilder.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_AUTO
                    );
                    captureRequestBuilder.set(
                            CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_START
                    );
                    captureRequestBuilder.setTag("FOCUS_TAG");
                    // This tagged capture starts an AUTO focus scan at the region;
                    // autofocusCallback recognises its completion by the tag.
                    captureSession.capture(captureRequestBuilder.build(), autofocusCallback, backgroundHandler);

                } catch (CameraAccessException | IllegalStateException e) {
                    // If either capture cannot be sent, the pending flag is cleared; a repeating
                    // request already stopped above stays stopped.
                    e.printStackTrace();
                    synchronized (focusLock) {
                        autoFocusPending = false;
                    }
                }
            } else {
                synchronized (focusLock) {
                    autoFocusPending = false;
                }
            }
        }
    }

    /**
     * Animates the crop from nearly the full array to cropRegion on a new thread and reports
     * through onZoomTransitionComplete: message 0 on success, 1 on any failure.
     */
    public void doSmoothZoomIn(Handler onZoomTransitionComplete) {
        // State (exit if it's zooming already)
        synchronized (stateLock) {
            // Returns at once while a zoom is running or when zoomedOut shows cropRegion already
            // applied.
            if (smoothZoomRunning || zoomedOut) {
                return;
            }

            smoothZoomRunning = true;

            try {
                // Don't allow releasing camera while we zoom in
                zoomLock.acquire();

                // If the camera is closed, don't do a thing
                if (captureSession == null) {
                    // No session means the camera is closed or not yet started, so the permit and
                    // flag are restored before returning.
                    zoomLock.release();
                    smoothZoomRunning = false;

                    return;
                }
            } catch (InterruptedException e) {
                zoomLock.release();

                throw new RuntimeException("Interrupted while trying to lock zooming process.", e);
            }
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Prevent from releasing camera while zoom is happening

                    if (cropRegion != null) {

                        // Zoom in
                        final int steps = 30;

                        // care is the active array; the four deltas are cropRegion's distances
                        // from each array edge.
                        Rect care = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                        int deltaWs = Math.abs(0 - cropRegion.left);
                        int deltaWe = Math.abs(care.width() - cropRegion.right);
                        int deltaHs = Math.abs(0 - cropRegion.top);
                        int deltaHe = Math.abs(care.height() - cropRegion.bottom);

                        // Each of the 30 steps moves the edges 1/30 of those distances. With
                        // cropRegion (1360,1020,2640,1980) on 4000x3000, step 1 is
                        // (45,34,3955,2966) and step 30 lands exactly on cropRegion.
                        float stepWs = ((float)deltaWs) / steps;
                        float stepWe = ((float)deltaWe) / steps;
                        float stepHs = ((float)deltaHs) / steps;
                        float stepHe = ((float)deltaHe) / steps;


                        for (int k = 1; k <= steps; k++) {
                            final Rect zoom = new Rect(Math.round(k * stepWs), Math.round(k * stepHs),
                                    care.width() - Math.round(k * stepWe), care.height() - Math.round(k * stepHe));

                            try {
                                // The 10 ms sleep paces the steps, so a full transition takes at
                                // least 300 ms.
                                Thread.sleep(10);

                                try {
                                    // Each step rewrites the shared builder and replaces the
                                    // repeating request under stateLock, so torch, focus and
                                    // setNoZoom changes never interleave with half-applied steps.
                                    synchronized (stateLock) {
                                        captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
                                        captureSession.setRepeatingRequest(
                                                captureRequestBuilder.build(), captureCallback,
                                                zoomHandler
                                        );
                                    }

                                } catch (CameraAccessException e) {
                                    e.printStackTrace();

                                    // Zoom failed, so make a makeshift callback
                                    onZoomTransitionComplete.sendEmptyMessage(1);

                                    return;

                                } catch (IllegalStateException e) {
                                    e.printStackTrace();

                                    // Zoom failed, so make a makeshift callback
                                    onZoomTransitionComplete.sendEmptyMessage(1);

                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();

                                // Zoom failed, so make a makeshift callback
                                onZoomTransitionComplete.sendEmptyMessage(1);

                                return;
                            }
                        }

                        // Flags change before the success message, so a handler reacting to 0
                        // already sees zoomedOut true.
                        synchronized (stateLock) {
                            smoothZoomRunning = false;
                            zoomedOut = true;
                        }

                        // Zoom success, send message to callback
                        onZoomTransitionComplete.sendEmptyMessage(0);

                    } // Zoom failed, so make a makeshift callback
                    else {
                        // cropRegion is null until openCamera selects a camera.
                        onZoomTransitionComplete.sendEmptyMessage(1);
                    }

                } finally {
                    // The zoom's complete, so now zooming can be done
                    zoomLock.release();
                }
            }
        });

        // The zoom thread holds zoomLock until its finally block runs, so releaseCamera waits for
        // it.
        t.setName("ZOOM THREAD");
        t.start();
    }

    public boolean openCamera() {

        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // getSystemService returns null when the camera service is unavailable.
        if(manager == null) {
            showToast("This device doesn't support Camera2 API.");

            return false;
        }

        boolean cameraFound = false;

        try {
            // Choose the ID of the first camera that isn't front facing
            for (String currCameraId : manager.getCameraIdList()) {
                // desiredCameraId, when set, limits the loop to that exact ID.
                if (desiredCameraId == null || currCameraId.equals(desiredCameraId)) {

                    CameraCharacteristics currentCharacteristics;
                    // With a physical ID its characteristics decide facing, calibration, sizes and
                    // sensor array here, while cameraCharacteristics below still comes from the
                    // logical ID.
                    if (desiredPhysicalCameraId != null) {
                        currentCharacteristics = manager.getCameraCharacteristics(desiredPhysicalCameraId);
                    } else {
                        currentCharacteristics = manager.getCameraCharacteristics(currCameraId);
                    }

                    if (currentCharacteristics.get(CameraCharacteristics.LENS_FACING) !=
                            CameraCharacteristics.LENS_FACING_FRONT) {

                        float[] intrinsicFocus = currentCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                        boolean isValid = false;
                        // A calibration array of zeros only is reported as null, the same as an
                        // absent one.
                        if (intrinsicFocus != null) {
                            for (float item : intrinsicFocus) {
                                if (item != 0.0f) {
                                    isValid = true;
                                    break;
                                }
                            }
                            if (!isValid) {
                                intrinsicFocus = null;
                            }
                        }

                        listener.onCameraParamsKnown(intrinsicFocus);

                        StreamConfigurationMap map = currentCharacteristics.get(
                                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                        int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
                        Point displaySize = new Point();
                        this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

                        // Check if the flipped width and height should be used
                        boolean swappedDimensions = false;
                        int sensorRotation = getSensorRotation(currentCharacteristics, displayRotation);
                        if (sensorRotation == 90 || sensorRotation == 270) {
                            swappedDimensions = true;
                        }

                        // Internal dimensions
                        int displayWidth = displaySize.x;
                        int displayHeight = displaySize.y;

                        // The display size is turned to sensor orientation so chooseCaptureSize
                        // compares like with like.
                        if (swappedDimensions) {
                            displayWidth = displaySize.y;
                            displayHeight = displaySize.x;
                        }

                        // Determine the sensor's active array size
                        Rect sensorSize = currentCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                        // Choose the size of the processed images
                        Size preview = chooseCaptureSize(
                                map.getOutputSizes(IMAGE_FORMAT),
                                sensorSize, displayWidth, displayHeight);

                        // processingScale is sensor rows per processing row: 3000 / 960 = 3.125
                        // for 1280x960 on a 4000x3000 array.
                        processingImageSize = preview;
                        processingScale = (float) sensorSize.height() / preview.getHeight();
                        this.listener.onProcessingImageSizeReady(preview, processingScale);

                        // Now set the new crop region, centered on the sensor
                        int startX = (sensorSize.width() - processingImageSize.getWidth()) / 2;
                        int startY = (sensorSize.height() - processingImageSize.getHeight()) / 2;
                        int endX = startX + processingImageSize.getWidth();
                        int endY = startY + processingImageSize.getHeight();
                        cropRegion = new Rect(startX, startY, endX, endY);

                        synchronized (stateLock) {
                            if (useDummyOutput && processingImageSize.getWidth() <= MAX_IMAGE_WIDTH &&
                                    processingImageSize.getHeight() <= MAX_IMAGE_HEIGHT) {
                                // Get the supported resolutions for JPEG images
                                Size[] choices = map.getOutputSizes(HIGH_RES_IMAGE_FORMAT);
                                Size largest = Collections.max(Arrays.asList(choices), new CompareSizesByArea());

                                // And set up the image reader
                                if (jpegReader == null || jpegReader.getAndRetain() == null) {
                                    jpegReader = new RefCountedAutoCloseable<>(ImageReader.newInstance(
                                            largest.getWidth(), largest.getHeight(),
                                            HIGH_RES_IMAGE_FORMAT,
                                            CONCURRENT_BUFFER_COUNT));
                                }
                                // Listeners run on processingHandler, which startCamera creates
                                // before calling openCamera.
                                jpegReader.get().setOnImageAvailableListener(jpegImageListener, processingHandler);
                            }

                            // Set up the image reader (to get some output)
                            if (yuvReader == null || yuvReader.getAndRetain() == null) {
                                yuvReader = new RefCountedAutoCloseable<>(ImageReader.newInstance(
                                        processingImageSize.getWidth(),
                                        processingImageSize.getHeight(),
                                        IMAGE_FORMAT, CONCURRENT_BUFFER_COUNT));
                            }

                            yuvReader.get().setOnImageAvailableListener(yuvImageListener, processingHandler);

                            // Stored under stateLock because the device callbacks,
                            // configureTransform and the request code read it from other threads.
                            cameraCharacteristics = manager.getCameraCharacteristics(currCameraId);

                            // Store the camera ID
                            cameraId = currCameraId;

                            // Selection stops at the first qualifying camera.
                            cameraFound = true;
                            break;
                        }
                    }
                }
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        if (cameraFound) {
            // startPreview only requests the open, so true means the request was made; the device
            // itself arrives later in onOpened.
            return startPreview();
        }

        // Reached when no camera qualified or CameraManager threw.
        showToast("This device doesn't support the minimum requirements for the app.");
        return false;
    }

    /**
     * refCount starts at 0 for the creator's own reference; each getAndRetain adds one and each
     * close removes one, and the resource closes when the count drops to -1. Example: create,
     * retain, close, close gives 0, 1, 0, -1 (closed); after that getAndRetain and get return null
     * and close does nothing.
     */
    public static class RefCountedAutoCloseable<T extends AutoCloseable> implements AutoCloseable {
        public T resource;
        public long refCount;

        /**
         * Wrap the given resource.
         *
         * @param resource an resource that implements AutoCloseable.
         */
        public RefCountedAutoCloseable(T resource) {
            if (resource == null) {
                throw new NullPointerException();
            }
            this.resource = resource;
            this.refCount = 0;
        }

        /**
         * Get the wrapped resource.
         *
         * @return the wrapped resource, or null if the resource has been released.
         */
        public synchronized T get() {
            return resource;
        }

        /**
         * Get the wrapped resource and increment the reference count.
         *
         * @return the wrapped resource, or null if the resource has been released.
         */
        public synchronized T getAndRetain() {
            if (refCount < 0) {
                return null;
            }
            refCount++;
            return resource;
        }

        /**
         * Decrement the reference count and release the wrapped resource if the reference count drops below 0.
         */
        @Override
        public synchronized void close() {
            if (refCount < 0) {
                return;
            }
            refCount--;
            if (refCount < 0) {
                try {
                    resource.close();
                } catch (Exception e) {
                    // A failing close is rethrown unchecked, and the finally block still clears
                    // resource, so the wrapper counts as released either way.
                    throw new RuntimeException(e);
                } finally {
                    resource = null;
                }
            }
        }
    }

    /**
     * Can be called from any thread, since toastHandler shows the toast on the main looper.
     */
    private void showToast(String text) {
        // We show a Toast by sending request message to toastHandler.
        Message message = Message.obtain();
        message.obj = text;
        toastHandler.sendMessage(message);
    }

    /**
     * Shows a {@link Toast} on the UI thread.
     */
    public final Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(activity != null) {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Gets images from yuvImageListener and results from captureCallback while capturing, and is
     * reset at the end of releaseCamera.
     */
    public final AssocHelper imageAssembler;
}
