package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcelable;

/**
 * The camera and manager configuration a scanning flow is built with.
 */
public abstract class ScanEngineParameters implements Parcelable {

    /**
     * Being Parcelable, subclasses can travel in an Intent or a Bundle.
     */
    public abstract CameraConfig getCameraConfig();

    public abstract ManagerConfig getManagerConfig();

    public abstract int getVersion();
}
