/*
 * Runs one camera frame through the local code reader on its own thread, then hands the outcome
 * back to the manager that produced the frame. A task is built in one of two forms: a legacy byte
 * array with its Camera and StCameraManager, or a camera2 Image with an untyped manager and a kind
 * code. run picks the form by whether image is set. Either form reads luminance into the manager's
 * gray and scaled buffers and calls LocalProcessing under the manager's lock. It pauses the
 * manager when the result is anything other than UNREADABLE, posts the result, and only then gives
 * the frame back so the manager accepts the next one.
 */
package com.melletra.mobile.android_sdk.camera;

import android.hardware.Camera;
import android.media.Image;
import android.util.Log;

import com.melletra.mobile.android_sdk.camera.capture.CaptureCamera2Manager;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.Logger;

/**
 * Task run on a worker thread: it receives a frame to be processed
 * and the manager which later sends the results
 */
public class FrameProcessingTask implements Runnable {
    public final StCameraManager manager;
    public final byte[] frame;
    public final boolean requireDetails;
    public final Camera camera;
    // camera2 form: the manager, its kind (0 camera.StCamera2Manager, 1 CaptureCamera2Manager,
    // 2 no_zoom.StCamera2Manager) and the frame
    public final Object manager2;
    public final Image image;
    public final int kind;

    /**
     * Legacy form: the camera2 fields are cleared and kind is -1, so run takes the byte-array path
     * because image is null.
     */
    public FrameProcessingTask(StCameraManager manager,
                               byte[] frame,
                               boolean requireDetails,
                               Camera camera
    ) {
        // Internal references
        this.requireDetails = requireDetails;
        this.manager = manager;
        this.frame = frame;
        this.camera = camera;
        this.manager2 = null;
        this.image = null;
        this.kind = -1;
    }

    /**
     * Camera2 form: kind must agree with the runtime class of manager, since runCamera2 casts by
     * kind; a mismatch ends in ClassCastException, and a value other than 0, 1 or 2 ends in
     * IllegalArgumentException.
     */
    public FrameProcessingTask(Object manager, Image image, boolean requireDetails, int kind) {
        this.requireDetails = requireDetails;
        this.manager = null;
        this.frame = null;
        this.camera = null;
        this.manager2 = manager;
        this.image = image;
        this.kind = kind;
    }
    @Override
    public final void run() {
        // A non-null image marks the camera2 form. The legacy fields are null then, so this branch
        // must come before any use of manager.
        if (image != null) {
            runCamera2();
            return;
        }
        /*
            Process the frames here - we decide if we use the whole Y plane or a scaled one
         */
        final CodeData2D res;

        // Zoomed out, the full-resolution data is read as is: the first frameWidth*frameHeight
        // bytes of the preview buffer, its luminance part, are copied into grayBuffer, which the
        // listener sized to at least that many bytes.
        if (manager.zoomedOut) {
            System.arraycopy(frame , 0, manager.grayBuffer, 0, manager.frameWidth * manager.frameHeight);
            synchronized (StCameraManager.cameraLock) {
                res = manager.localProcessing.readCode(
                        manager.grayBuffer,
                        manager.frameWidth,
                        manager.frameHeight,
                        false
                );
            }

        } else {
            // Otherwise the native call fills grayBuffer at full size and scaledBuffer shrunk by
            // scaleStep on each side; for 1920x1080 and scaleStep 6 the scaled image is 320x180.
            manager.jniInterfacer.scaleAndExtractFromArray(frame,
                    manager.frameWidth,
                    manager.frameHeight,
                    manager.scaleStep,
                    manager.grayBuffer,
                    manager.scaledBuffer
            );
            Log.d("HERE", "grequire details " + requireDetails);
            // Detailed content needs verifyScan, which takes both buffers. A plain read only
            // decodes the small scaled image, whose sides are the frame sides integer-divided by
            // scaleStep.
            if (requireDetails) {
                synchronized (StCameraManager.cameraLock) {
                    res = manager.localProcessing.verifyScan(
                            manager.grayBuffer,
                            manager.frameWidth,
                            manager.frameHeight,
                            manager.scaledBuffer,
                            manager.scaleStep,
                            manager.returnAngleInfo,
                            manager.qaMode
                    );
                }
            } else {
                synchronized (StCameraManager.cameraLock) {
                    res = manager.localProcessing.readCode(
                            manager.scaledBuffer,
                            manager.frameWidth / manager.scaleStep,
                            manager.frameHeight / manager.scaleStep,
                            false
                    );
                }
            }
        }

        // for stopping the processor in case of successful scan, regardless of content present or not

        if (res.getState() != CodeState.UNREADABLE) {
            // Any state other than UNREADABLE ends the scan, so processing is paused before the
            // result is posted, and the preview callback drops later frames.
            manager.pauseProcessing();
            Logger.d("Message: " + res.getMessage());
        }

        // The status tells the receiver whether authentication is available for this model; the
        // code data is sent in both cases.
        if (manager.authSupported) {
            manager.sendResult(
                    ScanningContext.CONTENT,
                    ProcessingStatus.COMPLETED,
                    res,
                    null
            );

        } else {
            manager.sendResult(ScanningContext.CONTENT,
                    ProcessingStatus.UNSUPPORTED,
                    res,
                    null
            );
        }

        // Returning the buffer last keeps frameBusy set for the whole read, so the manager never
        // hands the shared gray and scaled buffers to a second task in the meantime.
        StCameraManager.recycleBuffer(camera, manager, frame);
    }

    /**
     * The camera2 form of run: the same content read and result, then the frame is handed back
     * the way the manager of that kind expects.
     */
    private void runCamera2() {
        CodeData2D res;
        boolean authSupported;
        // The kinds differ in where their buffers, lock and flags live and in how the frame is
        // released. Kinds 1 and 2 always read from the scaled image; kind 0 does so only when not
        // zoomed out.
        switch (kind) {
            case 0: {
                StCamera2Manager m = (StCamera2Manager) manager2;
                res = read(m.jniInterfacer, m.localProcessing, m.frameWidth, m.frameHeight, m.scalingFactor,
                        m.frameBuffer, m.scaledBuffer, m.zoomedOut, m.returnAngleInfo, m.qaMode, StCamera2Manager.frameLock);
                if (res.getState() != CodeState.UNREADABLE) {
                    m.pauseProcessing();
                }
                m.sendFrameResult(ScanningContext.CONTENT,
                        m.authSupported ? ProcessingStatus.COMPLETED : ProcessingStatus.UNSUPPORTED, res, null);
                m.releaseImage(image);
                break;
            }
            case 1: {
                CaptureCamera2Manager m = (CaptureCamera2Manager) manager2;
                res = read(m.jniInterfacer, m.localProcessing, m.width, m.height, m.scaleStep,
                        m.yPlane, m.scaledBuffer, false, false, m.qaMode, CaptureCamera2Manager.lock);
                if (res.getState() != CodeState.UNREADABLE) {
                    m.pauseProcessing();
                }
                m.dispatchResult(ScanningContext.CONTENT,
                        m.authEnabled ? ProcessingStatus.COMPLETED : ProcessingStatus.UNSUPPORTED, res, null);
                // Kind 1 closes the Image itself and clears busy under the same lock the read
                // used, which lets the capture manager accept the next frame.
                image.close();
                synchronized (CaptureCamera2Manager.lock) {
                    m.busy = false;
                }
                break;
            }
            case 2: {
                com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager m =
                        (com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager) manager2;
                res = read(m.jniInterfacer, m.localProcessing, m.frameWidth, m.frameHeight, m.scaleFactor,
                        m.grayBuffer, m.scaledBuffer, false, m.returnAngleInfo, m.qaMode,
                        com.melletra.mobile.android_sdk.camera.no_zoom.StCamera2Manager.lock);
                if (res.getState() != CodeState.UNREADABLE) {
                    m.pauseProcessing();
                }
                m.sendResult(ScanningContext.CONTENT,
                        m.authSupported ? ProcessingStatus.COMPLETED : ProcessingStatus.UNSUPPORTED, res, null);
                m.releaseFrame(image);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown manager kind " + kind);
        }
    }

    /**
     * Reads luminance from plane 0 of image and passes its row stride, so padding at the end of
     * each row is skipped. With whole set, the full-size gray copy is decoded. Otherwise the
     * scaled copy is decoded, or, when requireDetails is set, both copies are verified, with
     * rotated passed on as the angle-info flag.
     */
    private CodeData2D read(com.melletra.mobile.android_sdk.util.JniInterfacer jni, LocalProcessing processing,
                            int width, int height, int step, byte[] gray, byte[] scaled,
                            boolean whole, boolean rotated, boolean qa, Object lock) {
        if (whole) {
            jni.getYArray(image.getPlanes()[0].getBuffer(), width, height, image.getPlanes()[0].getRowStride(), gray);
            synchronized (lock) {
                return processing.readCode(gray, width, height, false);
            }
        }
        jni.scaleAndExtractFromBuffer(image.getPlanes()[0].getBuffer(), width, height,
                image.getPlanes()[0].getRowStride(), step, gray, scaled);
        synchronized (lock) {
            if (requireDetails) {
                return processing.verifyScan(gray, width, height, scaled, step, rotated, qa);
            }
            return processing.readCode(scaled, width / step, height / step, false);
        }
    }
}
