package com.melletra.mobile.android_sdk.core;

import com.google.zxing.LuminanceSource;

/**
 * Builds rotated luminance to be processed by {@link MultiFormatCodeProcessor}
 */
public class RotatedLuminanceSource extends LuminanceSource {
    public final byte[] rotatedData;
    public final int dataWidth;
    public final int dataHeight;

    /**
     * The frame is turned a quarter turn clockwise. For a 640x480 input, this source reports width
     * 480 and height 640.
     */
    public RotatedLuminanceSource(int width, int height, byte[] pixels) {
        // swapped
        super(height, width);

        dataWidth = height;
        dataHeight = width;

        rotatedData = new byte[width * height];
        for (int y = 0; y < dataHeight; y++) {
            int yx = y * dataWidth;
            for (int x = 0; x < dataWidth; x++)
                rotatedData[yx + x] = pixels[((dataWidth - 1) - x) * dataHeight + y];
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // Returns the internal array itself, so callers must not modify it.
            return rotatedData;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // When the width is full, the requested rows are contiguous from row 0, so a single copy
        // suffices.
        if (width == dataWidth) {
            // If the width matches the full width of the underlying data, perform a single copy.
            System.arraycopy(rotatedData,  0, matrix, 0, area);
        } else {
            // Otherwise copy one cropped row at a time.
            byte[] yuv = rotatedData;
            for (int y = 0; y < height; y++) {
                int outputOffset = y * width;
                System.arraycopy(yuv, y * dataWidth, matrix, outputOffset, width);
            }
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Rows always start at column 0 of the stored data.
        int offset = y * dataWidth;
        System.arraycopy(rotatedData, offset, row, 0, width);
        return row;
    }

    @Override
    public boolean isRotateSupported() {
        return true;
    }

    @Override
    public LuminanceSource rotateCounterClockwise() {
        // Each construction applies a further quarter turn clockwise, so three of them make one
        // quarter turn counterclockwise.
        RotatedLuminanceSource once = new RotatedLuminanceSource(dataWidth, dataHeight, rotatedData);
        RotatedLuminanceSource twice = new RotatedLuminanceSource(once.dataWidth, once.dataHeight, once.rotatedData);
        return new RotatedLuminanceSource(twice.dataWidth, twice.dataHeight, twice.rotatedData);
    }

    @Override
    public LuminanceSource rotateCounterClockwise45() {
        return super.rotateCounterClockwise45();
    }
}
