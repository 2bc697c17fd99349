/*
 * Integer codes for a zoom outcome: finished or failed.
 */
package com.melletra.mobile.android_sdk.camera;

public final class CameraZoomState {
    public static final int ZOOM_FINISHED = 0;
    public static final int ZOOM_FAILED = 1;
}
