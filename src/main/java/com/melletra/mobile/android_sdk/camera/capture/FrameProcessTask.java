/*
 * Processes one admitted frame in authentication mode. Native code fills the manager's full and
 * downscaled Y buffers, local processing verifies the code, qualifying QR results get a pose
 * angle, and any available crop is attached. The outcome is then mapped to a status and quality
 * event and dispatched. Processing is paused after every frame, so the manager admits nothing
 * further until restartProcessing runs; busy is cleared only at the very end.
 */
package com.melletra.mobile.android_sdk.camera.capture;

import android.media.Image;
import android.util.Log;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

public final class FrameProcessTask implements Runnable {
    public final CaptureCamera2Manager manager;
    public final Image image;
    public FrameProcessTask(CaptureCamera2Manager manager, Image image) {
       this.manager = manager;
       this.image = image;
    }

    @Override
    public final void run() {
        CaptureCamera2Manager manager = this.manager;
        Image image = this.image;

        // Writes into the manager's shared yPlane and scaledBuffer using the current scaleStep;
        // the row stride accounts for padded rows.
        manager.jniInterfacer.scaleAndExtractFromBuffer(image.getPlanes()[0].getBuffer(), manager.width, manager.height, image.getPlanes()[0].getRowStride(), manager.scaleStep, manager.yPlane, manager.scaledBuffer);
        CodeData2D result = manager.localProcessing.verifyScan(manager.yPlane, manager.width, manager.height, manager.scaledBuffer, manager.scaleStep, true, manager.qaMode);
        // Angles are computed only for QR codes whose state is none of the four rejections listed;
        // poseEstimator must already be set by onCameraParamsKnown.
        if(result.getBarcodeFormat() == BarcodeFormatST.QR_CODE && result.getState() != CodeState.UNREADABLE
            && result.getState() != CodeState.NO_AUTH && result.getState() != CodeState.NOT_PROPRIETARY && result.getState() != CodeState.NOT_PARAMETRIZED) {
            result.setAngleInfo(manager.poseEstimator.computeAngle(result.getMessage(),
                    result.getCorners(), result.getWidth(), result.getEncodedParams().getCellSizeInPixels(),
                    manager.width, manager.height));
        }
        Log.d("camMan", "result is " + result.getState());

        // Paused before dispatch, so no new frame is admitted while this result is being
        // delivered.
        manager.pauseProcessing();

        CropResult crop = manager.localProcessing.getCrop(result, manager.cropType, manager.qaMode);
        if(crop != null) result.setCropResult(crop);
        switch (result.getState()) {
            case OK: {
                // An OK result without a crop is demoted to UNREADABLE but is still dispatched as
                // COMPLETED with a NONE quality event.
                if (crop == null) result.setState(CodeState.UNREADABLE);
                CaptureQualityManager.QualityProcessData quaData = new CaptureQualityManager.QualityProcessData(CaptureQualityEvent.NONE, result, 100.0f, 100.0f);
                manager.dispatchResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, result, quaData);
                break;
            }

            case BLURRY: {
                // Example: with blurThreshold 40, a score of 45 reports TOO_BLURRY and a score of
                // 30 reports TIMEOUT_LOW_QUALITY; both are dispatched as BLOCKED.
                if(result.getBlurScore() >= manager.blurThreshold) {
                    CaptureQualityManager.QualityProcessData quaData = new CaptureQualityManager.QualityProcessData(CaptureQualityEvent.TOO_BLURRY, result, 100.0f, 100.0f);
                    manager.dispatchResult(ScanningContext.AUTH, ProcessingStatus.BLOCKED, result, quaData);
                }
                else {
                    CaptureQualityManager.QualityProcessData quaData = new CaptureQualityManager.QualityProcessData(CaptureQualityEvent.TIMEOUT_LOW_QUALITY, result, 100.0f, 100.0f);
                    manager.dispatchResult(ScanningContext.AUTH, ProcessingStatus.BLOCKED, result, quaData);
                }
                break;
            }

            case UNREADABLE:
            case TOO_SMALL:
            case TOO_BIG:
            case FP_NOT_IN_FRAME:
            case NOT_PARAMETRIZED:
            case GLARE:
                manager.dispatchResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, result, null);
                break;

            case NOT_PROPRIETARY:
            case NO_AUTH: {
                manager.dispatchResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, result, null);
                break;
            }

            // Any other state dispatches nothing, and processing stays paused.
            default:
                break;
        }

        // Closed only after native extraction, since the buffer read above belongs to this image;
        // busy is cleared last, so the next frame can be admitted once processing resumes.
        image.close();
        synchronized (CaptureCamera2Manager.lock) {
            manager.busy = false;
        }
    }
}
