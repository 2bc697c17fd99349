package com.melletra.mobile.android_sdk.camera;

import android.media.Image;

import com.melletra.mobile.android_sdk.util.JniInterfacer;

import java.nio.ByteBuffer;

public final class YPlaneTask implements Runnable {
    public final ReadOnlyCameraManagerListener listener;
    public final Image image;
    public YPlaneTask(ReadOnlyCameraManagerListener listener, Image image) {
        this.listener = listener;
        this.image = image;
    }

    @Override
    public final void run() {
        ReadOnlyCameraManagerListener listener = this.listener;
        Image image = this.image;
        // Only plane 0 (luminance) is read, one byte per pixel after row-stride compaction.
        JniInterfacer jniInterfacer = listener.outer.jniInterfacer;
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ReadOnlyCameraManager manager = listener.outer;

        jniInterfacer.getYArray(buffer, manager.frameWidth, manager.frameHeight, image
                .getPlanes()[0].getRowStride(), listener.outer.frameBuffer);

        // Decoding runs on this worker thread, so the image stays open until the frame buffer has
        // been consumed.
        ReadOnlyCameraManager.decodeFrame(listener.outer);
        manager = listener.outer;

        // The image is closed before the flag is cleared so the reader has a free slot when the
        // next frame is accepted.
        image.close();
        synchronized (ReadOnlyCameraManager.frameLock) {
            manager.processing = false;
        }
    }
}
