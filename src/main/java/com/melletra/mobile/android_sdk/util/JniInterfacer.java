package com.melletra.mobile.android_sdk.util;

import java.nio.ByteBuffer;

/**
 * Copies the Y plane of a camera frame, and makes the 1/step downscale that the code readers work
 * on (each output pixel is the mean of a step x step block).
 */
public class JniInterfacer {

    /**
     * Copies height rows of width bytes, dropping the row padding of the plane.
     */
    public void getYArray(ByteBuffer yPlane, int width, int height, int rowStride, byte[] out) {
        // duplicate() shares the bytes but has its own position, so the caller's buffer position
        // is left as it was.
        ByteBuffer plane = yPlane.duplicate();
        for (int row = 0; row < height; row++) {
            // Rows start rowStride bytes apart, and the bytes past width in each row are padding.
            // For example, with width 640 and rowStride 704, row 2 starts at byte 1408.
            plane.position(row * rowStride);
            plane.get(out, row * width, width);
        }
    }

    /**
     * gray gets the Y plane (the first width*height bytes of an NV21 frame), scaled gets its 1/step
     * downscale of (width/step) x (height/step).
     */
    public void scaleAndExtractFromArray(byte[] nv21, int width, int height, int step, byte[] gray, byte[] scaled) {
        // gray must hold at least width*height bytes, and scaled must hold
        // (width/step)*(height/step).
        System.arraycopy(nv21, 0, gray, 0, width * height);
        downscale(gray, width, height, step, scaled);
    }

    /**
     * The same as scaleAndExtractFromArray, from a plane with rowStride bytes a row.
     */
    public void scaleAndExtractFromBuffer(ByteBuffer yPlane, int width, int height, int rowStride, int step, byte[] gray, byte[] scaled) {
        getYArray(yPlane, width, height, rowStride, gray);
        downscale(gray, width, height, step, scaled);
    }

    private static void downscale(byte[] gray, int width, int height, int step, byte[] scaled) {
        // A step of 0 throws ArithmeticException here. Integer division drops edge pixels that
        // don't fill a whole block: width 1283 with step 4 gives 320 columns, and source columns
        // 1280..1282 are never read.
        int sw = width / step;
        int sh = height / step;
        int area = step * step;
        for (int sy = 0; sy < sh; sy++) {
            for (int sx = 0; sx < sw; sx++) {
                int sum = 0;
                for (int dy = 0; dy < step; dy++) {
                    int off = (sy * step + dy) * width + sx * step;
                    for (int dx = 0; dx < step; dx++) {
                        // & 0xff reads the byte as unsigned; without it, pixels above 127 would
                        // add as negative numbers.
                        sum += gray[off + dx] & 0xff;
                    }
                }
                // This is the truncated mean. It never exceeds 255, so the byte cast keeps it. For
                // example, with step 2 a block of 10, 11, 12, 13 sums to 46, and 46/4 gives 11.
                scaled[sy * sw + sx] = (byte) (sum / area);
            }
        }
    }
}
