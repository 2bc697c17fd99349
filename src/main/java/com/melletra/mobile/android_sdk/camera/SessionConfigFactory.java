/*
 * Builds a camera2 SessionConfiguration of type 0, the regular session type, from the given
 * outputs, executor and state callback; reset has no effect.
 */
package com.melletra.mobile.android_sdk.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class SessionConfigFactory {
    public static void reset() {

    }

    public static SessionConfiguration createSessionConfiguration(List list, Executor executor, CameraCaptureSession.StateCallback callback) {
        return new SessionConfiguration(0, list, executor, callback);
    }
}
