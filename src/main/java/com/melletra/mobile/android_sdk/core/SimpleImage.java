package com.melletra.mobile.android_sdk.core;

import android.graphics.Bitmap;

/**
 * Grayscale image with one byte per pixel.
 */
public class SimpleImage{
    public final byte[] data;
    public final int width;
    public final int height;

    public SimpleImage(int width, int height){
        this.width = width;
        this.height = height;
        // Width times height bytes, one per pixel in row-major order. A product above
        // Integer.MAX_VALUE overflows before allocation.
        this.data = new byte[width * height];
    }

    public SimpleImage(int width, int height, byte[] data){
        this.width = width;
        this.height = height;

        // The length of data is not checked against width*height.
        if(data == null) {
            throw new IllegalArgumentException("Image data cannot be null");
        }

        this.data = data;
    }

    /** Interprets Y from YUV as grayscale value */
    public Bitmap CreateBitmap(){

        int Y;
        int offset = 0;
        int colors[] = new int[width * height];

        for(int i = 0; i < height; i++){
            for(int j = 0; j < width; j++){
                // Masked, as Java bytes are signed.
                Y = data[width * i + j] & 0xff;
                // 65793 is 0x010101, which copies Y into red, green and blue. For Y=16 that gives
                // 0xFF101010.
                colors[offset] = Y * 65793 | 0xff000000;
                offset++;
            }
        }

        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);

    }


    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

}
