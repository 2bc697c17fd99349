/*
 * Runs on a worker thread to copy one camera frame's Y (luminance) plane into the manager's frame
 * buffer through native code and decode it. It then releases the image and clears the manager's
 * processing flag.
 */
package com.melletra.mobile.android_sdk.camera;

import android.media.Image;

import com.melletra.mobile.android_sdk.util.JniInterfacer;

import java.nio.ByteBuffer;

public final class YPlaneTask implements Runnable {
    public final ReadOnlyCameraManager listener;
    public final Image image;
    public YPlaneTask(ReadOnlyCameraManager listener, Image image) {
        this.listener = listener;
        this.image = image;
    }

    @Override
    public final void run() {
        ReadOnlyCameraManager listener = this.listener;
        Image image = this.image;
        JniInterfacer jniInterfacer = listener.jniInterfacer;
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ReadOnlyCameraManager manager = listener;

        // The row stride is passed because plane rows may be padded beyond frameWidth bytes.
        jniInterfacer.getYArray(buffer, manager.frameWidth, manager.frameHeight, image
                .getPlanes()[0].getRowStride(), listener.frameBuffer);

        ReadOnlyCameraManager.decodeFrame(listener);
        manager = listener;

        // The image is closed only after the native copy, since the buffer read above belongs to
        // it.
        image.close();
        synchronized (ReadOnlyCameraManager.frameLock) {
            manager.processing = false;
        }
    }
}
