/*
 * Processes one camera frame on the manager's executor while auth scanning is on. It downscales
 * plane 0 through native code, verifies the code under the manager's shared lock, optionally adds
 * a camera angle, and feeds the capture-quality manager. It then decides whether to keep scanning,
 * stop, or deliver a result. All working state lives on the StCamera2Manager it is given,
 * including an eight-bit history of OK frames and a queue of recent results, so successive runs
 * for one manager build on each other. Each branch ends in releaseFrame, which closes the image
 * and lets the next frame in.
 */
package com.melletra.mobile.android_sdk.camera.no_zoom;

import android.media.Image;
import android.util.Log;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.Logger;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

public final class ImageScanTask implements Runnable {

    public final Image image;
    public final StCamera2Manager manager;

    public ImageScanTask(final StCamera2Manager cameraManager, final Image frame) {
        image = frame;
        manager = cameraManager;
    }

    @Override
    public void run() {
        Image readFrame = image;
        StCamera2Manager camManager = manager;

        CodeData2D bestResult;

        long start = System.currentTimeMillis();

        Logger.d("in runnable " + String.valueOf(start));

        // okStreak keeps one bit per frame for the last eight frames. Shifting left and masking
        // with 0xff drops the oldest outcome and leaves bit 0 clear for this frame; the OK branch
        // sets that bit by incrementing. Example: 0b10110011 becomes 0b01100110.
        camManager.okStreak = (camManager.okStreak << 1) & 0xff;

        // Keeps the queue at no more than eight entries, in step with the bit history. Each frame
        // adds at most one entry: an empty CodeData2D for a non-OK state, or the result itself in
        // the OK branch.
        if (camManager.recentResults.size() >= 8) {
            camManager.recentResults.poll();
        }

        // Reads plane 0 with its row stride into the manager's reused grayBuffer at full
        // frameWidth x frameHeight, and into scaledBuffer reduced by scaleFactor; setScalingFactor
        // sizes that buffer.
        camManager.jniInterfacer.scaleAndExtractFromBuffer(readFrame.getPlanes()[0].getBuffer(), camManager.frameWidth, camManager.frameHeight, readFrame.getPlanes()[0].getRowStride(), camManager.scaleFactor, camManager.grayBuffer, camManager.scaledBuffer);


        Logger.d("time before verification " + String.valueOf(System.currentTimeMillis() - start));

        // Verification runs under the static lock because setAuthParams and resetAuthParams change
        // or replace localProcessing from other threads under the same lock.
        synchronized (StCamera2Manager.lock) {

            // decode code and verify it
            bestResult = camManager.localProcessing.verifyScan(camManager.grayBuffer,
                    camManager.frameWidth,
                    camManager.frameHeight,
                    camManager.scaledBuffer,
                    camManager.scaleFactor,
                    camManager.returnAngleInfo,
                    camManager.qaMode);
        }
        Logger.d("time after verification " + String.valueOf(System.currentTimeMillis() - start));

        // This override runs before the OK check below. Proof-sheet reads in FP crop mode
        // therefore count as failures in the history and end the scan through the NOT_PROPRIETARY
        // branch.
        if (bestResult.getOrigin() == CodeOrigin.PROOFSHEET && camManager.cropType == CropType.FP)
            bestResult.setState(CodeState.NOT_PROPRIETARY);

        // Non-OK frames still push an empty entry so the queue stays aligned with the bit history;
        // OK results are only queued inside the switch.
        if (bestResult.getState() != CodeState.OK) {
            camManager.recentResults.add(new CodeData2D());
        }


        //angle computation only for QR codes in a supported state
        if (camManager.returnAngleInfo
                && bestResult.getBarcodeFormat() == BarcodeFormatST.QR_CODE
                && bestResult.getState() != CodeState.UNREADABLE
                && bestResult.getState() != CodeState.NO_AUTH
                && bestResult.getState() != CodeState.NOT_PROPRIETARY
                && bestResult.getState() != CodeState.NOT_PARAMETRIZED) {
            // The angle uses the decoded message, the corners, the code width and its cell size
            // together with the full frame dimensions, so it is in full-frame pixel terms.
            bestResult.setAngleInfo(camManager.poseEstimator.computeAngle(bestResult.getMessage(),
                    bestResult.getCorners(),
                    bestResult.getWidth(),
                    bestResult.getEncodedParams().getCellSizeInPixels(),
                    camManager.frameWidth,
                    camManager.frameHeight));
        }


        long cumulatedDiff;
        boolean justRestarted;

        // Reads and clears the restart flag and measures the gap since the previous frame in one
        // locked step. After restartProcessing the gap counts from the restart itself. Example:
        // previous frame at 1000 ms, now at 1180 ms, gives cumulatedDiff 180.
        synchronized (StCamera2Manager.lock) {
            justRestarted = camManager.justRestarted;

            cumulatedDiff = System.currentTimeMillis() - camManager.lastFrameTime;
            camManager.lastFrameTime = System.currentTimeMillis();

            if (camManager.justRestarted) camManager.justRestarted = false;
        }

        CaptureQualityManager.QualityProcessData qualityProcess = null;

        // Until the quality manager is set up, frames only feed it. BLURRY, GLARE and OK results
        // are added, except the first frame after a restart; no quality event can fire in this
        // phase.
        if (!camManager.qualityManager.isSetup()) {
            if (!justRestarted && (bestResult.getState() == CodeState.BLURRY || bestResult.getState() == CodeState.GLARE || bestResult.getState() == CodeState.OK)) {
                Log.d("camMan", "diff" + cumulatedDiff);
                camManager.qualityManager.addToSetup(System.currentTimeMillis(), cumulatedDiff, bestResult);
            }
        } else {
            // Once set up, every frame is scored, and any event other than NONE stops scanning
            // here.
            qualityProcess = camManager.qualityManager.treatResult(bestResult, System.currentTimeMillis(), cumulatedDiff);

            if (qualityProcess != null && qualityProcess.getCaptureQualityEvent() != CaptureQualityEvent.NONE) {
                //We stop because of the quality
                final CodeData2D codeData = qualityProcess.getCurrentBestData();

                // The best data seen so far gets a crop attached before reporting. The message
                // carries this frame in bestResult and that best data inside qualityProcess.
                if (codeData != null) {
                    CropResult cropRes;

                    synchronized (StCamera2Manager.lock) {
                        cropRes = camManager.localProcessing.getCrop(codeData, camManager.cropType, camManager.qaMode);
                    }

                    if (cropRes != null)
                        codeData.setCropResult(cropRes);
                }

                // Pausing before sending stops onImageAvailable from admitting more frames while
                // the BLOCKED result is handled.
                camManager.pauseProcessing();

                camManager.qualityManager.reset();
                camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.BLOCKED, bestResult, qualityProcess);

                camManager.releaseFrame(readFrame);

                return;
            }
        }

        switch (bestResult.getState()) {
            case OK:
                CodeData2D result;

                Logger.d("Blur: " + bestResult.getBlurScore());

                // Incrementing sets bit 0, which the shift at the top left clear. Example: history
                // 0b00010110 becomes 0b00010111, whose bit count of 4 triggers delivery below.
                camManager.okStreak++;
                camManager.recentResults.add(bestResult);

                Logger.d("time before OK read " + String.valueOf(System.currentTimeMillis() - start));

                // if at least 4 of the last 8 frames were OK reads, give result to handler through UI callback
                if (Integer.bitCount(camManager.okStreak) >= 4) {
                    // TODO see if can be faster
                    result = new CodeData2D();

                    // Drains the whole queue and keeps the entry with the highest blur score. The
                    // comparison is strict, so on a tie the earliest entry stays, and empty
                    // entries never replace the fresh starting object.
                    while (!camManager.recentResults.isEmpty()) {
                        CodeData2D tmpResult = camManager.recentResults.poll();
                        if (result.getBlurScore() < tmpResult.getBlurScore()) {
                            result = tmpResult;
                        }
                    }
                    CropResult cropRes = null;

                    synchronized (StCamera2Manager.lock) {
                        cropRes = camManager.localProcessing.getCrop(result, camManager.cropType, camManager.qaMode);
                    }

                    // Only a successful crop pauses and delivers. If getCrop returns null, nothing
                    // is sent for this frame, yet the history, queue and quality state are still
                    // cleared, so accumulation starts from zero.
                    if (cropRes != null) {
                        result.setCropResult(cropRes);
                        camManager.pauseProcessing();

                        // With no quality data for this frame, event NONE and 100 for both numeric
                        // fields are used. Otherwise the quality manager's event and percentages
                        // are kept, and only the data is swapped for the cropped best result.
                        if (qualityProcess == null) {
                            qualityProcess = new CaptureQualityManager.QualityProcessData(CaptureQualityEvent.NONE, result, 100, 100);
                        }
                        //Time to build the quality result
                        final CaptureQualityManager.QualityProcessData resultQualityData =
                                new CaptureQualityManager.QualityProcessData(qualityProcess.getCaptureQualityEvent(),
                                        result,
                                        qualityProcess.getTimeoutPercent(),
                                        qualityProcess.getTimeoutReadFramesPercent());

                        // bestResult is this frame's read, while the cropped best of the window
                        // travels in resultQualityData.
                        camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, bestResult, resultQualityData);
                    }

                    camManager.okStreak = 0;
                    camManager.qualityManager.reset();
                } else {
                    // Fewer than four OK frames in the last eight: report progress and keep
                    // scanning.
                    camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, bestResult, qualityProcess);
                }

                camManager.releaseFrame(readFrame);
                break;

            case BLURRY:
                Log.d("camMan", " blur " + bestResult.getBlurScore());
                camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, bestResult, qualityProcess);

                camManager.releaseFrame(readFrame);
                break;

            // These states end the scan. Processing is paused and the quality manager reset before
            // the COMPLETED result goes out.
            case NO_AUTH:
            case NOT_PROPRIETARY:
                //we stop
                camManager.pauseProcessing();

                camManager.qualityManager.reset();
                camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.COMPLETED, bestResult, qualityProcess);

                camManager.releaseFrame(readFrame);
                break;

            // Recoverable states: report progress and let the next frame try again.
            case NOT_PARAMETRIZED:
            case TOO_BIG:
            case TOO_SMALL:
            case UNREADABLE:
            case GLARE:
            case FP_NOT_IN_FRAME:
                camManager.sendResult(ScanningContext.AUTH, ProcessingStatus.IN_PROGRESS, bestResult, qualityProcess);

                camManager.releaseFrame(readFrame);
                break;
            // Other states send nothing, but the frame is still released so the next one can be
            // processed.
            default:
                camManager.releaseFrame(readFrame);
                break;
        }
    }
}
