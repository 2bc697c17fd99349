/*
 * Decodes a barcode by giving a wrapped reader one region of the image at a time instead of the
 * whole image. The regions are tried in order: top-left, top-right, bottom-left and bottom-right
 * quarter, then a centred region of the same size. The first region that decodes wins. A
 * NotFoundException moves on to the next region, while a ChecksumException or FormatException ends
 * the search at once. Points from every region but the top-left are moved back into full-image
 * coordinates by shiftPoints. decode and decodeST follow the same order; decodeST works on
 * Result2D and shifts the points of its wrapped Result.
 */
package com.google.zxing.multi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.Result2D;
import com.google.zxing.ResultPoint;

import java.util.Map;

/**
 * This class attempts to decode a barcode from an image, not by scanning the whole image,
 * but by scanning subsets of the image. This is important when there may be multiple barcodes in
 * an image, and detecting a barcode may find parts of multiple barcode and fail to decode
 * (e.g. QR Codes). Instead this scans the four quadrants of the image -- and also the center
 * 'quadrant' to cover the case where a barcode is found in the center.
 *
 */
public final class ByQuadrantReaderST implements ReaderST {

    /**
     * Delegate that decodes each cropped region; reset is passed on to it.
     */
    public final ReaderST reader;

    public ByQuadrantReaderST(ReaderST reader) {
        this.reader = reader;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result2D decodeST(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decodeST(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        // Integer halving drops an odd last row or column from the four corner crops. For width
        // 101, halfWidth is 50, so the right crops span x 50 to 99 and x 100 falls in no corner
        // crop.
        int width = image.getWidth();
        int height = image.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        try {
            // The top-left crop starts at the origin, so its points are already in image
            // coordinates and need no shift.
            return reader.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result result = reader.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            // The crop origin is added back to each point so callers get positions in the full
            // image rather than in the crop.
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result result = reader.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result result = reader.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        // The centre region is as large as a quarter and offset by half of one. With width 101,
        // quarterWidth is 25 and the crop covers x 25 to 74, which covers codes that straddle the
        // quarter borders.
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        // There is no catch here, so if the centre also fails, its NotFoundException is what the
        // caller receives.
        Result result = reader.decode(image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight), hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public Result2D decodeST(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int width = image.getWidth();
        int height = image.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        try {
            // Same region order as decode; only this top-left result is returned without shifting.
            return reader.decodeST(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result2D result2D = reader.decodeST(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            // The points belong to the Result inside the Result2D, so those are the ones shifted.
            shiftPoints(result2D.getResult().getResultPoints(), halfWidth, 0);
            return result2D;
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result2D result2D = reader.decodeST(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result2D.getResult().getResultPoints(), 0, halfHeight);
            return result2D;
        } catch (NotFoundException re) {
            // continue
        }

        try {
            Result2D result2D = reader.decodeST(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result2D.getResult().getResultPoints(), halfWidth, halfHeight);
            return result2D;
        } catch (NotFoundException re) {
            // continue
        }

        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        Result2D result2D = reader.decodeST(image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight), hints);
        shiftPoints(result2D.getResult().getResultPoints(), quarterWidth, quarterHeight);
        return result2D;
    }

    @Override
    public void reset() {
        reader.reset();
    }

    /**
     * Replaces each non-null entry of the given array with a new ResultPoint moved by the offsets.
     * A null array or null entries are left as they are. For offset (50, 0), a point at (10, 20)
     * becomes (60, 20).
     */
    public static void shiftPoints(ResultPoint[] points, int xOffset, int yOffset) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint point = points[i];
                if (point != null) {
                    points[i] = new ResultPoint(point.getX() + xOffset, point.getY() + yOffset);
                }
            }
        }
    }
}
