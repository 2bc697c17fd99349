/*
 * Drives a three-step scan through the CONTENT/CENTER_QR, FIT_QR and lit states of a
 * ThreeStepsFlowStateMachine. Every camera frame reaches cameraCallback, which skips unusable
 * codes, acts on the current state and then forwards the frame and state to the client callback.
 * Zoom completion comes back as a message on ZoomHandler, and the torch step finishes in a
 * DelayedActionTask posted 500 ms later. Those paths and the not-centred path change state under
 * LOCK and restart processing. resetFlow returns the machine to its start state and clears the
 * torch flag, auth scanning and, if configured, the zoom.
 */
package com.melletra.mobile.android_sdk.controllers;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager;
import com.melletra.mobile.android_sdk.camera.StCamera2Manager;
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams;
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.core.sgv.FpV2EncodedParams;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ThreeStepsState;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;

import java.lang.ref.WeakReference;

public class ThreeStepsFlowController {

    /**
     * Shared with DelayedActionTask and held around the state-machine triggers and their follow-up
     * calls, so a frame callback, a zoom message and the delayed torch task cannot interleave
     * those steps.
     */
    public static final Object LOCK = new Object();

    /**
     * Set by a field initializer, so it already exists when the constructor hands it to the camera
     * manager builder.
     */
    public final MelleTraCameraManager.ManagerCallback cameraCallback = new MelleTraCameraManager.ManagerCallback() {
        @Override
        public void onCameraResult(FrameData frame) {
            // UNSUPPORTED frames, and codes that are null, not proprietary, unreadable, without
            // auth or not of REGULAR origin, skip the state logic but are still forwarded at the
            // end.
            if (frame.getProcessingStatus() != ProcessingStatus.UNSUPPORTED) {
                CodeData2D data2D = frame.getCurrentCodeData();
                if (data2D != null && data2D.getState() != CodeState.NOT_PROPRIETARY && data2D.getState() != CodeState.UNREADABLE && data2D.getState() != CodeState.NO_AUTH && data2D.getOrigin() == CodeOrigin.REGULAR) {
                    switch (stateMachine.getCurrentState()) {
                        case CONTENT:
                        case CENTER_QR:
                            // Only an OK code advances from these states; any other accepted state
                            // leaves the machine unchanged.
                            if (data2D.getState() == CodeState.OK) {
                                // The zoom-in step expects the camera to still be zoomed out;
                                // otherwise a RuntimeException carrying the current state is
                                // thrown.
                                if (cameraManager.isZoomedOut()) {
                                    if (cameraManager.checkCodePositioning(data2D)) {
                                        // Only FpV2 parameters supply a physical size, which sets
                                        // the scaling factor before zooming; other encodings zoom
                                        // without it.
                                        if (data2D.getEncodedParams() instanceof FpV2EncodedParams) {
                                            cameraManager.setScalingFactor(((FpV2EncodedParams) data2D.getEncodedParams()).getPhysicalSize());
                                        }
                                        // The outcome arrives as a message on zoomHandler and is
                                        // handled by handleMessage.
                                        cameraManager.doZoomIn(zoomHandler);
                                    } else {
                                        // A badly placed code fires the not-centred event,
                                        // notifies the client and restarts processing so the next
                                        // frame is examined; step 1 marks this path.
                                        synchronized (LOCK) { // !!!MUST!!!
                                            stateMachine.triggerCodeNotCentered();
                                            callback.onCodeNotCentered();
                                            lastStep = 1;
                                            lastRescanTime = System.currentTimeMillis();
                                            cameraManager.restartProcessing();
                                        }
                                    }
                                } else
                                    throw new RuntimeException("fickfockfunck state" + stateMachine.getCurrentState());
                            }
                            break;
                        case FIT_QR:
                            // In FIT_QR any accepted code except TOO_SMALL requests the torch; a
                            // TOO_SMALL code just records step 2 and restarts processing.
                            if (data2D.getState() != CodeState.TOO_SMALL) {
                                if (!torchRequested) {
                                    synchronized (LOCK) { // !!!MUST!!!
                                        // Set before the torch call, so a second qualifying frame
                                        // throws instead of scheduling a second light task;
                                        // resetFlow clears it.
                                        torchRequested = true; //double dipping safety
                                    }
                                    cameraManager.setCameraTorchModeOnOff(true);
                                    // The no-argument Handler binds to the calling thread's
                                    // Looper, so this callback must run on a Looper thread; kind 1
                                    // sends the task down the three-step branch.
                                    new Handler().postDelayed(new DelayedActionTask(ThreeStepsFlowController.this, 1), 500);
                                } else {
                                    // The message carries the debug fields: whether the manager is
                                    // the Camera2 variant, the last rescan time and step, and the
                                    // last restart time.
                                    throw new RuntimeException("Double call to the light management: camv2" + (cameraManager instanceof StCamera2Manager) + " last rescans: controller:" + lastRescanTime + " where:" + lastStep + " last app restart:" + lastRestartTime);
                                }
                            } else {
                                lastStep = 2;
                                lastRescanTime = System.currentTimeMillis();
                                cameraManager.restartProcessing();
                            }
                            break;
                    }
                }
            }
            // IMPORTANT: the camera result has to pass through the controller only
            //    so that the controller can control the state machine and the full
            //    logic of the three-step scan.
            callback.onCameraResult(frame, stateMachine.getCurrentState());
        }

        @Override
        public void onConfigurationDone(float minFocus, float hyperFocal, float filledFocus) {
            callback.onConfigurationDone(minFocus, hyperFocal, filledFocus);
        }
    };
    /**
     * Created with this in a field initializer; the handler holds the controller only weakly.
     */
    public final ZoomHandler zoomHandler = new ZoomHandler(this);
    /**
     * Read once from the engine parameters' camera config; resetFlow resets the zoom only when it
     * is true.
     */
    public final boolean startZoomedOut;
    public final ThreeStepsCallback callback;
    public final MelleTraCameraManager cameraManager;
    /**
     * resetFlow replaces this object rather than changing it, so readers should fetch it each time
     * instead of caching the reference.
     */
    public ThreeStepsFlowStateMachine stateMachine;
    // DEBUG
    public long lastRescanTime;
    /**
     * Codes 1 to 5 mark the last restart point: 1 not centred, 2 too small, 3 zoom done, 4 light
     * on, 5 external restart. Here they are read only in the double-torch exception message.
     */
    public int lastStep = -1;
    public long lastRestartTime;
    //torchlimitations
    public boolean torchRequested;

    // Receives the zoom result from the camera manager
    public static class ZoomHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a released controller alive.
         */
        public final WeakReference controllerRef;

        public ZoomHandler(ThreeStepsFlowController controller) {
            controllerRef = new WeakReference(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            ThreeStepsFlowController controller = (ThreeStepsFlowController) controllerRef.get();
            // The message is dropped if the controller has been collected before it arrives.
            if (controller != null) {
                controller.handleMessage(msg);
            }
        }
    }

    /**
     * cameraCallback and zoomHandler are already set by their field initializers at this point;
     * startZoomedOut comes from the same engine parameters given to the camera manager.
     */
    public ThreeStepsFlowController(Builder builder) throws CameraAccessException {
        callback = builder.callback;
        MelleTraCameraManager.Builder melleTraCameraManager = new MelleTraCameraManager.Builder(builder.activity, builder.modelSettings, cameraCallback);
        melleTraCameraManager.scanEngineParams(builder.engineParams);
        cameraManager = melleTraCameraManager.build();
        stateMachine = new ThreeStepsFlowStateMachine();
        startZoomedOut = builder.engineParams.getCameraConfig().startZoomedOut();
    }

    private void handleMessage(Message msg) {
        // Only what == 0 (zoom finished) is acted on; other messages are ignored.
        switch (msg.what) {
            case 0:
                // Fires the zoom-finished event, records step 3, restarts processing and tells the
                // client it is zoomed in.
                synchronized (LOCK) { // !!!MUST!!!
                    stateMachine.triggerZoomFinished();
                    lastStep = 3;
                    lastRescanTime = System.currentTimeMillis();
                    cameraManager.restartProcessing();
                    callback.onZoomedIn();
                }
                break;
        }
    }

    public static class Builder {
        public final Activity activity;
        public final ModelSettingsManager modelSettings;
        public final ThreeStepsCallback callback;

        // optional
        public ScanEngineParameters engineParams = new ConsumerParams.Builder().build();

        public Builder(Activity activity, ModelSettingsManager modelSettings, ThreeStepsCallback callback) {
            this.activity = activity;
            this.modelSettings = modelSettings;
            this.callback = callback;
        }

        public ThreeStepsFlowController build() throws CameraAccessException {
            return new ThreeStepsFlowController(this);
        }

        public Builder scanEngineParams(ScanEngineParameters engineParams) {
            this.engineParams = engineParams;
            return this;
        }
    }

    public void startCamera() {
        cameraManager.startCamera();
    }

    public void doAutoFocus(float tapPosX, float tapPosY, int amplitudeX, int amplitudeY) {
        cameraManager.doAutoFocus(tapPosX, tapPosY, amplitudeX, amplitudeY);
    }

    public View getPreviewView() {
        return cameraManager.getPreviewView();
    }

    /**
     * Caller requests are dropped while the flow owns the torch, so the light stays on through
     * authentication.
     */
    public void setCameraTorchModeOnOff(boolean lightOn) {
        synchronized (LOCK) { // !!!MUST!!!
            if (!torchRequested) {
                cameraManager.setCameraTorchModeOnOff(lightOn);
            }
        }
    }

    public void pauseProcessing() {
        cameraManager.pauseProcessing();
    }

    /**
     * Resets the flow after the release, so a later start begins in the start state with the torch
     * off.
     */
    public void releaseCamera() {
        cameraManager.releaseCamera();
        resetFlow();
    }

    /**
     * Records step 5 and the restart time only; the state and the torch flag stay as they are.
     */
    public void restartProcessing() {
        lastStep = 5;
        lastRestartTime = System.currentTimeMillis();
        cameraManager.restartProcessing();
    }

    public void resetFlow() {

        // Only the machine swap and the flag reset happen under LOCK; the camera calls after it
        // run outside the lock.
        synchronized (LOCK) { // !!!MUST!!!
            stateMachine = new ThreeStepsFlowStateMachine();
            torchRequested = false;
        }

        cameraManager.setCameraTorchModeOnOff(false);
        cameraManager.setAuthScanning(false);
        if (startZoomedOut) {
            cameraManager.resetZoom();
        }
    }

    public interface ThreeStepsCallback {

        void onZoomedIn();

        void onCameraResult(FrameData frameData, ThreeStepsState state);

        void onCodeNotCentered();

        void onConfigurationDone(float f, float f2, float f3);

        void onReadyForAuth();
    }
}
