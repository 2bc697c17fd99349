/*
 * Drives a double ping scan: a first read of a code's message, then an auth scan with parameters
 * either already known or supplied later through setCodeParams. Each camera frame goes through
 * cameraCallback, which records a new message in pingManager, checks specialCasesManager, and then
 * acts on the DoublePingFlowStateMachine state. Depending on that state it zooms in on a centered
 * code, locks the torch on, or keeps waiting. Zoom completion returns through ZoomHandler and
 * server parameters through setCodeParams, and both feed events to the state machine. The static
 * lock guards those events, paused and torchLocked across the camera callback, the handler and the
 * public methods.
 */
package com.melletra.mobile.android_sdk.controllers;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager;
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams;
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader;
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams;
import com.melletra.mobile.android_sdk.core.sgv.FpV2EncodedParams;
import com.melletra.mobile.android_sdk.def.CodeData;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeSpecialState;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.DoublePingState;
import com.melletra.mobile.android_sdk.def.MatcherResultBase;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;
import com.melletra.mobile.android_sdk.util.managers.DoublePingManager;
import com.melletra.mobile.android_sdk.util.managers.DoublePingSpecialCasesManager;

import java.lang.ref.WeakReference;

/**
 * Controlling the exchanges between the facade and the double ping flow
 */
public class DoublePingFlowController {

    public interface DoublePingCallback {

        /**
         * Called with the matcher result when a new message has no server settings. A reply is
         * applied by setCodeParams, which enables auth only if that message is still the current
         * one.
         */
        void onParamsNeeded(MatcherResultBase codeData);

        void onZoomedIn();

        void onCodeNotCentered();

        void onCameraResult(FrameData data, DoublePingState currentState);

        void onConfigurationDone(float awbR, float awbG, float awbB);

        void onReadyForAuth();

        void onCodeSpecialState(String proprietaryMessage, CodeSpecialState state);
    }

    public static class Builder {
        public final DoublePingCallback callback;
        public final Activity activity;
        public final ModelSettingsManager settingsManager;
        public ScanEngineParameters engineParams = new ConsumerParams.Builder().build();
        /**
         * Passed to specialCasesManager.setServerParamsAndCheck; the three-argument constructor
         * leaves it false.
         */
        public final boolean lenientFlag;


        public Builder(Activity activity, ModelSettingsManager settingsManager, DoublePingCallback callback) {
            this.activity = activity;
            this.settingsManager = settingsManager;
            this.callback = callback;
            this.lenientFlag = false;
        }

        public Builder(Activity activity, ModelSettingsManager settingsManager, DoublePingCallback callback, boolean lenientFlag) {
            this.activity = activity;
            this.settingsManager = settingsManager;
            this.callback = callback;
            this.lenientFlag = lenientFlag;
        }

        public Builder scanEngineParams(ScanEngineParameters engineParams) {
            this.engineParams = engineParams;
            return this;
        }

        public DoublePingFlowController build() throws CameraAccessException {
            return new DoublePingFlowController(this);
        }
    }

    public static class ZoomHandler extends Handler {
        public final WeakReference controllerRef;

        public ZoomHandler(DoublePingFlowController controller) {
            // Binds to the Looper of the thread that creates the controller, so construction needs
            // a thread with one.
            super();
            controllerRef = new WeakReference(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            DoublePingFlowController controller = (DoublePingFlowController) controllerRef.get();
            // Message 0 runs under the shared lock. If the flow is paused or pingManager has no
            // current params, the message is dropped and processing is not restarted. Otherwise
            // the zoom event counts as usable when the params carry server settings or encoded
            // params, unusable if not, and processing restarts before onZoomedIn.
            switch (msg.what) {
                case 0:
                    synchronized (lock) {
                        if (!controller.paused) {
                            CodeData data = controller.pingManager.getCurrentParams();
                            if (data != null) {
                                if (data.hasServerSettings() || data.hasEncodedParams()) {
                                    controller.stateMachine.triggerZoomFinishedAndUsableCode();
                                } else {
                                    controller.stateMachine.triggerZoomFinishedButUnusableCode();
                                }
                                controller.cameraManager.restartProcessing();
                                Log.d("Controller", "zooom");
                                controller.callback.onZoomedIn();
                            }
                        }
                    }
                    break;
            }
        }


    }

    public final boolean startZoomedOut;
    public final ZoomHandler zoomHandler = new ZoomHandler(this);
    public boolean lenientParams = false;

    public final DoublePingCallback callback;
    public final DoublePingSpecialCasesManager specialCasesManager;

    /**
     * Static, so one lock is shared by every controller instance and by ZoomHandler. It is a
     * different object from the state machine's own lock.
     */
    public static final Object lock = new Object();
    /**
     * Set by pauseProcessing and cleared by restartProcessing under lock, so a zoom message
     * handled while paused does nothing.
     */
    public boolean paused;
    /**
     * Set once FIT_QR sees a code that is not TOO_SMALL. While set, setCameraTorchModeOnOff
     * ignores requests, until resetFlow clears it.
     */
    public boolean torchLocked;

    public final DoublePingManager pingManager = new DoublePingManager();
    public final MelleTraCameraManager cameraManager;
    /**
     * Not final: resetFlow swaps in a fresh machine that starts in CONTENT.
     */
    public DoublePingFlowStateMachine stateMachine;

    public DoublePingFlowController(Builder builder) throws CameraAccessException {
        this.callback = builder.callback;
        this.specialCasesManager = new DoublePingSpecialCasesManager();
        // cameraCallback, like every field initializer, is assigned before this body runs, so it
        // is non-null here.
        this.cameraManager = new MelleTraCameraManager.Builder(builder.activity, builder.settingsManager, this.cameraCallback)
                .scanEngineParams(builder.engineParams)
                .build();
        this.stateMachine = new DoublePingFlowStateMachine();
        startZoomedOut = builder.engineParams.getCameraConfig().startZoomedOut();
        this.lenientParams = builder.lenientFlag;
    }

    public final MelleTraCameraManager.ManagerCallback cameraCallback = new MelleTraCameraManager.ManagerCallback() {
        @Override
        public final void onCameraResult(FrameData data) {
            if (data.getProcessingStatus() != ProcessingStatus.UNSUPPORTED) {
                CodeData2D codeData = data.getCurrentCodeData();
                // Only regular-origin codes whose state is not NOT_PROPRIETARY, UNREADABLE or
                // NO_AUTH drive the flow; other frames are only forwarded.
                if (codeData != null &&
                        codeData.getState() != CodeState.NOT_PROPRIETARY &&
                        codeData.getState() != CodeState.UNREADABLE &&
                        codeData.getState() != CodeState.NO_AUTH && codeData.getOrigin() == CodeOrigin.REGULAR) {
                    // Runs before the state switch, so a changed message has already moved the
                    // state machine and auth settings for this frame.
                    handleCodeData(codeData);
                    CodeSpecialState specialState = specialCasesManager.evaluateSpecialState(data.getScanningContext(), codeData, data.getProcessingStatus());
                    // A special state pauses processing and skips the switch; the flow stays
                    // paused until restartProcessing.
                    if (specialState != CodeSpecialState.NONE) {
                        cameraManager.pauseProcessing();
                        callback.onCodeSpecialState(codeData.getMessage(), specialState);
                    }
                    Log.d("Controller","Current   STATE "+stateMachine.getCurrentState());
                    // States with no case here, such as AUTH and NEEDS_PARAMS, take no action in
                    // this callback.
                    if (specialState == CodeSpecialState.NONE) switch (stateMachine.getCurrentState()) {
                        case CENTER_QR:
                        case CONTENT:
                            // Only OK or NOT_PARAMETRIZED codes lead to zooming; any other code
                            // state reaches the break with no restart.
                            if (codeData.getState() == CodeState.OK || codeData.getState() == CodeState.NOT_PARAMETRIZED) {
                                if (cameraManager.isZoomedOut()) {
                                    if (cameraManager.checkCodePositioning(codeData)) {
                                        // FpV2 params carry the code's physical size, which sets
                                        // the scaling factor before the zoom starts.
                                        if (codeData.getEncodedParams() instanceof FpV2EncodedParams) {
                                            FpV2EncodedParams fpV2Params = (FpV2EncodedParams) codeData.getEncodedParams();
                                            cameraManager.setScalingFactor(fpV2Params.getPhysicalSize());
                                        }
                                        cameraManager.doZoomIn(zoomHandler);
                                    } else {
                                        synchronized (lock) {
                                            stateMachine.triggerCodeNotCentered();
                                            callback.onCodeNotCentered();
                                            cameraManager.restartProcessing();
                                            Log.d("Controller","code not centered");
                                        }
                                    }
                                } else {
                                    // In CENTER_QR and CONTENT a usable code seen while already
                                    // zoomed in is treated as an illegal condition and throws.
                                    throw new RuntimeException("fickfockfunck state"+stateMachine.getCurrentState());
                                }
                            }
                            break;
                        case FIT_QR:
                            // A code that is not TOO_SMALL turns the torch on and locks it, then
                            // restarts processing 500 ms later through a Handler on the current
                            // thread's Looper. A TOO_SMALL code restarts at once.
                            if (codeData.getState() != CodeState.TOO_SMALL) {
                                synchronized (lock) {
                                    torchLocked = true;
                                }
                                cameraManager.setCameraTorchModeOnOff(true);
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cameraManager.restartProcessing();
                                    }
                                }, 500L);
                            } else {
                                cameraManager.restartProcessing();
                                Log.d("Controller","too small");
                            }
                            break;
                        case WAITING_FOR_PARAMS:
                            cameraManager.restartProcessing();
                            Log.d("Controller","waitinggggg");
                            break;
                    }
                }
            }
            // Every frame, including UNSUPPORTED ones and special states, reaches the caller with
            // the state after this frame's events.
            callback.onCameraResult(data, stateMachine.getCurrentState());
        }

        @Override
        public final void onConfigurationDone(float awbR, float awbG, float awbB) {
            callback.onConfigurationDone(awbR, awbG, awbB);
        }
    };

    /**
     * Acts only when the message differs from pingManager's current one, so repeated frames of the
     * same code fire no events. Without server settings the event depends on whether encoded
     * params are present, auth params are cleared and the caller is asked for params. With server
     * settings the code counts as usable and its data becomes the auth params.
     */
    private void handleCodeData(CodeData2D codeData) {
        if (!pingManager.isSameMessage(codeData.getMessage())) {
            pingManager.setCurrentMessage(codeData.getMessage(), codeData.getEncodedParams());
            CodeData data = pingManager.getCodeData(codeData.getMessage());
            if (!data.hasServerSettings()) {
                synchronized (lock) {
                    if (data.hasEncodedParams()) {
                        stateMachine.triggerDifferentUsableCode();
                    } else {
                        stateMachine.triggerDifferentUnusableCode();
                    }
                }
                cameraManager.resetAuthParams();
                callback.onParamsNeeded(codeData.getMatcherResult());
            } else {
                synchronized (lock) {
                    stateMachine.triggerDifferentUsableCode();
                }
                cameraManager.setAuthParams(data);
            }
            // Auth scanning is set only in AUTH (on) or NEEDS_PARAMS (off); in any other state it
            // is left as it was.
            DoublePingState localCurrentState = stateMachine.getCurrentState();
            if (localCurrentState == DoublePingState.AUTH || localCurrentState == DoublePingState.NEEDS_PARAMS) {
                boolean authScanning = localCurrentState == DoublePingState.AUTH;
                synchronized (lock) {
                    cameraManager.setAuthScanning(authScanning);
                }
            }
        }
    }

    public void startCamera() {
        cameraManager.startCamera();
    }

    /**
     * A special case pauses processing and reports it instead of applying params. Otherwise params
     * must decode through ConfigReader at both steps, or IllegalArgumentException is thrown.
     */
    public void setCodeParams(String message, String params, int paramsVersion, int specialCaseFlag, int authDelay) {
        CodeSpecialState specialCaseState = specialCasesManager.setServerParamsAndCheck(message, specialCaseFlag, authDelay,lenientParams);
        if (specialCaseState != CodeSpecialState.NONE) {
            cameraManager.pauseProcessing();
            callback.onCodeSpecialState(message, specialCaseState);
        } else {
            int[] decodedParams = ConfigReader.decodeParamString(params);
            if (decodedParams == null) {
                throw new IllegalArgumentException("Invalid encoded parameters: " + params);
            }
            EncodedParams encodedParams = ConfigReader.getEncodedParams(decodedParams);
            if (encodedParams == null) {
                throw new IllegalArgumentException("Invalid encoded parameters: " + params);
            }
            // Stored for whatever message came in, but the state machine and camera change only if
            // it is still the current message. A late reply for an earlier code therefore moves no
            // flow state.
            pingManager.setServerParams(message, encodedParams, paramsVersion);
            synchronized (lock) {
                if (pingManager.isSameMessage(message)) {
                    stateMachine.triggerGotParams();
                    cameraManager.setAuthParams(pingManager.getCurrentParams());
                    if (stateMachine.getCurrentState() == DoublePingState.AUTH) {
                        cameraManager.setAuthScanning(true);
                    }
                }
            }
        }
    }

    public void pauseProcessing() {
        synchronized (lock) {
            paused = true;
        }
        // paused is set first, so a zoom message handled after this point is dropped.
        cameraManager.pauseProcessing();
    }

    public View getPreviewView() {
        return cameraManager.getPreviewView();
    }

    public void releaseCamera() {
        cameraManager.releaseCamera();
        // Resets after release, so a later start begins in CONTENT with the torch off and
        // unlocked.
        resetFlow();
    }

    public void doAutoFocus(float x, float y, int frameWidth, int frameHeight) {
        cameraManager.doAutoFocus(x, y, frameWidth, frameHeight);
    }

    public void resetFlow() {
        synchronized (lock) {
            stateMachine = new DoublePingFlowStateMachine();
            torchLocked = false;
        }
        // Called on the manager directly, so it does not pass through the torchLocked check in
        // setCameraTorchModeOnOff.
        cameraManager.setCameraTorchModeOnOff(false);
        cameraManager.setAuthScanning(false);
        // Zoom is reset only when the flow starts zoomed out.
        if (startZoomedOut) {
            cameraManager.resetZoom();
        }

        specialCasesManager.reset();
        pingManager.reset();
    }

    public void restartProcessing() {
        synchronized (lock) {
            paused = false;
        }
        Log.d("Controller", "restart method");
        cameraManager.restartProcessing();
    }

    public void setCameraTorchModeOnOff(boolean requested) {
        synchronized (lock) {
            // Requests are dropped while the FIT_QR step holds the torch on.
            if (!torchLocked) {
                cameraManager.setCameraTorchModeOnOff(requested);
            }
        }
    }
}
