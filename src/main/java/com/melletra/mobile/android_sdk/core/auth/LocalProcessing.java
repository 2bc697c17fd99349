/*
 * Judges whether a 2D code (QR or Data Matrix) found in a grayscale camera frame is fit for
 * authentication, and cuts image regions around it. verifyScan decodes a downsampled frame through
 * the shared code processor and may swap in cached server parameters. It then runs evaluateCode,
 * which estimates pixels per cell and a physical size, checks them against the capture range, and
 * runs blur and glare tests on either the code or its secure-graphic markers; the verdict is
 * written into the code's state. getCrop refines the corners and maps an ideal code grid (2 units
 * per cell) onto the frame with a homography, then copies the FP or carrier rectangle. Both locks
 * are static, so every instance shares them.
 */
package com.melletra.mobile.android_sdk.core.auth;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.core.ROI;
import com.melletra.mobile.android_sdk.core.SimpleImage;
import com.melletra.mobile.android_sdk.core.blur.BlurData;
import com.melletra.mobile.android_sdk.core.blur.BlurDetector;
import com.melletra.mobile.android_sdk.core.blur.BlurDetector2D;
import com.melletra.mobile.android_sdk.core.blur.SecureGraphicProcessor;
import com.melletra.mobile.android_sdk.core.glare.GlareDetector;
import com.melletra.mobile.android_sdk.core.sgv.FpV2EncodedParams;
import com.melletra.mobile.android_sdk.core.sgv.Sgv6EncodedParams;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CodeData;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.CropType;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class LocalProcessing {
    /**
     * Lower bound on the size value computed in evaluateCode; below it the code is TOO_SMALL, and
     * it is also the divisor of the reported size proportion.
     */
    public float minCaptureResolution;
    /**
     * Upper bound on the same size value; above it the code is TOO_BIG.
     */
    public float maxCaptureResolution;
    /**
     * Blur threshold passed to BlurDetector when the whole code is assessed (assessQuality).
     */
    public int qrBlurThreshold;
    /**
     * Blur threshold passed to BlurDetector2D when the secure-graphic markers outside the code are
     * assessed.
     */
    public int markersBlurThreshold;

    /**
     * Decoder used by readCode and verifyScan; reads and writes of this field are guarded by
     * processorLock.
     */
    public TwoDCodeProcessor codeProcessor;
    /**
     * Cached server parameters, matched to a decoded code by message text in verifyScan; guarded
     * by paramsLock and null when nothing is cached.
     */
    public CodeData serverParams;

    /**
     * Static, so every LocalProcessing instance serializes decoding through this one lock, and
     * setCodeProcessor cannot swap the decoder during a running decode.
     */
    public static final Object processorLock = new Object();
    /**
     * Static lock around serverParams, shared by all instances like processorLock.
     */
    public static final Object paramsLock = new Object();

    public LocalProcessing(float minCaptureResolution, float maxCaptureResolution, int qrBlurThreshold, int markersBlurThreshold, @NotNull TwoDCodeProcessor codeProcessor) {
        this.minCaptureResolution = minCaptureResolution;
        this.maxCaptureResolution = maxCaptureResolution;
        this.qrBlurThreshold = qrBlurThreshold;
        this.markersBlurThreshold = markersBlurThreshold;
        this.codeProcessor = codeProcessor;
    }

    /**
     * Same as the other constructor, but the decoder defaults to a new QrProcessor.
     */
    public LocalProcessing(float minCaptureResolution, float maxCaptureResolution, int qrBlurThreshold, int markersBlurThreshold) {
        this.minCaptureResolution = minCaptureResolution;
        this.maxCaptureResolution = maxCaptureResolution;
        this.qrBlurThreshold = qrBlurThreshold;
        this.markersBlurThreshold = markersBlurThreshold;
        this.codeProcessor = new QrProcessor();
    }

    /**
     * Applies a row-major 3x3 homography h to each point and divides by the projective term w.
     * With the identity h = {1,0,0, 0,1,0, 0,0,1}, (3,4) maps to (3,4). A point where w is 0 gets
     * infinite or NaN coordinates, because the division is done in doubles. The output has the
     * same length and order as the input.
     */
    public static FPoint[] transformPoints(FPoint[] points, double[] h) {
        double h1 = h[0];
        double h2 = h[1];
        double h3 = h[2];
        double h4 = h[3];
        double h5 = h[4];
        double h6 = h[5];
        double h7 = h[6];
        double h8 = h[7];
        double h9 = h[8];

        FPoint[] result = new FPoint[points.length];
        int i = 0;

        for (FPoint p : points) {
            // w is the third homogeneous coordinate; dividing x and y by it gives the perspective
            // projection.
            double w = h7 * p.getX() + h8 * p.getY() + h9;

            double x = (h1 * p.getX() + h2 * p.getY() + h3) / w;
            double y = (h4 * p.getX() + h5 * p.getY() + h6) / w;
            result[i++] = new FPoint((float) x, (float) y);
        }
        return result;
    }

    /**
     * The image is binarized bytes, where -1 is 0xFF (white) and 0 is black. A non-white start
     * point is returned unchanged. Otherwise the search steps outward by distance k along the four
     * axes only, not rings or diagonals. The first black pixel wins, checked in the order right,
     * left, down, up. Example: from (5,5) with the only black pixel at (7,5), k=1 checks
     * (6,5),(4,5),(5,6),(5,4), and k=2 returns (7,5).
     */
    public static FPoint findNearestBlackPoint(byte[] image, int width, int height, FPoint p) {
        // Coordinates are truncated to ints for indexing, so the caller must pass a point inside
        // the image.
        if (image[(int) p.getX() + (int) p.getY() * width] != -1) {
            //point is not white
            return p;
        }

        int posX = (int) p.getX();
        int posY = (int) p.getY();
        // Row start of the start pixel; vertical neighbours are reached by adding or subtracting k
        // * width.
        int ind = posY * width;

        int k = 1;
        FPoint result = null;
        while (true) {

            // Stops as soon as any of the four directions would leave the image, so a start near
            // an edge searches only up to that edge's distance in every direction.
            if (posX - k < 0 || posX + k >= width || posY - k < 0 || posY + k >= height)
                break;

            if (image[ind + posX + k] == 0) {
                result = new FPoint((float) posX + k, (float) posY);
                break;
            }
            if (image[ind + posX - k] == 0) {
                result = new FPoint((float) posX - k, (float) posY);
                break;
            }
            if (image[ind + k * width + posX] == 0) {
                result = new FPoint((float) posX, (float) posY + k);
                break;
            }
            if (image[ind - k * width + posX] == 0) {
                result = new FPoint((float) posX, (float) posY - k);
                break;
            }
            k++;
        }

        // No black pixel found before an edge: the original, white point is returned, so callers
        // always get a usable point.
        if (result == null) {
            return p;
        }
        return result;

    }

    /**
     * Crops the secure-graphic (FP) area of a code from its base image. Corner points are built in
     * ideal code space (2 units per cell), mapped into the frame with h, and their bounding box,
     * clamped to the image, is copied row by row. The returned int pair is the crop's top-left
     * position in the base image.
     */
    public static CropResult cropSecureGraphic(CodeData2D code, double[] h, int placeholderSize, boolean hasNewProcessing) {

        FPoint[] newCorners;
        // Version 7 without the new processing, and codes whose graphic lies outside the code,
        // both use the area beside the code from getSecureGraphicPoints; otherwise a placeholder
        // square centred in the code is used.
        if (code.getEncodedParams().getVersion() == 7 && !hasNewProcessing) {
            FPoint[] corners = getSecureGraphicPoints(code);
            newCorners = transformPoints(corners, h);

        } else if (code.getEncodedParams().isFpOutside()) {
            FPoint[] corners = getSecureGraphicPoints(code);
            newCorners = transformPoints(corners, h);

        } else {
            //placeholder centered inside the code
            FPoint[] corners = new FPoint[4];
            // Units per cell in ideal space, matching getIdealCorners.
            int halfSize = 2;
            // Multiplying before the integer division keeps the result exact. Example: width 25
            // and placeholder 9 give x0 = 2*16/2 = 16 and x1 = 9*2+16 = 34, a square over cells 8
            // to 17.
            float x0 = halfSize * (code.getWidth() - placeholderSize) / 2;
            float y0 = halfSize * (code.getWidth() - placeholderSize) / 2;
            float x1 = placeholderSize * halfSize + x0;
            float y1 = placeholderSize * halfSize + x0;

            // Corner order is bottom-left, top-left, top-right, bottom-right, the same order
            // getSecureGraphicPoints uses for QR.
            corners[0] = new FPoint(x0, y1);
            corners[1] = new FPoint(x0, y0);
            corners[2] = new FPoint(x1, y0);
            corners[3] = new FPoint(x1, y1);

            newCorners = transformPoints(corners, h);
        }

        // Clamping keeps the copy inside the base image's rows; see getClampedRoi for how width
        // and height are formed.
        ROI roi = getClampedRoi(newCorners, code.getBaseImage().getWidth(), code.getBaseImage().getHeight());

        //Crop
        byte[] image = new byte[roi.getWidth() * roi.getHeight()];

        byte[] data = code.getBaseImage().getData();
        int width = code.getBaseImage().getWidth();
        int startX = roi.getX();
        int startY = roi.getY();
        int cropWidth = roi.getWidth();
        int cropHeight = roi.getHeight();

        // Each crop row is a contiguous run of cropWidth bytes in the row-major base image.
        for (int i = 0; i < cropHeight; i++) {
            System.arraycopy(data, (i + startY) * width + startX, image, i * cropWidth, cropWidth);
        }

        SimpleImage cropped = new SimpleImage(roi.getWidth(), roi.getHeight(), image);

        // The offset lets callers map crop pixels back to base-image coordinates.
        return new CropResult(cropped, new int[]{roi.getX(), roi.getY()}, CropType.FP);
    }

    /**
     * Crops the code carrier: the code itself plus a margin, and, when the secure graphic lies
     * outside the code, the graphic area below it. Ideal-space corners are mapped through h, the
     * clamped bounding box is copied out, and the code's corners are translated into crop
     * coordinates. The offset returned is therefore {0, 0}, since the corners are already local to
     * the crop.
     */
    public static CropResult cropCarrier(CodeData2D code, double[] h) {
        // Margin in ideal units (4 units = 2 cells) used on the sides of the outside-graphic
        // layout.
        float th = 4;
        FPoint[] p = null;
        FPoint[] myPoints2 = null;
        // Proofsheet codes and codes with the graphic inside take a plain square: the code grown
        // by halfSize*halfSize = 4 units (2 cells) on every side.
        if (code.getOrigin() == CodeOrigin.PROOFSHEET || !code.getEncodedParams().isFpOutside()) {
            int halfSize = 2;

            switch (code.getBarcodeFormat()) {
                case QR_CODE:
                    // QR corners in the order bottom-left, top-left, top-right, bottom-right; both
                    // axes use the width, since QR codes are square.
                    p = new FPoint[]{
                            new FPoint(-halfSize * halfSize, code.getWidth() * halfSize + halfSize * halfSize),
                            new FPoint(-halfSize * halfSize, -halfSize * halfSize),
                            new FPoint(code.getWidth() * halfSize + halfSize * halfSize, -halfSize * halfSize),
                            new FPoint(code.getWidth() * halfSize + halfSize * halfSize, code.getWidth() * halfSize + halfSize * halfSize)
                    };
                    break;
                case DATA_MATRIX:
                    // Data Matrix corners in the order top-left, bottom-left, bottom-right,
                    // top-right, with the height used for the vertical extent.
                    p = new FPoint[]{
                            new FPoint(-halfSize * halfSize, -halfSize * halfSize),
                            new FPoint(-halfSize * halfSize, code.getHeight() * halfSize + halfSize * halfSize),
                            new FPoint(code.getWidth() * halfSize + halfSize * halfSize, code.getHeight() * halfSize + halfSize * halfSize),
                            new FPoint(code.getWidth() * halfSize + halfSize * halfSize, -halfSize * halfSize)
                    };
                    break;
            }

            FPoint[] newPoints = transformPoints(p, h);
            myPoints2 = newPoints;

        } else {
            //v2
            FpV2EncodedParams encodedParams = (FpV2EncodedParams) code.getEncodedParams();
            // The cast requires FpV2EncodedParams; any other type throws ClassCastException, which
            // getCrop turns into a null crop.
            int halfSize = 2;
            switch (code.getBarcodeFormat()) {

                case QR_CODE:
                    int baseSize2 = encodedParams.getPlaceholderSizeCells();
                    int position2 = encodedParams.getSecureGraphicOffset();
                    int physicalSize2 = encodedParams.getPhysicalSize();
                    int qrSize = code.getWidth();

                    // Height in ideal units of the graphic area below the code: the offset scaled
                    // by code cells over physical size, plus the placeholder cells, times 2.
                    // Example: offset 3, physical size 100, 25 cells, placeholder 10 gives (1.5 +
                    // 10) * 2 = 23 units.
                    float contentSize2 = (position2 * 2.0f / physicalSize2 * qrSize + baseSize2) * halfSize;

                    // How far the content height exceeds the code width plus margins. For the
                    // example above it is 23 - 2*(25+4) = -35, so the side margin stays 4.
                    float difference2 = contentSize2 - halfSize * (qrSize + th);

                    float offset2;

                    // Only when the physical size is under 100 and the content is wider is each
                    // side widened by half the excess. The box's width, 2*width + 2*offset, then
                    // equals contentSize2.
                    if (physicalSize2 < 100 && difference2 > 0) {
                        offset2 = th + difference2 / halfSize;
                    } else {
                        offset2 = th;
                    }

                    // Top edge sits th units above the code; the bottom extends contentSize2 units
                    // below it, taking in the graphic.
                    p = new FPoint[]{
                            new FPoint(-offset2, code.getWidth() * halfSize + contentSize2),
                            new FPoint(-offset2, -offset2),
                            new FPoint(code.getWidth() * halfSize + offset2, -offset2),
                            new FPoint(code.getWidth() * halfSize + offset2, code.getWidth() * halfSize + contentSize2)
                    };
                    FPoint[] newPoints2 = transformPoints(p, h);
                    myPoints2 = newPoints2;
                    break;
                // Same construction as the QR case, but the vertical extent uses the Data Matrix
                // height and the corner order of the Data Matrix branch above.
                case DATA_MATRIX:
                    int dmtxSize = code.getWidth();
                    int baseSize = encodedParams.getPlaceholderSizeCells();
                    int position = encodedParams.getSecureGraphicOffset();
                    int physicalSize = encodedParams.getPhysicalSize();

                    float contentSize = (position * 2.0f / physicalSize * dmtxSize + baseSize) * halfSize;

                    float difference = contentSize - (dmtxSize + th) * halfSize;
                    float offset;

                    if (physicalSize < 100 && difference > 0)
                        offset = th + difference / halfSize;
                    else
                        offset = th;

                    p = new FPoint[]{
                            new FPoint(-offset, -offset),
                            new FPoint(-offset, code.getHeight() * halfSize + contentSize),
                            new FPoint(code.getWidth() * halfSize + offset, code.getHeight() * halfSize + contentSize),
                            new FPoint(code.getWidth() * halfSize + offset, -offset)
                    };

                    FPoint[] newPoints = transformPoints(p, h);
                    myPoints2 = newPoints;
                    break;
            }
        }

        // If the format is neither QR nor Data Matrix, myPoints2 stays null and this call throws;
        // getCrop catches it and returns null.
        ROI roi = getClampedRoi(myPoints2, code.getBaseImage().getWidth(), code.getBaseImage().getHeight());

        // The code's detected corners are shifted by the crop origin so they address pixels of the
        // cropped image.
        FPoint[] fixedCorners = code.getCorners();
        FPoint[] newCorners = new FPoint[fixedCorners.length];

        for (int u = 0; u < fixedCorners.length; u++) {
            newCorners[u] = new FPoint(fixedCorners[u].getX() - roi.getX(), fixedCorners[u].getY() - roi.getY());
        }

        //Crop
        byte[] cropedImage = new byte[roi.getWidth() * roi.getHeight()];

        byte[] data = code.getBaseImage().getData();
        int width = code.getBaseImage().getWidth();
        int startX = roi.getX();
        int startY = roi.getY();
        int cropWidth = roi.getWidth();
        int cropHeight = roi.getHeight();

        for (int i = 0; i < cropHeight; i++) {

            System.arraycopy(data, ((i + startY) * width + startX), cropedImage, i * cropWidth, cropWidth);
        }

        SimpleImage cropped = new SimpleImage(roi.getWidth(), roi.getHeight(), cropedImage);

        // Offset {0,0} because the corners were already moved into crop coordinates, unlike the FP
        // crop, which reports its origin instead.
        return new CropResult(cropped, new int[]{0, 0}, newCorners, CropType.CARRIER);

    }

    /**
     * Axis-aligned box around the points, with coordinates truncated toward zero. Width and height
     * are max minus min, with no +1, and no clamping to an image.
     */
    public static ROI getBoundingRoi(FPoint[] points) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (FPoint p : points) {
            if (p.getX() < minX)
                minX = (int) p.getX();
            if (p.getY() < minY)
                minY = (int) p.getY();
            if (p.getX() > maxX)
                maxX = (int) p.getX();
            if (p.getY() > maxY)
                maxY = (int) p.getY();
        }

        return new ROI(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Axis-aligned box around the points, clamped to a width x height image. Minimums below 0
     * become 0. Inside the image, the size is inclusive (max + 1 - min); past the edge it runs to
     * the edge. Example: x from 10.7 to 50.2 in a 640-wide image gives x 10, width 41. A maximum
     * of 700 gives width 640 - 10 = 630, ending at column 639.
     */
    public static ROI getClampedRoi(FPoint[] myPoints2, int width, int height) {
        int minX2 = Integer.MAX_VALUE;
        int minY2 = Integer.MAX_VALUE;
        int maxX2 = Integer.MIN_VALUE;
        int maxY2 = Integer.MIN_VALUE;

        for (FPoint p : myPoints2) {
            if (p.getX() < minX2)
                minX2 = (int) p.getX();
            if (p.getY() < minY2)
                minY2 = (int) p.getY();
            if (p.getX() > maxX2)
                maxX2 = (int) p.getX();
            if (p.getY() > maxY2)
                maxY2 = (int) p.getY();
        }

        if (minX2 < 0)
            minX2 = 0;
        if (minY2 < 0)
            minY2 = 0;

        if (maxX2 >= width)
            maxX2 = width - minX2;
        else
            maxX2 = maxX2 + 1 - minX2;

        if (maxY2 >= height)
            maxY2 = height - minY2;
        else
            maxY2 = maxY2 + 1 - minY2;

        return new ROI(minX2, minY2, maxX2, maxY2);
    }

    /**
     * Quadrilateral, in ideal units, for the secure-graphic area directly below the code: from the
     * bottom edge (2 * cells) down by contentSize. It is widened sideways when the content is
     * wider than the code. The same cast requirement as in cropCarrier applies.
     */
    public static FPoint[] getSecureGraphicPoints(CodeData2D code) {
        FPoint[] corners = null;

        //secure graphic area next to the code, in ideal code coordinates

        FpV2EncodedParams encodedParams = (FpV2EncodedParams) code.getEncodedParams();
        int baseSize = encodedParams.getPlaceholderSizeCells();
        int position = encodedParams.getSecureGraphicOffset();
        int physicalSize = encodedParams.getPhysicalSize();
        int qrSize = code.getWidth();

        // thY is 0 here, so unlike cropCarrier there is no base margin; any widening comes only
        // from the content being wider than the code.
        int halfSize = 2;
        int thY = 0;
        float offset;

        // Example: 21 cells, offset 0, placeholder 50, physical size 80 give contentSize 100. The
        // difference is 100 - 42 = 58, so offset 29 makes the area span x -29..71, as wide as it
        // is tall.
        float contentSize = (position * 2.0f / physicalSize * qrSize + baseSize) * halfSize;

        float difference = contentSize - halfSize * (qrSize + thY);

        if (physicalSize < 100 && difference > 0) {
            offset = thY + difference / halfSize;
        } else {
            offset = thY;
        }
        // A format other than QR or Data Matrix leaves corners null.
        switch (code.getBarcodeFormat()) {

            case QR_CODE:
                // Order bottom-left, top-left, top-right, bottom-right; the top edge is the code's
                // bottom edge.
                corners = new FPoint[]{
                        new FPoint(-offset, code.getWidth() * halfSize + contentSize),
                        new FPoint(-offset, code.getWidth() * halfSize),
                        new FPoint(code.getWidth() * halfSize + offset, code.getWidth() * halfSize),
                        new FPoint(code.getWidth() * halfSize + offset, code.getWidth() * halfSize + contentSize)
                };
                break;
            case DATA_MATRIX:
                // Data Matrix order top-left, bottom-left, bottom-right, top-right, matching the
                // Data Matrix carrier corners.
                corners = new FPoint[]{
                        new FPoint(-offset, code.getHeight() * halfSize),
                        new FPoint(-offset, code.getHeight() * halfSize + contentSize),
                        new FPoint(code.getWidth() * halfSize + offset, code.getHeight() * halfSize + contentSize),
                        new FPoint(code.getWidth() * halfSize + offset, code.getHeight() * halfSize)
                };
                break;
        }

        return corners;
    }

    /**
     * Unit vector pointing from v1 to v2. Coincident points give (0,0) rather than dividing by
     * zero, so any offset scaled by the result is then 0.
     */
    public static FPoint normalizedDirection(FPoint v1, FPoint v2) {
        float dx = v2.getX() - v1.getX();
        float dy = v2.getY() - v1.getY();
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        FPoint result = (length != 0) ? new FPoint(dx / length, dy / length) : new FPoint(0, 0);
        return result;
    }

    /**
     * Reference points, in ideal space at 2 units per cell, matched one-to-one with the detected
     * corners to compute the homography; the order must match the code's corner order. For QR the
     * first three are 3.5 cells in from three corners, and the fourth is 6.5 cells in from the far
     * corner. For Data Matrix they are the centres of the four corner cells.
     */
    public static FPoint[] getIdealCorners(CodeData2D code) {
        FPoint[] idealCorners = null;
        // Units per cell in ideal space, the same scale the crop methods call halfSize.
        int qrSize = 2;
        switch (code.getBarcodeFormat()) {

            case QR_CODE:
                idealCorners = new FPoint[]{
                        new FPoint(qrSize * 3.5f, qrSize * (float) (code.getWidth() - 3.5)),
                        new FPoint(qrSize * 3.5f, qrSize * 3.5f),
                        new FPoint(qrSize * (float) (code.getWidth() - 3.5), qrSize * 3.5f),
                        new FPoint(qrSize * (float) (code.getWidth() - 6.5), qrSize * (float) (code.getWidth() - 6.5))
                };
                break;
            case DATA_MATRIX:
                idealCorners = new FPoint[]{
                        new FPoint(qrSize * 0.5f, qrSize * 0.5f),
                        new FPoint(qrSize * 0.5f, qrSize * (float) (code.getHeight() - 0.5)),
                        new FPoint(qrSize * (float) (code.getWidth() - 0.5), qrSize * (float) (code.getHeight() - 0.5)),
                        new FPoint(qrSize * (float) (code.getWidth() - 0.5), qrSize * 0.5f)
                };
        }
        // Null for any other format, which makes the homography step fail and getCrop return null.
        return idealCorners;
    }

    /**
     * Blur is tested first on the code's corners with the given cell size and threshold. A blurry
     * code stops there, so no glare score is set. Otherwise glare is measured inside the corners'
     * bounding box, and a score above 0.02 gives GLARE, otherwise OK.
     */
    public static QualityCheckResult assessQuality(byte[] pixels, int width, CodeData2D code, float pixelsPerCell, int threshold) {

        BlurData blurData = BlurDetector.testBlur(pixels, width, code.getCorners(), (int) pixelsPerCell, threshold);

        ROI grayCode = getBoundingRoi(code.getCorners());

        QualityCheckResult qualityResult = new QualityCheckResult();
        qualityResult.setBlurScore(blurData.getScore());

        if (blurData.isBlurry())
            qualityResult.setCodeState(CodeState.BLURRY);
        else {
            GlareDetector glareDetector = new GlareDetector();
            float glareScore = glareDetector.detectGlare(pixels, width, grayCode);

            qualityResult.setGlareScore(glareScore);
            if (glareScore > 0.02)
                qualityResult.setCodeState(CodeState.GLARE);
            else
                qualityResult.setCodeState(CodeState.OK);
        }
        return qualityResult;
    }

    /**
     * A missing result or missing state marks the code UNREADABLE and leaves its scores untouched;
     * otherwise the state and all three scores are copied onto the code.
     */
    public static void applyQualityResult(CodeData2D code, QualityCheckResult qualityResult) {
        if (qualityResult == null || qualityResult.getCodeState() == null) {
            code.setState(CodeState.UNREADABLE);
        } else {
            code.setState(qualityResult.getCodeState());
            code.setBlurScore(qualityResult.getBlurScore());
            code.setGlareProportion(qualityResult.getGlareScore());
            code.setSizeProportion(qualityResult.getSizeProportion());
        }
    }

    /**
     * Moves each detected QR corner to the centroid of the dark blob near it in the base image,
     * and writes the four new corners back to the code. Data Matrix codes are left unchanged.
     * Needs a base image on the code, and exactly four corners.
     */
    public static void refineCorners(CodeData2D code) {
        if (code.getBarcodeFormat() == BarcodeFormatST.DATA_MATRIX)
            return;

        // Sides 0-1 and 1-2 join finder-pattern centres, 3.5 cells in from each edge, so each
        // spans width - 7 cells.
        FPoint[] corners = code.getCorners();

        //size of the search window around each corner, derived from the longer code side
        double leftSize = Math.sqrt(Math.pow(corners[0].getY() - corners[1].getY(), 2) + Math.pow(corners[0].getX() - corners[1].getX(), 2));
        double bottomSize = Math.sqrt(Math.pow(corners[1].getY() - corners[2].getY(), 2) + Math.pow(corners[1].getX() - corners[2].getX(), 2));
        int finderPatternSize = 7;
        int qrZoneSize = 5;
        // Pixels per cell times 5. Example: a longer side of 180 px on a 25-cell code gives 180/18
        // * 5 = 50.
        double cellSize = Math.max(leftSize, bottomSize) / (code.getWidth() - finderPatternSize) * qrZoneSize;
        // The diagonal of a square of side cellSize, so the window still covers the pattern when
        // the code is rotated; 50 gives 71.
        int untiltedFPSize = Math.round((float) Math.sqrt(2 * Math.pow(cellSize, 2)));

        FPoint[] newCorners = new FPoint[4];
        SimpleImage baseImage = code.getBaseImage();
        // Each corner is refined from its own window; results go to newCorners so later corners
        // still read the old positions.
        for (int i = 0; i < 4; i++) {
            int x = (int) corners[i].getX();
            int y = (int) corners[i].getY();

            int W = untiltedFPSize;
            int H = untiltedFPSize;

            // The window is centred on the corner and then clipped. The left and top edges are
            // clamped to 0; the right and bottom sizes shrink to fit the image.
            int x0 = x - W / 2;
            int y0 = y - H / 2;

            if (x0 < 0)
                x0 = 0;
            if (y0 < 0)
                y0 = 0;

            if (x0 + W - 1 >= baseImage.getWidth())
                W = baseImage.getWidth() - x0;
            if (y0 + H - 1 >= baseImage.getHeight())
                H = baseImage.getHeight() - y0;


            // subImageSizes and subImageOffset repeat W, H and x0, y0 as arrays; the loops below
            // use both forms interchangeably.
            byte[] subImage = new byte[W * H];
            int[] subImageSizes = new int[]{W, H};
            int[] subImageOffset = new int[]{x0, y0};

            byte[] img = baseImage.getData();
            int imgWidth = baseImage.getWidth();

            // Gray-level histogram of the window, used to pick a local binarization threshold.
            int[] histogram = new int[256];

            for (int j = 0; j < subImageSizes[0]; j++) {
                for (int k = 0; k < subImageSizes[1]; k++) {
                    histogram[img[j + subImageOffset[0] + (k + subImageOffset[1]) * imgWidth] & 0xff]++;
                }
            }

            int sum = 0;
            int q = 0;

            // q ends one past the first gray level at which the cumulative count reaches 10% of
            // the window's pixels.
            while (sum < (int) (0.1f * subImageSizes[0] * subImageSizes[1])) {
                sum += histogram[q++];
            }

            sum = 0;
            int w = 0;

            // w ends likewise at 90%, so (w + q) / 2 sits between the dark and light levels of
            // this window.
            while (sum < (int) (0.9f * subImageSizes[0] * subImageSizes[1])) {
                sum += histogram[w++];
            }

            //binarize with a threshold midway between the 10% and 90% levels
            int t = (w + q) / 2;

            for (int k = 0; k < W; k++) {
                for (int j = 0; j < H; j++) {

                    // Pixels at or below the threshold become 0 (black), the rest 0xFF, the
                    // convention findNearestBlackPoint expects.
                    subImage[j * W + k] = (baseImage.getData()[x0 + k + j * baseImage.getWidth() + y0 * baseImage.getWidth()] & 0xff) <= t ? (byte) 0x00 : (byte) 0xFF;

                }

            }
            // The fourth QR corner gets extra treatment: the dark region connected to it is
            // painted white, then the whole window is inverted. The fill below therefore grows
            // through pixels that were light, plus that painted region.
            if (i == 3) {
                //fill the dark area connected to the corner, then invert the window
                FPoint c = new FPoint(corners[i].getX() - x0, corners[i].getY() - y0);

                // Breadth-first fill over 4-connected neighbours; visited flags keep each pixel
                // from being queued twice.
                byte[] visitedPixels = new byte[subImageSizes[0] * subImageSizes[1]];
                ArrayDeque<FPoint> pointFIFO = new ArrayDeque<>();
                FPoint p = findNearestBlackPoint(subImage, subImageSizes[0], subImageSizes[1], c);
                pointFIFO.add(p);
                visitedPixels[(int) p.getX() + (int) p.getY() * subImageSizes[0]] = (byte) 0xFF;

                while (!pointFIFO.isEmpty()) {
                    FPoint current = pointFIFO.poll();
                    int cx = (int) current.getX();
                    int cy = (int) current.getY();
                    int nx, ny;
                    for (int m = 0; m < 4; m++) {
                        nx = cx;
                        ny = cy;
                        // A continue inside this switch moves on to the next direction of the
                        // enclosing for loop, skipping neighbours outside the window.
                        switch (m) {
                            case 0:
                                if (cx > 0)
                                    nx = cx - 1;
                                else
                                    continue;
                                break;
                            case 1:
                                if (cx < subImageSizes[0] - 1)
                                    nx = cx + 1;
                                else
                                    continue;
                                break;
                            case 2:
                                if (cy > 0)
                                    ny = cy - 1;
                                else
                                    continue;
                                break;
                            case 3:
                                if (cy < subImageSizes[1] - 1)
                                    ny = cy + 1;
                                else
                                    continue;
                                break;
                        }

                        if (visitedPixels[subImageSizes[0] * ny + nx] == 0) {
                            visitedPixels[subImageSizes[0] * ny + nx] = (byte) 0xFF;
                            if (subImage[subImageSizes[0] * ny + nx] == 0) {
                                subImage[subImageSizes[0] * ny + nx] = (byte) 0xFF;
                                pointFIFO.add(new FPoint(nx, ny));
                            }
                        }
                    }
                }
                // Inversion: 0 becomes 0xFF and anything else becomes 0.
                for (int k = 0; k < W; k++) {
                    for (int j = 0; j < H; j++) {
                        int index = j * W + k;
                        subImage[index] = subImage[index] == 0 ? (byte) 0xFF : 0;
                    }
                }
            }

            // Corner position relative to the window, where the fill starts.
            FPoint c = new FPoint(corners[i].getX() - x0, corners[i].getY() - y0);

            // quadPixels marks the 4-connected black component reached from the start point; its
            // centroid becomes the new corner.
            byte[] quadPixels = new byte[subImageSizes[0] * subImageSizes[1]];
            byte[] visitedPixels = new byte[subImageSizes[0] * subImageSizes[1]];

            ArrayDeque<FPoint> pointFIFO = new ArrayDeque<>();
            // If no black pixel is found along the axes, the start point itself is used.
            FPoint p = findNearestBlackPoint(subImage, subImageSizes[0], subImageSizes[1], c);

            pointFIFO.add(p);
            // The start pixel is always marked, so count below is at least 1 and the average never
            // divides by zero.
            quadPixels[(int) p.getX() + (int) p.getY() * subImageSizes[0]] = (byte) 0xFF;
            visitedPixels[(int) p.getX() + (int) p.getY() * subImageSizes[0]] = (byte) 0xFF;

            while (!pointFIFO.isEmpty()) {
                FPoint current = pointFIFO.poll();

                int cx = (int) current.getX();
                int cy = (int) current.getY();
                int nx, ny;

                // Same bounds-checked 4-neighbour step as the fill above, with continue skipping
                // directions outside the window.
                for (int l = 0; l < 4; l++) {
                    nx = cx;
                    ny = cy;
                    switch (l) {
                        case 0:
                            if (cx > 0)
                                nx = cx - 1;
                            else
                                continue;
                            break;
                        case 1:
                            if (cx < subImageSizes[0] - 1)
                                nx = cx + 1;
                            else
                                continue;
                            break;
                        case 2:
                            if (cy > 0)
                                ny = cy - 1;
                            else
                                continue;
                            break;
                        case 3:
                            if (cy < subImageSizes[1] - 1)
                                ny = cy + 1;
                            else
                                continue;
                            break;
                    }

                    // Only unvisited black pixels join the component; white pixels are marked
                    // visited but are not expanded.
                    if (visitedPixels[subImageSizes[0] * ny + nx] == 0) {
                        visitedPixels[subImageSizes[0] * ny + nx] = (byte) 0xFF;

                        if (subImage[subImageSizes[0] * ny + nx] == 0) {
                            quadPixels[subImageSizes[0] * ny + nx] = (byte) 0xFF;
                            pointFIFO.add(new FPoint(nx, ny));
                        }
                    }
                }
            }
            float avgX = 0;
            float avgY = 0;

            float count = 0;

            // Sums the coordinates of every marked pixel to get the component's centroid within
            // the window.
            for (int k = 0; k < subImageSizes[0]; k++) {
                for (int j = 0; j < subImageSizes[1]; j++) {
                    if (quadPixels[subImageSizes[0] * j + k] == (byte) 0xFF) {
                        avgX += k;
                        avgY += j;
                        count++;
                    }
                }
            }
            avgX /= count;
            avgY /= count;
            // The window offset turns the centroid back into base-image coordinates.
            newCorners[i] = new FPoint(x0 + avgX, y0 + avgY);
        }

        code.setCorners(newCorners);
    }

    /**
     * Works out the code's cell size in pixels and a physical size, then sets the code's state.
     * The state is UNREADABLE when no size is found, TOO_SMALL or TOO_BIG outside the capture
     * range, FP_NOT_IN_FRAME when the outside graphic leaves the frame, or BLURRY, GLARE or OK
     * from the quality tests. A size proportion is also stored except on the UNREADABLE paths.
     * Pixels are the full-resolution frame, width x height.
     */
    public final void evaluateCode(byte[] pixels, int width, int height, CodeData2D code, boolean hasNewProcessing) {

        // size ends as pixels per cell; it stays 0 for formats other than QR and Data Matrix,
        // which leads to UNREADABLE.
        float size = 0;
        float sizeX = 0;
        float sizeY = 0;
        float cellCount = code.getWidth();

        FPoint[] corners = code.getCorners();

        switch (code.getBarcodeFormat()) {

            // QR: the two sides between finder centres span width - 7 cells. Example: sides 180
            // and 176 on a 25-cell code give 178 / 18 = 9.89 px per cell.
            case QR_CODE:
                float tension = (float) Math.sqrt(Math.pow(corners[0].getY() - corners[1].getY(), 2) + Math.pow(corners[0].getX() - corners[1].getX(), 2));
                float dist = (float) Math.sqrt(Math.pow(corners[1].getY() - corners[2].getY(), 2) + Math.pow(corners[1].getX() - corners[2].getX(), 2));
                size = (tension + dist) / 2;
                cellCount = cellCount - 7;
                size /= cellCount;
                break;

            // Data Matrix corners are cell centres, so each side spans cells - 1. The vertical
            // sides are divided by height - 1, the horizontal sides by width - 1, and the two
            // results are averaged.
            case DATA_MATRIX:
                tension = (float) Math.sqrt(Math.pow(corners[0].getY() - corners[1].getY(), 2) + Math.pow(corners[0].getX() - corners[1].getX(), 2));
                dist = (float) Math.sqrt(Math.pow(corners[3].getY() - corners[2].getY(), 2) + Math.pow(corners[3].getX() - corners[2].getX(), 2));
                sizeX = (tension + dist) / 2;
                cellCount = code.getHeight();
                sizeX /= (cellCount - 1);

                tension = (float) Math.sqrt(Math.pow(corners[0].getY() - corners[3].getY(), 2) + Math.pow(corners[0].getX() - corners[3].getX(), 2));
                dist = (float) Math.sqrt(Math.pow(corners[1].getY() - corners[2].getY(), 2) + Math.pow(corners[1].getX() - corners[2].getX(), 2));
                sizeY = (tension + dist) / 2;
                cellCount = code.getWidth();
                sizeY /= (cellCount - 1);

                size = (sizeX + sizeY) / 2;

                break;
        }

        // With a body height of 100 the size is unscaled; for parametrized versions 4, 7, 8 and 9
        // the encoded physical size replaces it.
        float bodyHeight = 100;

        if (code.getOrigin() != CodeOrigin.PROOFSHEET) {
            switch (code.getEncodedParams().getVersion()) {
                case 4:
                case 7:
                case 8:
                case 9:
                    bodyHeight = ((FpV2EncodedParams) code.getEncodedParams()).getPhysicalSize();
                    break;
            }
        }

        // Cells times pixels per cell times 2.54, divided by body height / 100. Example: 25 cells
        // at 9.89 px with body height 100 gives about 628.0; body height 50 doubles it.
        float realSizeMM = 0;
        switch (code.getBarcodeFormat()) {
            case QR_CODE:
                realSizeMM = code.getWidth() * size * 2.54f / (bodyHeight / 100);
                break;
            case DATA_MATRIX:
                realSizeMM = code.getHeight() * size * 2.54f / (bodyHeight / 100);
                break;
        }


        // A zero size means the corners could not give a cell size, so the code is marked
        // unreadable.
        if (size == 0 || realSizeMM == 0) {
            applyQualityResult(code, null);

        } else {

            QualityCheckResult qualityResult;

            // Range checks come first, so a code out of range skips every blur and glare test.
            if (realSizeMM < minCaptureResolution)
                qualityResult = new QualityCheckResult(CodeState.TOO_SMALL);
            else if (realSizeMM > maxCaptureResolution)
                qualityResult = new QualityCheckResult(CodeState.TOO_BIG);

            else if (code.getOrigin() == CodeOrigin.PROOFSHEET || (code.getEncodedParams().getVersion() == 7 && !hasNewProcessing))
                qualityResult = assessQuality(pixels, width, code, size, qrBlurThreshold);

            else if (code.getOrigin() != CodeOrigin.PROOFSHEET && code.getEncodedParams().isFpOutside()) {

                // Marker path: the secure graphic lies outside the code. Its four corners are
                // located in the frame from the detected code corners, then markers inside that
                // area are tested for blur and glare with the markers threshold.
                int blurThreshold = markersBlurThreshold;
                FPoint[] corners2;
                // Requires FpV2EncodedParams; another type throws ClassCastException out of this
                // method.
                FpV2EncodedParams encodedParams = (FpV2EncodedParams) code.getEncodedParams();

                switch (code.getBarcodeFormat()) {
                    case QR_CODE:
                        FpV2EncodedParams params = (FpV2EncodedParams) code.getEncodedParams();
                        int baseSize = params.getPlaceholderSizeCells();
                        int position = params.getSecureGraphicOffset();
                        int physicalSize = params.getPhysicalSize();
                        int qrSize = code.getWidth();

                        float cellCount2 = qrSize;

                        // Graphic height in pixels: the same cell formula as in cropCarrier,
                        // scaled by size instead of 2 units per cell.
                        float contentSize = size * (position * 2.0f / physicalSize * cellCount2 + baseSize);

                        FPoint[] newCorners = code.getCorners();

                        FPoint dirHorizontal;
                        // The graphic starts 3.5 cells past corner 0 along the direction from
                        // corner 1 to corner 0, that is, past the edge of the code.
                        float separatorHorizontal = 3.5f * size;
                        dirHorizontal = normalizedDirection(newCorners[1], newCorners[0]);

                        FPoint dirDiagonal;
                        FPoint diagonalStartPoint;
                        // 3 * sqrt(2) cells along the direction from corner 1 through corner 3
                        // gives the start of the opposite side of the graphic area.
                        float diagonalLength = (float) Math.sqrt(2 * 3 * 3 * size * size);
                        dirDiagonal = normalizedDirection(newCorners[1], newCorners[3]);
                        diagonalStartPoint = new FPoint(newCorners[3].getX() + dirDiagonal.getX() * diagonalLength, newCorners[3].getY() + dirDiagonal.getY() * diagonalLength);

                        FPoint dirVertical;
                        FPoint verticalStartPoint;
                        FPoint dirAdditionalHorizontal;
                        float additionalOffset;

                        // For physical sizes under 100 the area is also shifted by
                        // additionalOffset along a derived direction: 4 cells by default, or half
                        // the amount by which the content exceeds width - 7 cells.
                        if (physicalSize < 100) {
                            float verticalDiagLength = (float) Math.sqrt(2 * 3.5 * 3.5 * size * size);
                            dirVertical = normalizedDirection(newCorners[2], newCorners[0]);
                            additionalOffset = 4 * size;
                            FPoint marginPoint = new FPoint(dirHorizontal.getX() * separatorHorizontal, dirHorizontal.getY() * separatorHorizontal);
                            dirAdditionalHorizontal = normalizedDirection(marginPoint, new FPoint(dirVertical.getX() * verticalDiagLength, dirVertical.getY() * verticalDiagLength));

                            // Only a graphic taller than the whole code width in pixels switches
                            // to the half-excess offset.
                            if (contentSize > cellCount2 * size) {
                                cellCount2 = code.getWidth() - 7;
                                additionalOffset = (contentSize - cellCount2 * size) / 2;
                            }
                        } else {
                            dirAdditionalHorizontal = new FPoint(0, 0);
                            additionalOffset = 0;
                        }

                        corners2 = new FPoint[4];

                        // Corners 0 and 1 start 3.5 cells out from code corner 0 and lie
                        // contentSize apart; the offset is added here and subtracted for corners 2
                        // and 3.
                        corners2[0] = new FPoint(
                                newCorners[0].getX() + separatorHorizontal * dirHorizontal.getX() + additionalOffset * dirAdditionalHorizontal.getX(),
                                newCorners[0].getY() + separatorHorizontal * dirHorizontal.getY() + additionalOffset * dirAdditionalHorizontal.getY()
                        );

                        corners2[1] = new FPoint(
                                newCorners[0].getX() + (separatorHorizontal + contentSize) * dirHorizontal.getX() + dirAdditionalHorizontal.getX() * additionalOffset,
                                newCorners[0].getY() + (separatorHorizontal + contentSize) * dirHorizontal.getY() + dirAdditionalHorizontal.getY() * additionalOffset
                        );

                        verticalStartPoint = diagonalStartPoint;

                        // The second side runs from code corner 2 towards the diagonal start
                        // point, so it follows the code's perspective.
                        dirVertical = normalizedDirection(newCorners[2], verticalStartPoint);

                        corners2[2] = new FPoint(
                                verticalStartPoint.getX() + separatorHorizontal * dirVertical.getX() - dirAdditionalHorizontal.getX() * additionalOffset,
                                verticalStartPoint.getY() + separatorHorizontal * dirVertical.getY() - dirAdditionalHorizontal.getY() * additionalOffset
                        );

                        corners2[3] = new FPoint(
                                verticalStartPoint.getX() + (separatorHorizontal + contentSize) * dirVertical.getX() - dirAdditionalHorizontal.getX() * additionalOffset,
                                verticalStartPoint.getY() + (separatorHorizontal + contentSize) * dirVertical.getY() - dirAdditionalHorizontal.getY() * additionalOffset
                        );

                        break;
                    // Data Matrix variant: a 0.5-cell gap from code corners 1 and 2, extending
                    // contentSize2 along the directions 0→1 and 3→2. Under physical size 100 it is
                    // shifted by one cell, or by half the excess over height - 1 cells.
                    case DATA_MATRIX:
                        FpV2EncodedParams params2 = (FpV2EncodedParams) code.getEncodedParams();
                        int baseSize2 = params2.getPlaceholderSizeCells();
                        int position2 = params2.getSecureGraphicOffset();
                        int physicalSize2 = params2.getPhysicalSize();
                        int qrSize2 = code.getHeight();

                        // Uses the height as the cell count, where the QR branch uses the width.
                        float contentSize2 = size * (position2 * 2.0f / physicalSize2 * qrSize2 + baseSize2);

                        FPoint[] newCorners2 = code.getCorners();
                        float defaultSeparator2 = 0.5f * size;
                        FPoint dirHorizontal2 = normalizedDirection(newCorners2[0], newCorners2[1]);
                        FPoint dirPerpendicular;
                        float adjustment = 0;
                        if (physicalSize2 < 100) {
                            float diagonalLength2 = (float) Math.sqrt(0.5 * size * size);
                            dirPerpendicular = normalizedDirection(newCorners2[3], newCorners2[1]);
                            adjustment = size;
                            FPoint p1 = new FPoint(dirHorizontal2.getX() * defaultSeparator2, dirHorizontal2.getY() * defaultSeparator2);
                            FPoint p2 = new FPoint(dirPerpendicular.getX() * diagonalLength2, dirPerpendicular.getY() * diagonalLength2);
                            dirPerpendicular = normalizedDirection(p1, p2);
                            if (contentSize2 > qrSize2 * size) {
                                qrSize2 = code.getHeight() - 1;
                                adjustment = (contentSize2 - qrSize2 * size) / 2;
                            }
                        } else
                            dirPerpendicular = new FPoint(0, 0);

                        corners2 = new FPoint[4];

                        corners2[0] = new FPoint(
                                newCorners2[1].getX() + defaultSeparator2 * dirHorizontal2.getX() + adjustment * dirPerpendicular.getX(),
                                newCorners2[1].getY() + defaultSeparator2 * dirHorizontal2.getY() + adjustment * dirPerpendicular.getY()
                        );

                        corners2[1] = new FPoint(
                                newCorners2[1].getX() + (defaultSeparator2 + contentSize2) * dirHorizontal2.getX() + dirPerpendicular.getX() * adjustment,
                                newCorners2[1].getY() + (defaultSeparator2 + contentSize2) * dirHorizontal2.getY() + dirPerpendicular.getY() * adjustment
                        );

                        FPoint dirHorizontal3 = normalizedDirection(newCorners2[3], newCorners2[2]);

                        corners2[2] = new FPoint(
                                newCorners2[2].getX() + defaultSeparator2 * dirHorizontal3.getX() - adjustment * dirPerpendicular.getX(),
                                newCorners2[2].getY() + defaultSeparator2 * dirHorizontal3.getY() - adjustment * dirPerpendicular.getY()
                        );

                        corners2[3] = new FPoint(
                                newCorners2[2].getX() + (defaultSeparator2 + contentSize2) * dirHorizontal3.getX() - adjustment * dirPerpendicular.getX(),
                                newCorners2[2].getY() + (defaultSeparator2 + contentSize2) * dirHorizontal3.getY() - adjustment * dirPerpendicular.getY()
                        );
                        break;
                    default:
                        throw new RuntimeException("Illegal Barcode Format");
                }

                // Any graphic corner outside the frame stops evaluation here with FP_NOT_IN_FRAME,
                // keeping the size proportion but no blur or glare scores.
                for (FPoint corner2 : corners2) {
                    if (corner2.getX() < 0 || corner2.getX() >= width || corner2.getY() < 0 || corner2.getY() >= height) {
                        qualityResult = new QualityCheckResult(CodeState.FP_NOT_IN_FRAME);
                        qualityResult.setSizeProportion(realSizeMM / minCaptureResolution);

                        applyQualityResult(code, qualityResult);
                        return;
                    }
                }

                // Markers are searched inside the bounding box of the graphic corners, with the
                // cell size truncated to an int.
                SecureGraphicProcessor.MarkersResult markersResult = SecureGraphicProcessor.detectMarkers(pixels, width, getBoundingRoi(corners2), (int) size, encodedParams);

                if (markersResult != null) {
                    QualityCheckResult qualityCheckResult;
                    // Marker size in pixels: the encoded marker size scaled by the ratio of the
                    // measured cell size to the encoded cell size.
                    int markerSize = (int) ((size / encodedParams.getCellSizeInPixels()) * encodedParams.getMarkerSize());

                    // Blur is judged on the cropped graphic around the candidate markers, not on
                    // the code itself.
                    BlurData blurData = BlurDetector2D.testBlur(markersResult.getCrop().getData(), markersResult.getCrop().getWidth(), markersResult.getCandidates(), markerSize, blurThreshold);

                    SimpleImage croppedFP = markersResult.getCrop();
                    ArrayList<SecureGraphicProcessor.Candidate> candidates = markersResult.getCandidates();

                    qualityCheckResult = new QualityCheckResult();

                    qualityCheckResult.setBlurScore(blurData.getScore());
                    if (blurData.isBlurry()) {
                        qualityCheckResult.setCodeState(CodeState.BLURRY);
                    } else {
                        // The min and max of the candidate points; a box around them limits the
                        // glare test to the marker area.
                        int xROI = Integer.MAX_VALUE;
                        int yROI = Integer.MAX_VALUE;
                        int wROI = Integer.MIN_VALUE;
                        int hROI = Integer.MIN_VALUE;

                        for (SecureGraphicProcessor.Candidate mc : candidates) {
                            if (mc.getPoint().x < xROI)
                                xROI = mc.getPoint().x;
                            if (mc.getPoint().y < yROI)
                                yROI = mc.getPoint().y;
                            if (mc.getPoint().x > wROI)
                                wROI = mc.getPoint().x;
                            if (mc.getPoint().y > hROI)
                                hROI = mc.getPoint().y;
                        }

                        ROI markersRoi = new ROI(xROI, yROI, wROI - xROI, hROI - yROI);

                        // The marker box grows by a sixth of its width and height on each side and
                        // is clamped to the crop. Example: markers at x 30..90 give a box from 20
                        // to 100.
                        int xGr = Math.max(markersRoi.getX() - (markersRoi.getWidth() / 6), 0);
                        int yGr = Math.max(markersRoi.getY() - (markersRoi.getHeight() / 6), 0);
                        int wGr = Math.min(markersRoi.getX() + markersRoi.getWidth() + (markersRoi.getWidth() / 6), croppedFP.getWidth()) - xGr;
                        int hGr = Math.min(markersRoi.getY() + markersRoi.getHeight() + (markersRoi.getHeight() / 6), croppedFP.getHeight()) - yGr;
                        ROI markersNeighbours = new ROI(xGr, yGr, wGr, hGr);

                        GlareDetector glareDetector = new GlareDetector();
                        float glareScore = glareDetector.detectGlareInRoi(croppedFP, markersNeighbours);

                        qualityCheckResult.setGlareScore(glareScore);
                        // Same 0.02 glare cut-off as assessQuality.
                        if (glareScore > 0.02)
                            qualityCheckResult.setCodeState(CodeState.GLARE);
                        else
                            qualityCheckResult.setCodeState(CodeState.OK);
                    }
                    qualityResult = qualityCheckResult;
                } else {
                    // No markers found: the graphic cannot be checked, so the code is unreadable.
                    qualityResult = new QualityCheckResult();
                    qualityResult.setCodeState(CodeState.UNREADABLE);
                }
            } else
                qualityResult = assessQuality(pixels, width, code, size, qrBlurThreshold);

            // Size relative to the minimum, so 1.0 is exactly at the lower bound; this is also set
            // on TOO_SMALL and TOO_BIG results.
            qualityResult.setSizeProportion(realSizeMM / minCaptureResolution);

            applyQualityResult(code, qualityResult);
        }

    }

    /**
     * Returns an FP or carrier crop of the code, or null when the FP crop is asked of a proofsheet
     * code, the version has no placeholder size, the type is neither FP nor CARRIER, or any step
     * throws. The code must already carry a base image, which verifyScan attaches.
     */
    public CropResult getCrop(CodeData2D code, CropType type, boolean hasNewProcessing) {
        if (type == CropType.FP && code.getOrigin() == CodeOrigin.PROOFSHEET) {
            return null;
        }

        try {
            // Refinement writes new corners into the code, so each call refines from the corners
            // left by the previous one.
            refineCorners(code);

            FPoint[] idealCorners = getIdealCorners(code);
            FPoint[] dynamicCorners = code.getCorners();

            // Maps ideal grid points onto the detected corners, so ideal-space crop outlines land
            // on the frame.
            Homography homography = new Homography();
            homography.computeHomography(idealCorners, dynamicCorners);

            double[] h = homography.getMatrixDouble();
            if (type == CropType.FP) {
                int placeholderSize;
                int version = code.getEncodedParams().getVersion();
                // Versions 4, 7, 8 and 9 carry the placeholder size in their encoded parameters;
                // version 1 takes a raw parameter plus 2.
                switch (version) {
                    case 1:
                        placeholderSize = code.getParams()[7] + 2;
                        break;
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                        placeholderSize = ((FpV2EncodedParams) code.getEncodedParams()).getPlaceholderSizeCells();
                        break;
                    default:
                        return null;

                }
                return cropSecureGraphic(code, h, placeholderSize, hasNewProcessing);
            } else if (type == CropType.CARRIER) {
                // The carrier crop does not need a placeholder size.
                return cropCarrier(code, h);
            }
        } catch (Exception e) {
            //a failed crop yields null
        }
        // Reached by every failing or unsupported case; callers must handle null.
        return null;
    }

    public int getMarkersBlurThreshold() {
        return markersBlurThreshold;
    }

    public float getMaxCaptureResolution() {
        return maxCaptureResolution;
    }

    public float getMinCaptureResolution() {
        return minCaptureResolution;
    }

    public int getQrBlurThreshold() {
        return qrBlurThreshold;
    }

    /**
     * Decodes content only, without quality checks, holding the shared decoder lock.
     */
    public CodeData2D readCode(byte[] pixelsOriginal, int width, int height, boolean isRotated) {
        synchronized (processorLock) {
            return codeProcessor.getContent(pixelsOriginal, width, height, isRotated);
        }
    }

    /**
     * Clears the cache so verifyScan stops overriding encoded parameters.
     */
    public void resetServerProvidedParams() {
        synchronized (paramsLock) {
            serverParams = null;
        }
    }

    /**
     * Swaps the decoder under the same lock as decoding, so a running readCode or verifyScan
     * finishes with the old one.
     */
    public void setCodeProcessor(TwoDCodeProcessor codeProcessor) {
        synchronized (processorLock) {
            this.codeProcessor = codeProcessor;
        }
    }

    public void setMarkersBlurThreshold(int markersBlurThreshold) {
        this.markersBlurThreshold = markersBlurThreshold;
    }

    public void setMaxCaptureResolution(float maxCaptureResolution) {
        this.maxCaptureResolution = maxCaptureResolution;
    }

    public void setMinCaptureResolution(float minCaptureResolution) {
        this.minCaptureResolution = minCaptureResolution;
    }

    public void setQrBlurThreshold(int qrBlurThreshold) {
        this.qrBlurThreshold = qrBlurThreshold;
    }

    /**
     * Caches server parameters for verifyScan, which applies them to any decoded code with an
     * equal message.
     */
    public void setServerProvidedParams(CodeData serverParams) {
        synchronized (paramsLock) {
            this.serverParams = serverParams;
        }
    }

    /**
     * Full path for one frame. The downsampled frame is decoded, cached server parameters may
     * replace the encoded ones, and the full-resolution frame is evaluated. A copy of the frame is
     * attached as the base image, which refineCorners and getCrop read. The sub-sampled size is
     * width and height integer-divided by downSamplingRatio.
     */
    public CodeData2D verifyScan(byte[] pixelsOriginal, int width, int height, byte[] pixelsSub, int downSamplingRatio, boolean isRotated, boolean hasNewProcessing) {

        CodeData2D codeData2D;

        synchronized (processorLock) {
            codeData2D = codeProcessor.getData(pixelsSub, width / downSamplingRatio, height / downSamplingRatio, downSamplingRatio);
        }
        // These states end processing before any cached parameters or quality checks are applied.
        if (codeData2D.getState() == CodeState.UNREADABLE || codeData2D.getState() == CodeState.NOT_PROPRIETARY || codeData2D.getState() == CodeState.NO_AUTH) {
            return codeData2D;
        }

        //use cached values from server
        synchronized (paramsLock) {
            // A message match replaces the decoded encoded parameters with the cached ones.
            if (serverParams != null && codeData2D.getMessage().equals(serverParams.getMessage())) {
                codeData2D.setEncodedParams(serverParams.getEncodedParams());
                // Sgv6 parameters are reported as NO_AUTH and not evaluated.
                if (serverParams.getEncodedParams() instanceof Sgv6EncodedParams) {
                    codeData2D.setState(CodeState.NO_AUTH);
                    return codeData2D;
                }
                // Clearing the state lets a code the decoder marked NOT_PARAMETRIZED go on to
                // evaluation now that parameters are known.
                codeData2D.setState(null);
            }
        }
        if (codeData2D.getState() != CodeState.NOT_PARAMETRIZED) {
            // Rotated frames get the base image before evaluation, because refineCorners reads it,
            // and their corners are refined before measuring.
            if (isRotated) {
                SimpleImage rawImage = new SimpleImage(width, height);
                // A copy, so the code keeps these pixels even if the caller later reuses
                // pixelsOriginal.
                System.arraycopy(pixelsOriginal, 0, rawImage.getData(), 0, width * height);
                codeData2D.setBaseImage(rawImage);

                refineCorners(codeData2D);

                evaluateCode(pixelsOriginal, width, height, codeData2D, hasNewProcessing);
                return codeData2D;
            } else {
                // Unrotated frames are evaluated on the decoder's corners, without refinement.
                evaluateCode(pixelsOriginal, width, height, codeData2D, hasNewProcessing);

                // Only codes in one of these three states keep a frame copy for later cropping;
                // other outcomes have no base image.
                if (codeData2D.getState() == CodeState.OK || codeData2D.getState() == CodeState.BLURRY || codeData2D.getState() == CodeState.GLARE) {
                    SimpleImage rawImage = new SimpleImage(width, height);
                    System.arraycopy(pixelsOriginal, 0, rawImage.getData(), 0, width * height);
                    codeData2D.setBaseImage(rawImage);
                }
            }
        }
        // Also returned unevaluated when the state is still NOT_PARAMETRIZED.
        return codeData2D;
    }

}
