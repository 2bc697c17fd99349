/*
 * A Handler that forwards each message to manageCamResult on a CameraManager held by weak
 * reference, so queued messages do not keep that manager reachable.
 */
package com.melletra.mobile.android_sdk.camera;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProcessHandler<T extends CameraManager> extends Handler {
    public final WeakReference<T> managerRef;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread.
     */
    public ProcessHandler(T manager) {
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public void handleMessage(Message msg) {
        T manager = managerRef.get();
        // The manager may already have been garbage collected
        if (manager != null) {
            manager.manageCamResult(msg);
        }
    }
}
