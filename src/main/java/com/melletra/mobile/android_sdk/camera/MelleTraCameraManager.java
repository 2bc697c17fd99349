/*
 * Abstract base for the SDK's scanning camera managers: it declares the operations a concrete
 * manager must offer (focus, zoom, torch, pausing and restarting processing, auth scanning, code
 * positioning) and the callback through which results come back. Its Builder picks the concrete
 * class from a camera API resolved in three steps: the API enforced by the model settings, then
 * the API an RnDParams requires, then a probe of the device's cameras. CAMERA_V1 builds a
 * StCameraManager, CAMERA_V2 a StCamera2Manager, and any other value gives null.
 */
package com.melletra.mobile.android_sdk.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Handler;
import android.view.View;

import com.melletra.mobile.android_sdk.camera.config.ConsumerParams;
import com.melletra.mobile.android_sdk.camera.config.RnDParams;
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.FrameData;
import com.melletra.mobile.android_sdk.def.CameraApiVersion;
import com.melletra.mobile.android_sdk.def.CodeData;
import com.melletra.mobile.android_sdk.util.ModelSettingsManager;

public abstract class MelleTraCameraManager {

    /**
     * Picks the camera API to use, based on the first camera that is not front-facing. <br>
     * If that camera only supports {@link CameraCharacteristics#INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY},
     * camera V1 is used, since camera2 in legacy mode offers nothing more.
     *
     * @return {@link CameraApiVersion#CAMERA_V1} or {@link CameraApiVersion#CAMERA_V2}, camera V1 when no
     * camera service is available, and {@link CameraApiVersion#NONE} when no suitable camera is found.
     */
    public static CameraApiVersion getPreferredCameraApi(final Activity activity) throws CameraAccessException {
        // Fully qualified because this is the platform camera2 service, not the SDK's own camera
        // manager types.
        final android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        if (manager == null) {
            return CameraApiVersion.CAMERA_V1;
        }

        // Only the first camera that is not front-facing is examined, because both branches below
        // return; with IDs ["0","1"] where "0" faces back and is LEGACY, the result is CAMERA_V1
        // whatever camera "1" supports.
        for (final String cameraId : manager.getCameraIdList()) {
            final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

            final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

            // Back and external cameras pass; only front-facing ones are skipped.
            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                continue;
            }

            final Integer deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

            if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                return CameraApiVersion.CAMERA_V1;
            }

            return CameraApiVersion.CAMERA_V2;
        }

        // Reached when the ID list is empty or every camera is front-facing.
        return CameraApiVersion.NONE;
    }

    public abstract void doAutoFocus(final float x, final float y, final int width, final int height);

    public abstract void doZoomIn(final Handler handler);

    public abstract <T extends View> T getPreviewView();

    public abstract boolean isZoomedOut();

    public abstract void pauseProcessing();

    public abstract void releaseCamera();

    public abstract void restartProcessing();

    public abstract void setCameraTorchModeOnOff(final boolean isOn);

    public abstract boolean checkCodePositioning(final CodeData2D codeData2D);

    public abstract void setAuthParams(final CodeData codeData);

    public abstract void setAuthScanning(final boolean isOn);

    public abstract void resetAuthParams();

    public abstract void resetZoom();

    public abstract void setScalingFactor(final int factor);

    public abstract void startCamera();

    /**
     * The Builder hands this to the concrete manager, which reports each processed frame and the
     * focus and zoom values it settled on.
     */
    public interface ManagerCallback {
        void onCameraResult(FrameData frameData);

        void onConfigurationDone(final float focusXpercent, final float focusYpercent, final float zoomRatio);
    }

    public static class Builder {
        protected final Activity activity;
        protected final ManagerCallback managerCallback;
        protected final ModelSettingsManager modelSettings;
        /**
         * Consumer defaults unless scanEngineParams replaces them; only an RnDParams can force a
         * camera API in build.
         */
        protected ScanEngineParameters scanEngineParams = new ConsumerParams.Builder().build();

        public Builder(final Activity activity, final ModelSettingsManager modelSettings, final ManagerCallback managerCallback) {
            this.activity = activity;
            this.modelSettings = modelSettings;
            this.managerCallback = managerCallback;
        }

        public MelleTraCameraManager build() throws CameraAccessException {
            // An enforced API other than NONE wins outright, so neither the scan parameters nor
            // the device probe are consulted.
            CameraApiVersion cameraApiVersion = modelSettings.getEnforcedCameraApi();

            if (cameraApiVersion == CameraApiVersion.NONE) {
                // A null scanEngineParams fails the instanceof test and falls through to the
                // device probe.
                cameraApiVersion = (scanEngineParams instanceof RnDParams) ? ((RnDParams) scanEngineParams).getRequiredCameraApi() : CameraApiVersion.NONE;

                if (cameraApiVersion == CameraApiVersion.NONE) {
                    cameraApiVersion = getPreferredCameraApi(activity);
                }
            }
            switch (cameraApiVersion) {
                case CAMERA_V1:
                    return new StCameraManager(this);
                case CAMERA_V2:
                    return new StCamera2Manager(this);
                default:
                    // Reached when no non-front camera was found, so callers must handle a null
                    // manager.
                    return null;
            }
        }

        /**
         * Takes effect only if called before build, since build reads the field once.
         */
        public Builder scanEngineParams(final ScanEngineParameters params) {
            this.scanEngineParams = params;
            return this;
        }
    }
}
