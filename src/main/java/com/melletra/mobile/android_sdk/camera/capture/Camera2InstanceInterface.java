package com.melletra.mobile.android_sdk.camera.capture;

/**
 * Controls of a camera2 instance that captures stills.
 */
public interface Camera2InstanceInterface {
    void startCamera();

    void releaseCamera();

    void setTorchOnOff(boolean desiredState);

    /**
     * The point (x, y) is given relative to a view of viewWidth by viewHeight.
     */
    void doAutoFocus(float x, float y, int viewWidth, int viewHeight);

    void takePicture();
}
