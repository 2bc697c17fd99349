/*
 * Wires a MelleTraCameraManager to a BasicFlowCallback and decides, frame by frame, when to switch
 * the camera into auth scanning. Each frame reaches managerCallback. For an OK code in CONTENT
 * context it zooms in if the camera is zoomed out and the code is centered, reports a code that is
 * not centered, or turns auth scanning on if already zoomed in. Every frame is then forwarded to
 * the caller. Zooming in hands the ZoomHandler to the camera manager, and the handler completes
 * the step by enabling auth scanning. The startZoomedOut flag from the camera config decides
 * whether auth scanning is on from construction and whether resetFlow does anything.
 */
package com.melletra.mobile.android_sdk.controllers;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager;
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams;
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;

import java.lang.ref.WeakReference;

/**
 * Couples a MelleTraCameraManager to a BasicFlowCallback. With startZoomedOut the first centered
 * OK content code triggers a zoom-in before auth scanning; otherwise auth scanning is on from
 * construction.
 */
public class BasicFlowController {

    /**
     * Receives every frame result plus the flow events. onReadyForAuth can come either from the
     * camera manager's callback or from the ZoomHandler.
     */
    public interface BasicFlowCallback {

        void onCameraResult(FrameData frameData);

        void onReadyForAuth();

        void onCodeNotCentered();

        void onConfigurationDone(float awbR, float awbG, float awbB);
    }

    public static class Builder {
        public final BasicFlowCallback callback;
        public final Activity activity;
        public final ModelSettingsManager settingsManager;
        /**
         * Defaults to ConsumerParams from an unconfigured builder; scanEngineParams replaces it,
         * and its camera config supplies startZoomedOut.
         */
        public ScanEngineParameters engineParams = new ConsumerParams.Builder().build();

        public Builder(Activity activity, ModelSettingsManager settingsManager, BasicFlowCallback callback) {
            this.activity = activity;
            this.settingsManager = settingsManager;
            this.callback = callback;
        }

        public BasicFlowController.Builder scanEngineParams(ScanEngineParameters engineParams) {
            this.engineParams = engineParams;
            return this;
        }

        /**
         * The camera manager is built right away inside the constructor, so CameraAccessException
         * surfaces from this call.
         */
        public BasicFlowController build() throws CameraAccessException {
            return new BasicFlowController(this);
        }
    }

    /**
     * Holds the controller weakly so a queued message does not keep it alive; if it has been
     * collected, get() returns null and the message is ignored.
     */
    public static class ZoomHandler extends Handler {
        public final WeakReference controllerRef;

        public ZoomHandler(BasicFlowController controller) {
            // The no-argument Handler constructor binds to the Looper of the calling thread, so
            // the controller must be built on a thread that has one, such as the main thread.
            super();
            controllerRef = new WeakReference(controller);
        }


        @Override
        public final void handleMessage(Message msg) {
            BasicFlowController controller = (BasicFlowController) controllerRef.get();
            super.handleMessage(msg);
            if (controller == null) {
                return;
            }
            // Only what == 0 is handled. Auth scanning is enabled before the caller is told, and
            // processing restarts last so the next frame is scanned in auth mode; other codes do
            // nothing.
            switch (msg.what) {
                case 0:
                    controller.cameraManager.setAuthScanning(true);
                    controller.callback.onReadyForAuth();
                    controller.cameraManager.restartProcessing();
                    break;
            }
        }
    }


    public final boolean startZoomedOut;

    /**
     * Created during field initialization, before the constructor body runs; the handler keeps
     * only a weak reference to this.
     */
    public final ZoomHandler zoomHandler = new ZoomHandler(this);
    public MelleTraCameraManager cameraManager;

    public final BasicFlowCallback callback;

    public BasicFlowController(BasicFlowController.Builder builder) throws CameraAccessException {
        this.callback = builder.callback;
        // A CameraAccessException goes to the caller, as the other flow controllers do, so no
        // controller is built without its camera manager.
        cameraManager = new MelleTraCameraManager.Builder(builder.activity, builder.settingsManager, managerCallback)
                .scanEngineParams(builder.engineParams)
                .build();
        // Read after the manager is built; when false there is no zoom step, so auth scanning is
        // turned on at once.
        startZoomedOut = builder.engineParams.getCameraConfig().startZoomedOut();
        if (!startZoomedOut) {
            cameraManager.setAuthScanning(true);
        }
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so this is already
     * set when the constructor hands it to the manager builder.
     */
    public final MelleTraCameraManager.ManagerCallback managerCallback = new MelleTraCameraManager.ManagerCallback() {
        @Override
        public final void onCameraResult(FrameData data) {
            BasicFlowCallback localCallback = callback;
            MelleTraCameraManager localCameraManager = cameraManager;
            // Frames with UNSUPPORTED status skip the flow logic but are still forwarded below.
            if (data.getProcessingStatus() != ProcessingStatus.UNSUPPORTED) {
                CodeData2D codeData = data.getCurrentCodeData();
                if (codeData != null && codeData.getState() == CodeState.OK && data.getScanningContext() == ScanningContext.CONTENT) {
                    // Zoomed out and centered: doZoomIn gets the handler and processing is not
                    // restarted here, since the handler restarts it. Not centered: the caller is
                    // told and processing restarts to look again. Already zoomed in: auth scanning
                    // starts directly.
                    if (localCameraManager.isZoomedOut()) {
                        if (localCameraManager.checkCodePositioning(codeData)) {
                            localCameraManager.doZoomIn(zoomHandler);
                        } else {
                            localCallback.onCodeNotCentered();
                            localCameraManager.restartProcessing();
                        }
                    } else {
                        localCameraManager.setAuthScanning(true);
                        localCallback.onReadyForAuth();
                        localCameraManager.restartProcessing();
                    }
                }
            }
            // Runs after any flow step, so the caller sees the frame after onReadyForAuth or
            // onCodeNotCentered for it.
            localCallback.onCameraResult(data);
        }

        @Override
        public final void onConfigurationDone(float awbR, float awbG, float awbB) {
            callback.onConfigurationDone(awbR, awbG, awbB);
        }
    };


    public void startCamera() {
        cameraManager.startCamera();
    }

    public void pauseProcessing() {
        cameraManager.pauseProcessing();
    }

    public View getPreviewView() {
        return cameraManager.getPreviewView();
    }

    public void releaseCamera() {
        cameraManager.releaseCamera();
    }

    public void doAutoFocus(float x, float y, int frameWidth, int frameHeight) {
        cameraManager.doAutoFocus(x, y, frameWidth, frameHeight);
    }

    public void restartProcessing() {
        cameraManager.restartProcessing();
    }

    public void setCameraTorchModeOnOff(boolean requested) {
        cameraManager.setCameraTorchModeOnOff(requested);
    }

    /**
     * Without startZoomedOut nothing changes, so auth scanning stays on as the constructor set it.
     * Otherwise the flow goes back to zoomed out with auth scanning off, waiting for a centered
     * code again.
     */
    public void resetFlow() {
        if (startZoomedOut) {
            cameraManager.setAuthScanning(false);
            cameraManager.resetZoom();
        }
    }

}
