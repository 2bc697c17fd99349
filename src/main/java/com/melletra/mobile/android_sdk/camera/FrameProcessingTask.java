package com.melletra.mobile.android_sdk.camera;

import android.hardware.Camera;
import android.util.Log;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.Logger;

/**
 * Task run on a worker thread: it receives a frame to be processed
 * and the manager which later sends the results
 */
class FrameProcessingTask implements Runnable {
    public final StCameraManager manager;
    public final byte[] frame;
    public final boolean requireDetails;
    public final Camera camera;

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
    }
    @Override
    public final void run() {
        /*
            Process the frames here - we decide if we use the whole Y plane or a scaled one
         */
        final CodeData2D res;

        // When zoomed out, the whole Y plane is read unscaled. This copies the first
        // frameWidth*frameHeight bytes, which are the luminance plane.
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
            manager.jniInterfacer.scaleAndExtractFromArray(frame,
                    manager.frameWidth,
                    manager.frameHeight,
                    manager.scaleStep,
                    manager.grayBuffer,
                    manager.scaledBuffer
            );
            Log.d("HERE", "grequire details " + requireDetails);
            // Detailed content needs the full verification on both buffers. Otherwise only the
            // scaled buffer is read, with its dimensions divided by scaleStep.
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
            manager.pauseProcessing();
            Logger.d("Message: " + res.getMessage());
        }

        // The content result is always sent. The status only tells the caller whether auth is
        // available on this model.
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

        // Releases the buffer and frameBusy, so the camera can deliver the next frame.
        StCameraManager.recycleBuffer(camera, manager, frame);
    }
}
