/*
 * Drives one non-front-facing Camera2 device that shows a preview on a texture view and delivers
 * YUV still captures to a listener. startCamera starts a background thread and two processing
 * threads. openCamera then picks a camera, sizes the YUV ImageReader and the crop region, and
 * opens the device; onOpened or configureTransform then calls createCaptureSession, which starts a
 * repeating preview and sets state to 2. takePicture queues a capture and sends AF/AE triggers;
 * the capture callback waits in state 3 for convergence or a one-second timeout, then issues still
 * requests whose images and results meet in pendingCaptures by request tag. The callbacks and the
 * entry points that touch the session take lock, and releaseCamera closes the session, device and
 * readers and stops the threads.
 */
package com.melletra.mobile.android_sdk.camera.capture;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melletra.mobile.android_sdk.camera.AutoFitTextureView;
import com.melletra.mobile.android_sdk.camera.Camera2Instance.Camera2InstanceListener;
import com.melletra.mobile.android_sdk.camera.SessionConfigFactory;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Camera2InstanceInterface implementation created through Builder. Its fields are public and
 * mutable, and their meaning depends on the state field and on which thread last touched them
 * under lock.
 */
public class CaptureCamera2Instance implements Camera2InstanceInterface {

    /**
     * Maps the Surface.ROTATION_* constants to degrees. The static block at the end fills it, and
     * getJpegOrientation and configureTransform read it.
     */
    public static final SparseIntArray ORIENTATION_DEGREES = new SparseIntArray();

    public final Activity activity;

    public final Camera2InstanceListener listener;

    public final AutoFitTextureView textureView;

    /**
     * Each still request is tagged with the next value from getAndIncrement, so tags rise 0, 1, 2
     * and so on. Because pendingCaptures is a TreeMap keyed by these tags, its first entry is the
     * oldest outstanding still request.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * A single permit. openCamera takes it before asking CameraManager to open the device, and the
     * device callbacks release it once the device opens, disconnects or errors. releaseCamera
     * acquires it so that teardown waits for an open that is still in flight, and it gives the
     * permit back in its finally block.
     */
    public final Semaphore cameraOpenLock = new Semaphore(1);

    /**
     * Guards state, cameraDevice, captureSession, the readers, pendingCaptures, previewSize and
     * the handlers across the UI, camera and processing threads.
     */
    public final Object lock = new Object();

    /**
     * Guards only manualFocusEngaged. It is kept separate from lock, so doAutoFocus can turn away
     * an overlapping tap before it waits for the camera lock.
     */
    public final Object focusLock = new Object();

    /**
     * Assigned in onOpened. It is cleared on disconnect, on error and in releaseCamera;
     * createCaptureSession's onConfigured treats null as meaning the camera was closed meanwhile.
     */
    public CameraDevice cameraDevice;

    /**
     * Assigned only after onConfigured has started the repeating preview request. A session whose
     * configuration or first request fails is never stored here.
     */
    public CameraCaptureSession captureSession;

    /**
     * Preview buffer size chosen by configureTransform. It stays null until the texture is sized,
     * and it goes back to null when the texture is destroyed; onOpened builds a session only when
     * it is non-null.
     */
    public Size previewSize;

    /**
     * Characteristics of the logical camera ID that was opened, even when a physical camera ID was
     * used for size selection in openCamera.
     */
    public CameraCharacteristics characteristics;

    public String openedCameraId;

    public final boolean startWithTorchOn;

    /**
     * Checked to lie in [1, 4] by the constructor. chooseCaptureSize uses it to set the height
     * windows for the processing size.
     */
    public final float zoom;

    /**
     * When set, and the processing size fits within 1920x1080, openCamera adds a JPEG reader at
     * the largest JPEG size as a third session output; secondaryImageListener discards its frames.
     */
    public final boolean useDummyOutput;

    public final String desiredCameraId;

    public final String desiredPhysicalCameraId;

    public RefCountedAutoCloseable<ImageReader> secondaryImageReader;

    public RefCountedAutoCloseable<ImageReader> imageReader;

    /**
     * YUV size picked by chooseCaptureSize. It sets the size of imageReader and cropRegion, and it
     * also serves as the required aspect ratio for preview sizes in configureTransform.
     */
    public Size processingImageSize;

    /**
     * Sensor active-array height divided by the processing height; for example, 3000 / 1500 gives
     * 2.0. It is passed to the listener in openCamera and again in configureTransform.
     */
    public float cropScale;

    /**
     * Posts onto a Handler created in startCamera on the calling thread's looper. The
     * physical-camera session path uses it to deliver session state callbacks.
     */
    public HandlerExecutor executor;

    /**
     * Thread that runs both ImageReader listeners, so image pairing happens away from the camera
     * callback thread.
     */
    public Handler processingHandler;

    /**
     * Thread that receives results of the repeating preview request, as set in onConfigured and
     * setTorchOnOff.
     */
    public Handler processingHandler2;

    /**
     * Still captures in flight, keyed by request tag. Each builder collects the Image from
     * imageListener and the TotalCaptureResult from stillCaptureCallback, and sendCompletedImage
     * removes the entry once both are present.
     */
    public final TreeMap<Integer, ImageResult.ImageResultBuilder> pendingCaptures = new TreeMap<>();

    /**
     * Recomputed by applyCommonSettings each time it runs. When true, AF triggers and AF state are
     * skipped everywhere.
     */
    public boolean fixedFocus = false;

    /**
     * Preview request builder that createCaptureSession recreates. takePicture,
     * triggerAutoFocusSequence, setTorchOnOff and doAutoFocus mutate and reuse it, so a trigger,
     * AF region or flash mode set on it stays in every later build until it is overwritten.
     */
    public CaptureRequest.Builder requestBuilder;

    /**
     * Number of takePicture calls not yet turned into still requests. handleResult drains it once
     * 3A is ready, and releaseCamera resets it.
     */
    public int pendingCaptureCount = 0;

    /**
     * Centered window of the sensor active array, sized to processingImageSize. It is applied as
     * SCALER_CROP_REGION on every request, and doAutoFocus uses it to map taps to sensor
     * coordinates.
     */
    public Rect cropRegion;

    /**
     * Runs device state callbacks, callbacks of the non-physical session path, takePicture's
     * trigger results and still capture results.
     */
    public HandlerThread backgroundThread;

    public Handler backgroundHandler;

    public HandlerThread processingThread, processingThread2;

    /**
     * elapsedRealtime at the moment takePicture sent its triggers; handleResult gives up waiting
     * 1000 ms after this.
     */
    public long precaptureStartTime;

    // 0: closed, 1: device opened, 2: preview running, 3: waiting for pre-capture to converge
    public int state = 0;

    /**
     * True from a tap in doAutoFocus until focusCallback finishes, so only one tap-to-focus
     * sequence runs at a time.
     */
    public boolean manualFocusEngaged;

    /**
     * Installed by startCamera only when the texture isn't ready yet; becoming available and
     * changing size both rerun configureTransform with the new view size.
     */
    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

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
            // Clearing previewSize stops onOpened from building a session on the dead surface, and
            // it makes the next configureTransform treat its size as new and rebuild the session.
            synchronized (lock) {
                previewSize = null;
            }
            // Returning true tells TextureView that the SurfaceTexture may be released now.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {

        }

    };

    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            synchronized (lock) {
                // The permit is released inside lock, and releaseCamera takes the permit before
                // lock, so a waiting teardown sees cameraDevice already set. A session is created
                // only when the preview size and the texture are both ready; otherwise
                // configureTransform creates it later, because state is no longer 0.
                state = 1;
                cameraOpenLock.release();
                cameraDevice = camera;
                if (previewSize != null && textureView.isAvailable()) {
                    createCaptureSession();
                }
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            synchronized (lock) {
                // Releases the permit here too, since the open attempt is over and a teardown or a
                // new open must not block.
                state = 0;
                cameraOpenLock.release();
                camera.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            // Besides closing the device like onDisconnected, an error ends the hosting activity.
            SentryLogcatAdapter.e("Capture4XCamInstance", "Received camera device error: " + error);
            synchronized (lock) {
                state = 0;
                cameraOpenLock.release();
                camera.close();
                cameraDevice = null;
            }
            if (activity != null) {
                activity.finish();
            }
        }

    };

    /**
     * Drains the JPEG side stream by acquiring the latest image and closing it at once, so the
     * reader, which holds at most 5 images, keeps accepting frames.
     */
    public final ImageReader.OnImageAvailableListener secondaryImageListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            synchronized (lock) {
                if (secondaryImageReader == null) {
                    return;
                }
                Image image = secondaryImageReader.get().acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            }
        }

    };

    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // Images are paired with requests in order: the next image goes to the lowest pending
            // tag, which is the oldest still request.
            synchronized (lock) {
                Map.Entry<Integer, ImageResult.ImageResultBuilder> entry = pendingCaptures.firstEntry();
                ImageResult.ImageResultBuilder builder = entry.getValue();
                RefCountedAutoCloseable<ImageReader> reader = CaptureCamera2Instance.this.imageReader;
                // getAndRetain adds a share to the reader's reference count so that it stays open
                // until sendCompletedImage closes this share; a null return means the reader is
                // already closed, and the pending capture is dropped.
                if (reader == null || reader.getAndRetain() == null) {
                    SentryLogcatAdapter.e("Capture4XCamInstance", "Paused the activity before we could save the image, ImageReader already closed.");
                    pendingCaptures.remove(entry.getKey());
                    return;
                }

                Image image;
                try {
                    // acquireNextImage throws IllegalStateException when all 5 of the reader's
                    // images are already acquired and not yet closed.
                    image = CaptureCamera2Instance.this.imageReader.get().acquireNextImage();
                } catch (IllegalStateException ex) {
                    SentryLogcatAdapter.e("Capture4XCamInstance", "Too many images queued for saving, dropping image for request: " + entry.getKey());
                    pendingCaptures.remove(entry.getKey());
                    return;
                }

                // If the capture result already arrived, sendCompletedImage delivers now;
                // otherwise stillCaptureCallback delivers when the result lands.
                builder.setRefCountedReader(CaptureCamera2Instance.this.imageReader).setImage(image);
                sendCompletedImage(CaptureCamera2Instance.this, entry.getKey(), builder, pendingCaptures);
            }
        }

    };

    /**
     * Receives partial and total results from the repeating preview and from takePicture's trigger
     * request. Only state 3 is acted on, so results that arrive in other states are ignored.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        private void handleResult(CaptureResult result) {
            synchronized (lock) {
                switch (state) {
                    case 3 -> {
                        // A fixed-focus lens counts as focused. With AF running, a result that
                        // lacks AF state is skipped and the next result is checked.
                        boolean afState = true;
                        if (!fixedFocus) {
                            Integer afMode = result.get(CaptureResult.CONTROL_AF_STATE);
                            if (afMode == null) {
                                break;
                            }
                            afState = (afMode == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                                    || (afMode == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
                        }
                        boolean aeState;
                        boolean awbState;
                        // LEGACY devices never get the precapture trigger in takePicture, so AE
                        // and AWB count as ready there.
                        if (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) !=
                                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                            Integer aeMode = result.get(CaptureResult.CONTROL_AE_STATE);
                            Integer awbMode = result.get(CaptureResult.CONTROL_AWB_STATE);
                            if (aeMode == null || awbMode == null) {
                                break;
                            }
                            // aeState is false only when AF is locked and AE hasn't converged.
                            // When AF isn't locked it reads true, but ready still fails on
                            // afState, so readiness needs AF locked and AE converged together.
                            aeState = !(afState && (aeMode != CaptureResult.CONTROL_AE_STATE_CONVERGED));
                            awbState = (awbMode == CaptureResult.CONTROL_AWB_STATE_CONVERGED);
                        } else {
                            aeState = true;
                            awbState = true;
                        }

                        boolean ready = afState && aeState && awbState;

                        // If enough time has elapsed, pretend we're converged.
                        if (!ready && (SystemClock.elapsedRealtime() - precaptureStartTime) > 1_000L) {
                            SentryLogcatAdapter.w("Capture4XCamInstance", "Timed out waiting for pre-capture sequence to complete.");
                            ready = true;
                        }

                        // Sends one still request for each queued takePicture call, all at once,
                        // then returns to the preview state.
                        if (ready && pendingCaptureCount > 0) {
                            while (pendingCaptureCount > 0) {
                                captureStillImage(CaptureCamera2Instance.this);
                                pendingCaptureCount -= 1;
                            }
                            state = 2;
                        }
                    }
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            handleResult(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            handleResult(result);
        }

    };

    @SuppressWarnings("SuspiciousMethodCalls")
    public final CameraCaptureSession.CaptureCallback stillCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session,
                                     @NonNull CaptureRequest request,
                                     long timestamp,
                                     long frameNumber) {

        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            // The tag is the Integer that captureStillImage set. The result is attached first,
            // then delivery is attempted, since the image may already be waiting.
            Integer requestId = (Integer) request.getTag();
            synchronized (lock) {
                ImageResult.ImageResultBuilder builder = pendingCaptures.get(requestId);
                if (builder != null) {
                    builder.setResult(result);
                }
                sendCompletedImage(CaptureCamera2Instance.this, requestId, builder, pendingCaptures);
                // Each finished still also cancels the AF lock that takePicture started, so
                // continuous AF can resume.
                triggerAutoFocusSequence(CaptureCamera2Instance.this);
            }
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session,
                                    @NonNull CaptureRequest request,
                                    @NonNull CaptureFailure failure) {
            synchronized (lock) {
                // Drops the failed request's entry, unlocks AF as the success path does, and
                // reports the failure through uiHandler, because this runs on the camera thread.
                pendingCaptures.remove(request.getTag());
                triggerAutoFocusSequence(CaptureCamera2Instance.this);
            }
            Message message = Message.obtain();
            message.obj = "Capture failed!";
            uiHandler.sendMessage(message);
        }

    };

    /**
     * Runs on the main looper and shows msg.obj, which must be a String, as a long Toast. Failure
     * paths on background threads use it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activity != null) {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }

    };

    /**
     * Copies settings from the builder and rejects a zoom outside [1, 4]; for example, 4.5 throws.
     * No camera work happens until startCamera.
     */
    public CaptureCamera2Instance(Builder builder) {
        activity = builder.activity;

        listener = builder.listener;
        textureView = builder.textureView;

        startWithTorchOn = builder.startWithTorchOn;
        zoom = builder.zoom;
        useDummyOutput = builder.useDummyOutput;

        if (zoom < 1 || zoom > 4) {
            throw new IllegalArgumentException("Unsupported zoom level");
        }

        desiredCameraId = builder.desiredCameraId;
        desiredPhysicalCameraId = builder.desiredPhysicalCameraId;
    }

    /**
     * Called from handleResult with lock held. It builds a STILL_CAPTURE request that targets only
     * the YUV reader and carries the same common settings and crop as the preview. It returns
     * quietly when the activity or the device is gone, and prints CameraAccessException instead of
     * throwing it.
     */
    public static void captureStillImage(CaptureCamera2Instance instance) {
        Activity activity = instance.activity;
        if (activity == null) {
            return;
        }
        try {
            if (instance.cameraDevice == null) {
                return;
            }
            final CaptureRequest.Builder requestBuilder =
                    instance.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            requestBuilder.addTarget(instance.imageReader.get().getSurface());

            instance.applyCommonSettings(requestBuilder);

            // Orientation
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // JPEG_ORIENTATION comes from the sensor orientation and the current display rotation,
            // as computed by getJpegOrientation.
            requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(instance.characteristics, rotation));

            requestBuilder.setTag(instance.requestCounter.getAndIncrement());

            CaptureRequest request = requestBuilder.build();
            ImageResult.ImageResultBuilder builder = new ImageResult.ImageResultBuilder().setCharacteristics(instance.characteristics);
            // The entry is registered before capture is called, so neither imageListener nor
            // stillCaptureCallback can run ahead of it.
            instance.pendingCaptures.put((Integer) request.getTag(), builder);
            instance.captureSession.capture(request, instance.stillCaptureCallback, instance.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request with AF_TRIGGER_CANCEL to release the focus lock, then puts the builder
     * back to IDLE, so later builds from the shared builder, such as the torch or preview
     * requests, don't send the cancel again.
     */
    public static void triggerAutoFocusSequence(CaptureCamera2Instance instance) {
        try {
            if (!instance.fixedFocus) {
                instance.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                instance.captureSession.capture(instance.requestBuilder.build(), instance.captureCallback, instance.backgroundHandler);
                instance.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers a capture only when buildIfComplete returns non-null. Both stillCaptureCallback and
     * imageListener call it, so whichever half arrives second completes the delivery. After the
     * listener returns, one reader share is closed, which balances the getAndRetain in
     * imageListener.
     */
    public static void sendCompletedImage(CaptureCamera2Instance instance, int requestId,
                                          ImageResult.ImageResultBuilder builder,
                                          TreeMap<Integer, ImageResult.ImageResultBuilder> captures) {
        if (builder == null) {
            return;
        }
        ImageResult ir = builder.buildIfComplete();
        if (ir == null) {
            return;
        }
        captures.remove(requestId);
        instance.listener.onImageAvailable(ir.image, ir.captureResult);
        ir.imageReader.close();
    }

    /**
     * Buckets sizes by height. Sizes inside [minHeight, maxHeight] go to matchingAspect when
     * within 0.05 of the given aspect, to matchingAlmost when within 0.05 of 16:9, and to
     * otherRatio otherwise. Sizes taller than maxHeight go to tooTall, and shorter ones are
     * dropped. For example, with aspect 2340x1080 (about 2.17), 1920x1080 (about 1.78) misses the
     * first test and lands in matchingAlmost.
     */
    public static void classifySizes(Size[] allSizes, int maxHeight, int minHeight,
                                     int aspectWidth, int aspectHeight,
                                     ArrayList<Size> matchingAspect, ArrayList<Size> matchingAlmost, ArrayList<Size> otherRatio,
                                     ArrayList<Size> tooTall) {
        for (Size opt : allSizes) {
            if (opt.getHeight() <= maxHeight && opt.getHeight() >= minHeight) {
                float cameraRatio = (float) aspectWidth / (float) aspectHeight;
                float sizeRatio = (float) opt.getWidth() / (float) opt.getHeight();
                float deltaRatio = Math.abs(cameraRatio - sizeRatio);
                if (0.05 >= deltaRatio) {
                    matchingAspect.add(opt);
                } else if (0.05 >= Math.abs((16.0f / 9.0f) - ((float) opt.getWidth() / (float) opt.getHeight()))) {
                    matchingAlmost.add(opt);
                } else {
                    otherRatio.add(opt);
                }
            } else {
                if (opt.getHeight() >= minHeight) {
                    tooTall.add(opt);
                }
            }
        }
    }

    /**
     * Picks the YUV size from a height window set by zoom and the shorter sensor side. It then
     * takes the smallest area from the best non-empty bucket, in this order: same aspect as the
     * display, near 16:9, other ratios with sensor-shaped sizes first, and finally sizes above the
     * window. If every bucket is empty, it returns choices[0].
     */
    public final Size chooseCaptureSize(Size[] choices, Rect sensorRect, int maxWidth, int maxHeight) {
        ArrayList<Size> sameRatio = new ArrayList<>();
        ArrayList<Size> nearWideRatio = new ArrayList<>();
        ArrayList<Size> otherRatio = new ArrayList<>();
        ArrayList<Size> tooBig = new ArrayList<>();

        int smallest = Math.min(sensorRect.width(), sensorRect.height());
        int tooBigHeight = 0, tooBigWidth = 0;
        int goodHeight = 0, minAcceptableHeight = 0;
        // Windows for a 3000-pixel shorter sensor side: zoom 1 gives [2000, 3000], zoom 1.5 gives
        // [2000, 3000], zoom 2 gives [1500, 3000], zoom 2.5 gives [1200, 2000], and zoom 4 gives
        // [750, 1000].
        if (zoom == 1.0f) {
            goodHeight = smallest;
            minAcceptableHeight = (int) (1.0f * smallest / 1.5f);
        } else if (zoom < 2.0f) {
            goodHeight = smallest;
            minAcceptableHeight = (int) (1.0f * smallest / zoom);
        } else {
            goodHeight = (int) (1.0f * smallest / (zoom - 1.0f));
            minAcceptableHeight = (int) (1.0f * smallest / zoom);
        }

        // Fallback window used only above zoom 2 and scanned over the sizes taller than the first
        // window. The lower bound is smallest/(zoom-1), and the upper bound is smallest/(zoom-2)
        // from zoom 3 on, otherwise smallest; with 3000 and zoom 4 this gives [1000, 1500].
        if (zoom > 2.0f) {
            // We probably won't get that good of a match, but we'll take what we can get.
            if (zoom >= 3.0f) {
                tooBigHeight = (int) (1.0f * smallest / (zoom - 2.0f));
            } else {
                tooBigHeight = smallest;
            }
            tooBigWidth = (int) (1.0f * smallest / (zoom - 1.0f));
        } else {
            tooBigHeight = smallest;
            tooBigWidth = smallest;
        }

        classifySizes(choices, goodHeight, minAcceptableHeight, maxWidth, maxHeight, sameRatio, nearWideRatio, otherRatio, tooBig);
        // The second pass runs only when nothing fell inside the first window. Its own tooBig list
        // then holds only sizes taller than the fallback window.
        if (sameRatio.size() == 0 && nearWideRatio.size() == 0 && otherRatio.size() == 0 && zoom > 2.0f) {
            sameRatio = new ArrayList<>();
            nearWideRatio = new ArrayList<>();
            otherRatio = new ArrayList<>();
            Size[] tooBigChoices = tooBig.toArray(new Size[0]);
            tooBig = new ArrayList<>();

            classifySizes(tooBigChoices, tooBigHeight, tooBigWidth, maxWidth, maxHeight, sameRatio, nearWideRatio, otherRatio, tooBig);
        }

        if (sameRatio.size() > 0) {
            return Collections.min(sameRatio, new CompareSizesByArea());
        } else if (nearWideRatio.size() > 0) {
            return Collections.min(nearWideRatio, new CompareSizesByArea());
        } else if (otherRatio.size() > 0) {
            ArrayList<Size> matchingHeight = new ArrayList<>();
            ArrayList<Size> leftovers = new ArrayList<>();
            for (Size size : otherRatio) {
                // Integer test for the sensor's own shape. For example, with a 4000x3000 sensor,
                // 1600x1200 gives 1600*3000/4000 = 1200, which matches.
                if (size.getHeight() == (size.getWidth()) * (sensorRect.height()) / (sensorRect.width())) {
                    matchingHeight.add(size);
                } else {
                    leftovers.add(size);
                }
            }

            if (matchingHeight.size() > 0) {
                return Collections.min(matchingHeight, new CompareSizesByArea());
            } else {
                return Collections.min(leftovers, new CompareSizesByArea());
            }
        } else if (tooBig.size() > 0) {
            return Collections.min(tooBig, new CompareSizesByArea());
        } else {
            SentryLogcatAdapter.e("Capture4XCamInstance", "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Picks a preview size with the processing aspect ratio, capped at 1920x1080 in sensor
     * orientation. It then sets the view's aspect ratio, tells the listener the sizes, and
     * installs a matrix that rotates and scales the buffer to the display. It relies on openCamera
     * having set characteristics and processingImageSize, and it rebuilds the session only when
     * the preview aspect ratio changes or no preview size was set yet.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        synchronized (lock) {
            if (null == textureView || null == activity) {
                return;
            }
            StreamConfigurationMap streamConfigurationMap =
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

            boolean swappedDimensions = false;
            // Swapped when sensor and display differ by 90 or 270 degrees. For example, a back
            // sensor at 90 with ROTATION_0 gives 90, so the view and display sizes are expressed
            // in the sensor's landscape frame.
            switch (getJpegOrientation(characteristics, rotation)) {
                case 90:
                case 270:
                    swappedDimensions = true;
                    break;
            }

            int rotatedPreviewWidth = viewWidth;
            int rotatedPreviewHeight = viewHeight;
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;

            if (swappedDimensions) {
                rotatedPreviewWidth = viewHeight;
                rotatedPreviewHeight = viewWidth;
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            }

            // For example, a 1080x2340 portrait display becomes 2340x1080 after the swap, and the
            // cap turns that into 1920x1080.
            if (maxPreviewWidth > 1920) {
                maxPreviewWidth = 1920;
            }

            if (maxPreviewHeight > 1080) {
                maxPreviewHeight = 1080;
            }

            Size bestSize = chooseOptimalSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class),
                    rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, processingImageSize);

            if (swappedDimensions) {
                textureView.setAspectRatio(bestSize.getHeight(), bestSize.getWidth());
            } else {
                textureView.setAspectRatio(bestSize.getWidth(), bestSize.getHeight());
            }

            listener.onPreviewImageSizeReady(processingImageSize, bestSize, cropScale);
            // Counter-rotates by the display rotation; for example, ROTATION_90 gives 270 and
            // ROTATION_180 gives 180.
            int result;
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                result = (360 - ORIENTATION_DEGREES.get(rotation)) % 360;
            } else {
                result = (360 - ORIENTATION_DEGREES.get(rotation)) % 360;
            }

            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            // Buffer rect uses height by width because in ROTATION_90 and ROTATION_270 the buffer
            // appears turned on screen. The matrix maps the view onto the centered buffer, then
            // scales to cover; for example, view 1920x1080 and buffer 1440x1080 give a scale of
            // max(1.0, 1.333) = 1.333.
            RectF bufferRect = new RectF(0, 0, bestSize.getHeight(), bestSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                float scale = Math.max(
                        (float) viewHeight / bestSize.getHeight(),
                        (float) viewWidth / bestSize.getWidth());
                matrix.postScale(scale, scale, centerX, centerY);
            }
            matrix.postRotate(result, centerX, centerY);
            textureView.setTransform(matrix);

            // A change within 0.005 of ratio keeps the current session and previewSize; for
            // example, 1440x1080 and 1600x1200 are both 1.333.
            if (previewSize != null) {
                double newRatio = (double) bestSize.getWidth() / bestSize.getHeight();
                double oldRatio = (double) previewSize.getWidth() / previewSize.getHeight();
                if (Math.abs(newRatio - oldRatio) <= 0.005) {
                    return;
                }
            }

            previewSize = bestSize;
            // State 0 means no device yet; onOpened then creates the session from the previewSize
            // stored here.
            if (state != 0) {
                createCaptureSession();
            }
        }
    }

    @Override
    public void releaseCamera() {
        try {
            cameraOpenLock.acquire();
            synchronized (lock) {
                pendingCaptureCount = 0;
                state = 0;

                if (captureSession != null) {
                    captureSession.close();
                    captureSession = null;
                }

                if (cameraDevice != null) {
                    cameraDevice.close();
                    cameraDevice = null;
                }

                if (imageReader != null) {
                    imageReader.close();
                    imageReader = null;
                }

                if (secondaryImageReader != null) {
                    secondaryImageReader.close();
                    secondaryImageReader = null;
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenLock.release();
        }

        // Threads are stopped and joined outside lock, because a callback running on them may
        // itself be waiting for lock.
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                synchronized (lock) {
                    backgroundHandler = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The processing threads and the executor are torn down only when both threads exist.
        if (processingThread != null && processingThread2 != null) {
            processingThread.quitSafely();
            processingThread2.quitSafely();

            try {
                processingThread.join();
                processingThread = null;
                processingThread2.join();
                processingThread2 = null;
                executor = null;

                synchronized (lock) {
                    processingHandler = null;
                    processingHandler2 = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("SingleStatementInBlock")
    @Override
    public void setTorchOnOff(boolean desiredState) {
        // Applies only while the preview runs (state 2) on a camera with a flash. When the builder
        // already has the requested mode it returns without a new request; otherwise it re-issues
        // the repeating preview on processingHandler2. Failures are printed, not thrown.
        int mode = desiredState ? CameraCharacteristics.FLASH_MODE_TORCH : CameraCharacteristics.FLASH_MODE_OFF;
        try {
            synchronized (lock) {
                if ((state == 2) && characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    if (requestBuilder.get(CaptureRequest.FLASH_MODE) == mode) {
                        return;
                    }
                    requestBuilder.set(CaptureRequest.FLASH_MODE, mode);
                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, processingHandler2);
                }
            }
        } catch (CameraAccessException | IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public Size getProcessingImageSize() {
        return this.processingImageSize;
    }

    /**
     * Adds the display rotation to the sensor orientation for front lenses and subtracts it
     * otherwise; the +360 keeps the sum non-negative before the modulo. For example, a back sensor
     * at 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and a back sensor at 0 with
     * ROTATION_270 gives 90.
     */
    public static int getJpegOrientation(CameraCharacteristics c, int deviceOrientation) {
        // Combine the sensor orientation with the display rotation, mirrored for front-facing lenses.
        int sensorOrientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);

        int targetOrientation = (sensorOrientation + ORIENTATION_DEGREES.get(deviceOrientation) * (
                c.get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_FRONT ? 1 : -1)) + 360;

        // Normalize to [0, 360)
        return targetOrientation % 360;
    }

    @Override
    public void doAutoFocus(float x, float y, int viewWidth, int viewHeight) {
        synchronized (focusLock) {
            if (fixedFocus || manualFocusEngaged) {
                Log.d("Capture4XCamInstance", "Manual focus already engaged");
                return;
            }
            manualFocusEngaged = true;
        }

        synchronized (lock) {
            // A rejected tap releases its claim, so later taps aren't blocked while the preview
            // isn't running.
            if (state != 2) {
                synchronized (focusLock) {
                    manualFocusEngaged = false;
                }
                return;
            }

            Log.d("Capture4XCamInstance", "User-triggered AF");

            // Fractions of the view; for example, a tap at (540, 960) on 1080x1920 gives (0.5,
            // 0.5). From here on, percentX and percentY hold sensor pixel positions instead.
            float percentX = x / viewWidth;
            float percentY = y / viewHeight;

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            switch (getJpegOrientation(characteristics, rotation)) {
                default:
                case 0:
                case 180: {
                    // For example, a crop with left 1000, top 750 and size 2000x1500 maps (0.5,
                    // 0.5) to (2000, 1500).
                    int xRegion = (int) ((percentX * cropRegion.width()) + cropRegion.left);
                    int yRegion = (int) ((percentY * cropRegion.height()) + cropRegion.top);
                    percentX = xRegion;
                    percentY = yRegion;
                    break;
                }
                case 90:
                case 270: {
                    // With a 90 or 270 degree orientation, the view's x axis runs along the crop's
                    // height, so x scales by height from top and y scales by width from left.
                    int xRegion = (int) ((percentX * cropRegion.height()) + cropRegion.top);
                    int yRegion = (int) ((percentY * cropRegion.width()) + cropRegion.left);
                    percentX = xRegion;
                    percentY = yRegion;
                    break;
                }
            }

            Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // Turns the point into the unrotated sensor frame. At 180 it becomes (W-x, H-y), at 90
            // it becomes (y, H-x), and at 270 it becomes (W-y, x). For example, at 90 with a
            // 4000x3000 active array, (1500, 2000) becomes (2000, 1500).
            switch (getJpegOrientation(characteristics, rotation)) {
                case 180: {
                    percentX = -percentX;
                    percentY = -percentY;
                    percentX += activeRect.width();
                    percentY += activeRect.height();
                    break;
                }
                case 90: {
                    float temp = percentX;
                    percentX = percentY;
                    percentY = -temp;
                    percentY += activeRect.height();
                    break;
                }
                case 270: {
                    float temp = percentX;
                    percentX = -percentY;
                    percentX += activeRect.width();
                    percentY = temp;
                    break;
                }
                default:
                case 0:
                    break;
            }

            // Shifts the box so the tap is its center, then clamps at 0; for example, (2000, 1500)
            // becomes a box starting at (1850, 1350), and (100, 40) becomes (0, 0).
            percentX -= 150;
            percentY -= 150;

            percentX = Math.max((int) percentX, 0);
            percentY = Math.max((int) percentY, 0);

            // Weight 999 sits near the top of Camera2's metering weight range, which ends at 1000.
            MeteringRectangle targetArea = new MeteringRectangle((int) percentX, (int) percentY, 300, 300, 999);
            // We also cancel the previous request, if any.
            try {
                // Both focus requests share this callback. The cancel request carries a null tag,
                // so only the FOCUS_TAG request resumes the preview on success, while a failure of
                // either request clears manualFocusEngaged.
                CameraCaptureSession.CaptureCallback focusCallback = new CameraCaptureSession.CaptureCallback() {
                    /**
                     * Ends the tap-to-focus: AF back to idle and its regular mode, then the
                     * repeating preview request resumes. Called under lock.
                     */
                    private void resumePreview() throws CameraAccessException {
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        if (!fixedFocus) {
                            if (contains(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            } else {
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                            }
                        }
                        // The resumed repeating request delivers results on backgroundHandler
                        // rather than on processingHandler2, which session start uses.
                        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                    }

                    @Override
                    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                        super.onCaptureCompleted(session, request, result);
                        if (request.getTag() == "FOCUS_TAG") {
                            synchronized (lock) {
                                try {
                                    resumePreview();
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (request.getTag() == "FOCUS_TAG") {
                            synchronized (focusLock) {
                                // And we're done tapping focus.
                                Log.d("Capture4XCamInstance", "Intentional AF re-enabled");
                                manualFocusEngaged = false;
                            }
                        }
                    }

                    @Override
                    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                        super.onCaptureFailed(session, request, failure);
                        SentryLogcatAdapter.e("Capture4XCamInstance", "Intentional AF failure: " + failure);
                        if (request.getTag() == "FOCUS_TAG") {
                            synchronized (lock) {
                                try {
                                    resumePreview();
                                } catch (CameraAccessException | IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        synchronized (focusLock) {
                            manualFocusEngaged = false;
                        }
                    }
                };

                // Preview frames stop until focusCallback restarts the repeating request, so only
                // the two focus requests reach the camera meanwhile.
                captureSession.stopRepeating();
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                // The cancel request must not carry the FOCUS_TAG left over from an earlier tap.
                requestBuilder.setTag(null);
                captureSession.capture(requestBuilder.build(), focusCallback, backgroundHandler);

                // A CONTROL_MAX_REGIONS_AF of 0 means the device takes no AF regions, so AF runs
                // over its default area. Regions that are set stay on the shared builder for later
                // requests.
                if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{targetArea});
                }
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                requestBuilder.setTag("FOCUS_TAG");
                captureSession.capture(requestBuilder.build(), focusCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null array, meaning the characteristic is absent, counts as not supported.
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
     * Called with lock held from onOpened and configureTransform. It needs previewSize,
     * cameraDevice and imageReader to be set. It makes a fresh preview builder, which drops any
     * flash, trigger or AF region left on the old one. On Android P and later with a physical
     * camera ID, the outputs are bound to that physical camera through a SessionConfiguration;
     * otherwise a plain surface list is used.
     */
    public final void createCaptureSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Buffers are sized to previewSize, so the frames match the aspect ratio and transform
            // that configureTransform set up.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            Surface surface = new Surface(texture);

            // We set up a CaptureRequest.Builder with the output Surface.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && null != desiredPhysicalCameraId) {
                List<OutputConfiguration> configurationList = new ArrayList<>();
                OutputConfiguration previewConfig = new OutputConfiguration(surface);
                previewConfig.setPhysicalCameraId(desiredPhysicalCameraId);
                configurationList.add(previewConfig);

                OutputConfiguration imageConfig = new OutputConfiguration(imageReader.get().getSurface());
                imageConfig.setPhysicalCameraId(desiredPhysicalCameraId);
                configurationList.add(imageConfig);

                if (null != secondaryImageReader) {
                    OutputConfiguration secondaryImageConfig = new OutputConfiguration(secondaryImageReader.get().getSurface());
                    secondaryImageConfig.setPhysicalCameraId(desiredPhysicalCameraId);
                    configurationList.add(secondaryImageConfig);
                }

                CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        // Runs on the executor's looper. It applies the common settings, starts
                        // the preview, and stores the session only once the repeating request is
                        // accepted.
                        synchronized (lock) {
                            // The camera is already closed
                            if (null == cameraDevice) {
                                return;
                            }

                            // When the session is ready, we start displaying the preview.
                            try {
                                applyCommonSettings(requestBuilder);

                                session.setRepeatingRequest(requestBuilder.build(), captureCallback, processingHandler2);
                                state = 2;
                            } catch (CameraAccessException | IllegalStateException ex) {
                                ex.printStackTrace();
                                return;
                            }

                            captureSession = session;
                        }
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        Message message = Message.obtain();
                        message.obj = "Failed to configure camera.";
                        uiHandler.sendMessage(message);
                    }
                };

                // Set up Session
                SessionConfigFactory.reset();
                // Uses the executor from startCamera, which runs this path's callbacks on the
                // thread that called startCamera.
                SessionConfiguration sessionConfiguration = SessionConfigFactory.createSessionConfiguration(configurationList, executor, callback);
                cameraDevice.createCaptureSession(sessionConfiguration);
                return;
            }
            // Preview, YUV reader and optional JPEG reader become the session outputs; callbacks
            // run on backgroundHandler.
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(surface);
            surfaces.add(imageReader.get().getSurface());

            if (null != secondaryImageReader) {
                surfaces.add(secondaryImageReader.get().getSurface());
            }

            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    synchronized (lock) {
                        // The camera is already closed
                        if (null == cameraDevice) {
                            return;
                        }

                        // When the session is ready, we start displaying the preview.
                        try {
                            applyCommonSettings(requestBuilder);

                            CaptureRequest request = requestBuilder.build();
                            session.setRepeatingRequest(request, captureCallback, processingHandler2);
                            state = 2;
                        } catch (CameraAccessException | IllegalStateException ex) {
                            ex.printStackTrace();
                            return;
                        }

                        captureSession = session;
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Message message = Message.obtain();
                    message.obj = "Failed to configure camera.";
                    uiHandler.sendMessage(message);
                }
            }, backgroundHandler);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public final boolean openCamera() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (null == manager) {
            Message message = Message.obtain();
            message.obj = "This device doesn't support Camera2 API.";
            uiHandler.sendMessage(message);
            return false;
        }

        boolean cameraFound = false;
        try {
            for (String cameraId : manager.getCameraIdList()) {
                // Skip cameras that don't match desired ID
                if (desiredCameraId != null) {
                    if (!cameraId.equals(desiredCameraId)) {
                        continue;
                    }
                }

                CameraCharacteristics characteristics;
                // With a physical ID, facing, calibration, stream sizes and the sensor rect all
                // come from that physical camera, while the device opened and the characteristics
                // stored later use the logical cameraId.
                if (desiredPhysicalCameraId != null) {
                    characteristics = manager.getCameraCharacteristics(desiredPhysicalCameraId);
                } else {
                    characteristics = manager.getCameraCharacteristics(cameraId);
                }

                // Front-facing cameras are skipped.
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                // An all-zero calibration is treated as unknown.
                float[] camCharacteristics = characteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                if (camCharacteristics != null) {
                    boolean empty = true;
                    for (float f : camCharacteristics) {
                        if (f != 0) {
                            empty = false;
                            break;
                        }
                    }
                    if (empty) {
                        camCharacteristics = null;
                    }
                }
                // The listener receives null both when the calibration key is absent and when it
                // is all zero.
                listener.onCameraParamsKnown(camCharacteristics);

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                // Find out if we need to swap dimension to get the preview size relative to sensor
                // coordinate.
                int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

                //noinspection ConstantConditions
                boolean swappedDimensions = false;
                switch (getJpegOrientation(characteristics, displayRotation)) {
                    case 90:
                    case 270:
                        swappedDimensions = true;
                        break;
                }

                Point displaySize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

                // Display size in the sensor frame. For example, 1080x2340 portrait with a swap
                // becomes 2340x1080, which chooseCaptureSize then uses as the target aspect ratio.
                int rotatedPreviewWidth = displaySize.x;
                int rotatedPreviewHeight = displaySize.y;

                if (swappedDimensions) {
                    rotatedPreviewWidth = displaySize.y;
                    rotatedPreviewHeight = displaySize.x;
                }

                Rect sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                this.processingImageSize = chooseCaptureSize(map.getOutputSizes(ImageFormat.YUV_420_888),
                        sensorRect, rotatedPreviewWidth, rotatedPreviewHeight);

                cropScale = (float) sensorRect.height() / processingImageSize.getHeight();
                // Inform the listener of the processing size and crop scale
                listener.onProcessingImageSizeReady(processingImageSize, cropScale);

                // Centered crop region of the sensor
                int left = (sensorRect.width() - processingImageSize.getWidth()) / 2;
                int top = (sensorRect.height() - processingImageSize.getHeight()) / 2;
                int right = left + processingImageSize.getWidth();
                int bottom = top + processingImageSize.getHeight();
                cropRegion = new Rect(left, top, right, bottom);

                synchronized (lock) {
                    if (useDummyOutput && processingImageSize.getWidth() <= 1920 && processingImageSize.getHeight() <= 1080) {
                        // Dummy stream uses the largest JPEG size by area.
                        Size dummySize = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
                        // A reader left over from an earlier open is kept when still open;
                        // getAndRetain then adds a share to its count.
                        if (secondaryImageReader == null || secondaryImageReader.getAndRetain() == null) {
                            secondaryImageReader = new RefCountedAutoCloseable<>(
                                    ImageReader.newInstance(dummySize.getWidth(), dummySize.getHeight(), ImageFormat.JPEG, 5));
                        }
                        secondaryImageReader.get().setOnImageAvailableListener(secondaryImageListener, processingHandler);
                    }
                    if (imageReader == null || imageReader.getAndRetain() == null) {
                        imageReader = new RefCountedAutoCloseable<>(ImageReader.newInstance(
                                processingImageSize.getWidth(), processingImageSize.getHeight(), ImageFormat.YUV_420_888, 5));
                    }
                    imageReader.get().setOnImageAvailableListener(imageListener, processingHandler);
                    // Stores the logical camera's characteristics, which applyCommonSettings, the
                    // orientation math and handleResult read afterwards.
                    this.characteristics = manager.getCameraCharacteristics(cameraId);
                    openedCameraId = cameraId;
                }

                cameraFound = true;
                break;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        if (!cameraFound) {
            Message message = Message.obtain();
            message.obj = "This device doesn't support the minimum requirements for the app.";
            uiHandler.sendMessage(message);
            return false;
        }

        manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits up to 2.5 seconds for the permit and throws if it doesn't come. On success,
            // the permit stays held until deviceStateCallback releases it; the permission-missing
            // and access-error paths release it here.
            if (!cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }

            String cameraId;
            Handler backgroundHandler;
            synchronized (lock) {
                cameraId = openedCameraId;
                backgroundHandler = this.backgroundHandler;
            }

            //noinspection ConstantConditions
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                manager.openCamera(cameraId, deviceStateCallback, backgroundHandler);
            } else {
                cameraOpenLock.release();
                return false;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            cameraOpenLock.release();
            return false;
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }

        return true;
    }

    /**
     * Keeps sizes within the max bounds whose height equals width*h/w, in integer math. It returns
     * the smallest of those at least width by height, else the largest smaller one, else
     * allSizes[0]. For example, with aspect 1600x1200, target 1920x1080 and max 1920x1080,
     * 1440x1080 passes the ratio test (1440*1200/1600 = 1080) but is too small, so the largest
     * such size is chosen.
     */
    public static Size chooseOptimalSize(Size[] allSizes, int width, int height, int maxWidth, int maxHeight, Size aspectRatio) {
        // Collect supported preview resolutions that are at least as big as the preview Surface
        ArrayList<Size> bigEnough = new ArrayList<>();
        ArrayList<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size opt : allSizes) {
            if ((opt.getWidth() <= maxWidth) && (opt.getHeight() <= maxHeight) && (opt.getHeight() == opt.getWidth() * h / w)) {
                if ((opt.getWidth() >= width) && (opt.getHeight() >= height)) {
                    bigEnough.add(opt);
                } else {
                    notBigEnough.add(opt);
                }
            }
        }

        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            SentryLogcatAdapter.e("Capture4XCamInstance", "Couldn't find any suitable preview size");
            return allSizes[0];
        }
    }

    public final void applyCommonSettings(CaptureRequest.Builder requestBuilder) {
        // Shared by the preview builder in onConfigured and each still builder in
        // captureStillImage. Auto 3A is on, the processing blocks that can be turned off are off,
        // and cropRegion is applied.
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        Float minFocusDist = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

        // If MINIMUM_FOCUS_DISTANCE is 0, lens is fixed-focus and we need to skip the AF run.
        fixedFocus = (minFocusDist == null) || (minFocusDist == 0);

        // A null minimum focus distance counts as fixed focus as well. AF mode is then left at the
        // template default, and the trigger code elsewhere skips AF.
        if (!fixedFocus) {
            if (contains(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            }
        }
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        // Torch is off unless startWithTorchOn turns it on below.
        requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);

        // Auto white balance
        if (contains(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES),
                CaptureRequest.CONTROL_AWB_MODE_AUTO)) {
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
        }

        // Noise reduction
        if (contains(characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES),
                CaptureRequest.NOISE_REDUCTION_MODE_OFF)) {
            requestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
        }

        // Hot pixel, shading, edge, aberration, stabilization and effect modes are set OFF without
        // first checking the available modes.
        requestBuilder.set(CaptureRequest.HOT_PIXEL_MODE, CaptureRequest.HOT_PIXEL_MODE_OFF);
        requestBuilder.set(CaptureRequest.SHADING_MODE, CaptureRequest.SHADING_MODE_OFF);
        requestBuilder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF);
        requestBuilder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, CameraCharacteristics.COLOR_CORRECTION_ABERRATION_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE_OFF);
        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);

        // If there's a Flash and user requested the Torch to be ON, we set it
        if (startWithTorchOn && characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        }
    }

    @Override
    public void startCamera() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();

        synchronized (lock) {
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        processingThread = new HandlerThread("CameraBackgroundProcessing");
        processingThread.start();

        processingThread2 = new HandlerThread("CameraBackgroundProcessing2");
        processingThread2.start();

        Handler executorHandler;
        synchronized (lock) {
            executorHandler = new Handler();
        }
        executor = new HandlerExecutor(executorHandler);

        synchronized (lock) {
            processingHandler = new Handler(processingThread.getLooper());
            processingHandler2 = new Handler(processingThread2.getLooper());
        }

        if (openCamera()) {
            // If the texture is ready, configure the preview right away
            if (textureView.isAvailable()) {
                configureTransform(textureView.getWidth(), textureView.getHeight());
            } else {
                textureView.setSurfaceTextureListener(textureListener);
            }
        }
    }

    @Override
    public void takePicture() {
        synchronized (lock) {
            // The count rises even when the preview isn't running. Such a request isn't sent now;
            // it is captured together with the next takePicture that reaches state 2, or dropped
            // by releaseCamera. A call during state 3 is picked up by the drain already waiting in
            // handleResult.
            pendingCaptureCount++;
            if (state != 2) {
                return;
            }

            try {
                if (!fixedFocus) {
                    // The AF START trigger stays on the shared builder until
                    // triggerAutoFocusSequence replaces it with CANCEL and then IDLE.
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_START);
                }

                // The precapture trigger is sent only on non-LEGACY devices, matching the check in
                // handleResult.
                boolean precaptureNeeded = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
                if (precaptureNeeded) {
                    requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                }

                state = 3;
                precaptureStartTime = SystemClock.elapsedRealtime();
                // One-shot trigger request; its results and the repeating preview's results drive
                // handleResult while state is 3.
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One completed capture: the image, its metadata, and the reader share that the receiver of
     * the result closes.
     */
    public static class ImageResult {

        public Image image;

        public CaptureResult captureResult;

        public RefCountedAutoCloseable<ImageReader> imageReader;

        /**
         * Filled from two threads: setImage from imageListener on the processing thread, and
         * setResult from stillCaptureCallback on the camera thread. The methods are synchronized,
         * and each setter throws on null.
         */
        public static class ImageResultBuilder {
            public RefCountedAutoCloseable<ImageReader> imageReader;
            public Image image;
            public CaptureResult captureResult;
            public CameraCharacteristics characteristics;

            public synchronized ImageResultBuilder setRefCountedReader(RefCountedAutoCloseable<ImageReader> reader) {
                if (reader == null) {
                    throw new NullPointerException();
                }
                imageReader = reader;
                return this;
            }

            public synchronized ImageResultBuilder setImage(Image image) {
                if (image == null) {
                    throw new NullPointerException();
                }
                this.image = image;
                return this;
            }

            public synchronized ImageResultBuilder setResult(CaptureResult result) {
                if (result == null) {
                    throw new NullPointerException();
                }
                this.captureResult = result;
                return this;
            }

            public synchronized ImageResultBuilder setCharacteristics(CameraCharacteristics characteristics) {
                if (characteristics == null) {
                    throw new NullPointerException();
                }
                this.characteristics = characteristics;
                return this;
            }

            /**
             * Complete means image, result and characteristics are all present; characteristics
             * are set when captureStillImage creates the builder, and imageReader isn't checked.
             */
            public synchronized ImageResult buildIfComplete() {
                if (image == null || captureResult == null || characteristics == null) {
                    return null;
                }

                var captureResult = this.captureResult;
                var imageReader = this.imageReader;
                var ir = new ImageResult();
                ir.image = this.image;
                ir.captureResult = captureResult;
                ir.imageReader = imageReader;
                return ir;
            }
        }
    }

    /**
     * Orders sizes by pixel count; for example, 4000x3000 (12,000,000) ranks above 1920x1080
     * (2,073,600). signum folds the long difference back into -1, 0 or 1.
     */
    public static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Executor that runs each command by posting it to the handler's looper; the physical-camera
     * session path uses it for its callbacks.
     */
    public class HandlerExecutor implements Executor {

        public final Handler handler;

        public HandlerExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(@NotNull Runnable command) {
            handler.post(command);
        }

    }

    // Wraps an AutoCloseable with a reference count; the wrapped object is closed once the
    // count drops below zero.
    public static class RefCountedAutoCloseable<T extends AutoCloseable> implements AutoCloseable {
        public T closeable;
        public long refCount = 0;

        /**
         * The count starts at 0, which is the creator's own share; a null argument is rejected.
         */
        public RefCountedAutoCloseable(T closeable) {
            if (closeable == null) {
                throw new NullPointerException();
            }
            this.closeable = closeable;
        }

        /**
         * Adds a share and returns the object, or returns null once the object has been closed.
         * For example, new gives 0, getAndRetain gives 1, and two close calls give 0 and then -1,
         * at which point the object closes.
         */
        public synchronized T getAndRetain() {
            if (refCount < 0) {
                return null;
            }
            refCount++;
            return closeable;
        }

        public synchronized T get() {
            return closeable;
        }

        @Override
        public synchronized void close() {
            if (refCount < 0) {
                return;
            }

            refCount--;
            if (refCount < 0) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    closeable = null;
                }
            }
        }
    }

    /**
     * Requires the activity, listener and texture view. Zoom defaults to 4.0, torch and dummy
     * output default to off, and null IDs mean the first suitable camera, with no physical camera
     * binding.
     */
    public static class Builder {

        public final Activity activity;

        public final Camera2InstanceListener listener;

        public final AutoFitTextureView textureView;

        public boolean startWithTorchOn = false;

        public float zoom = 4.0f;

        public boolean useDummyOutput = false;

        public String desiredCameraId;

        public String desiredPhysicalCameraId;

        public Builder(@NonNull Activity activity,
                       @NonNull Camera2InstanceListener listener,
                       @NonNull AutoFitTextureView textureView) {

            this.activity = activity;
            this.listener = listener;
            this.textureView = textureView;
        }

        public Builder startWithTorchOn(boolean startWithTorchOn) {
            this.startWithTorchOn = startWithTorchOn;
            return this;
        }

        public Builder desiredCameraId(String desiredCameraId) {
            this.desiredCameraId = desiredCameraId;
            return this;
        }

        public Builder desiredPhysicalCameraId(String desiredPhysicalCameraId) {
            this.desiredPhysicalCameraId = desiredPhysicalCameraId;
            return this;
        }

        public Builder desiredZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder useDummyOutput(boolean useDummyOutput) {
            this.useDummyOutput = useDummyOutput;
            return  this;
        }

        public CaptureCamera2Instance build() {
            return new CaptureCamera2Instance(this);
        }

    }

    static {
        // Maps each Surface rotation constant to its angle in degrees.
        ORIENTATION_DEGREES.append(Surface.ROTATION_0, 0);
        ORIENTATION_DEGREES.append(Surface.ROTATION_90, 90);
        ORIENTATION_DEGREES.append(Surface.ROTATION_180, 180);
        ORIENTATION_DEGREES.append(Surface.ROTATION_270, 270);
    }

}
