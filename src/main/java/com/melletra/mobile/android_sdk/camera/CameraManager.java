package com.melletra.mobile.android_sdk.camera;

import android.os.Message;

/**
 * A scanning manager whose results ProcessHandler hands back on the main thread.
 */
public interface CameraManager {
    /**
     * Runs on the main thread, so long work here blocks the UI.
     */
    void manageCamResult(Message msg);
}
