package com.melletra.mobile.android_sdk.core.blur;

import _COROUTINE.StringHelpers;

import android.graphics.Point;

import com.melletra.mobile.android_sdk.core.ROI;
import com.melletra.mobile.android_sdk.core.SimpleImage;
import com.melletra.mobile.android_sdk.core.sgv.FpV2EncodedParams;
import com.melletra.mobile.android_sdk.util.Logger;
import com.melletra.mobile.android_sdk.util.STLogger;

import java.util.ArrayList;
import java.util.Collections;

public class SecureGraphicProcessor {

    public static final String TAG = "SecureGraphicProcessor";

    public static class Candidate implements Comparable {
        public Point point;
        public double value;

        public Candidate(Point point, double value) {
            this.point = point;
            this.value = value;
        }

        @Override
        public int compareTo(Object o) {
            return (int) Math.signum(value - ((Candidate) o).getValue());
        }

        public Point getPoint() {
            return point;
        }

        public double getValue() {
            return value;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }


    public static class MarkersResult {
        public final ArrayList candidates;
        public final SimpleImage crop;

        public MarkersResult(ArrayList<Candidate> candidates, SimpleImage crop) {
            this.candidates = candidates;
            this.crop = crop;
        }

        public ArrayList<Candidate> getCandidates() {
            return candidates;
        }

        public SimpleImage getCrop() {
            return crop;
        }
    }

    public static MarkersResult detectMarkers(byte[] imData, int imgWidth, ROI roi, int fpSize) {
        final long start = System.currentTimeMillis();
        // STEP 1:: find a rough position of the fiducial pattern using transitions in given ROI
        final int[] results = SecureGraphicProcessor.findPatternOrigin(imData, imgWidth, roi, fpSize * 11);
        Logger.d("time to find transitions: " + String.valueOf(System.currentTimeMillis() - start));

        // STEP 2:: do a crop around the pattern
        final int offset = fpSize * 9;
        final int cropSize = fpSize * 18;
        final SimpleImage crop = SecureGraphicProcessor.cropImage(imData, imgWidth, results[0] - offset, results[1] - offset, cropSize, cropSize);

        // STEP 3:: do a LoG filter
        double sigma = fpSize / 2.0 / 2.0 / Math.sqrt(2.0);
        long FRBDTimeStart = System.currentTimeMillis();
        final int[] scores = FRBD.process(crop, (float) sigma, false, true);
        Logger.d("time to do FRBD: " + String.valueOf(System.currentTimeMillis() - FRBDTimeStart));

        int maxScore = Integer.MIN_VALUE;
        // Scores are ints and can be negative, so starting at Integer.MIN_VALUE keeps the true
        // maximum; selectTopPoints sizes its histogram from this value, so any negative score
        // would index outside it.
        for (int i = 0; i < scores.length; i++)
            if (scores[i] > maxScore)
                maxScore = scores[i];

        // STEP 4:: find threshold
        long startInterestPointsTime = System.currentTimeMillis();
        final Point[] interestPoints = selectTopPoints(crop.getWidth(), maxScore, scores);
        Logger.d("time to find interest Points: " + String.valueOf(System.currentTimeMillis() - startInterestPointsTime));

        // STEP 5:: find local maximums
        long time1 = System.currentTimeMillis();
        final ArrayList<Candidate> localPeaks = getLocalPeaks(scores, crop.getWidth(), interestPoints, fpSize / 3);
        Logger.d("time to find local maxs: " + String.valueOf(System.currentTimeMillis() - time1));

        // STEP 6:: merge close maximums with equal scores
        long time2 = System.currentTimeMillis();
        final ArrayList<Candidate> candidates = mergeCandidates(localPeaks, fpSize / 3.0f);
        Logger.d("time to prune: " + String.valueOf(System.currentTimeMillis() - time2));

        // no way to make models
        if (candidates.size() < 12)
            return null;

        // choose better candidates
        Collections.sort(candidates);
        // Ascending sort puts the weakest first, so clearing the head leaves exactly the 12
        // highest-valued candidates, still in ascending order. With 20 candidates, indices 0 to 7
        // are removed.
        candidates.subList(0, candidates.size() - 12).clear();

        return new MarkersResult(candidates, crop);
    }

    public static <U extends FpV2EncodedParams> MarkersResult detectMarkers(byte[] imData, int imgWidth, ROI roi, int fpSize, U fpV2EncodedParams) {
        // The search window is one placeholder in cells times fpSize pixels; findPatternOrigin
        // then splits it into thirds for its transition grid.
        final int[] results = SecureGraphicProcessor.findPatternOrigin(imData, imgWidth, roi, fpSize * fpV2EncodedParams.getPlaceholderSizeCells());
        // Half the crop side is five sixths of the placeholder size, so the crop spans 5/3 of it.
        // For example, 6 cells and fpSize 10 give an offset of 50 and a 100 by 100 crop.
        final int offset = (int) (fpV2EncodedParams.getPlaceholderSizeCells() * 5 / 6.0 * fpSize);
        final SimpleImage crop = SecureGraphicProcessor.cropImage(imData, imgWidth, results[0] - offset, results[1] - offset, offset * 2, offset * 2);

        // STEP 2:: do a LoG filter
        double sigma = (float) fpSize / fpV2EncodedParams.getCellSizeInPixels() * fpV2EncodedParams.getMarkerSize() / 2.0 / Math.sqrt(2.0);
        final int[] scores = FRBD.process(crop, (float) sigma, false, true);


        int maxScore = Integer.MIN_VALUE;
        for (int i = 0; i < scores.length; i++)
            if (scores[i] > maxScore)
                maxScore = scores[i];

        // STEP 3:: find threshold
        final Point[] interestPoints = selectTopPoints(crop.getWidth(), maxScore, scores);

        // STEP 4:: find local maximums
        float radius = (float) fpSize / fpV2EncodedParams.getCellSizeInPixels() * fpV2EncodedParams.getMarkerSize() * 0.6666667F;
        final ArrayList<SecureGraphicProcessor.Candidate> candidates = mergeCandidates(getLocalPeaks(scores, crop.getWidth(), interestPoints, (int)radius), radius);


            /*
                STEP 5:: drop too low scores
                (in case there not enough points)
             */
        // no way to make models
        if (candidates.size() < 12)
            return null;

        // choose better candidates
        Collections.sort(candidates);
        // Only the 12 strongest candidates survive, because the sort is ascending by value.
        candidates.subList(0, candidates.size() - 12).clear();

        return new MarkersResult(candidates, crop);
    }

    public static ArrayList<Candidate> detectMarkers(SimpleImage im, int fpSize) {
        final long start = System.currentTimeMillis();
        // STEP 1:: find a rough position of the fiducial pattern using pattern transitions
        // in given ROI marking white-to-black and black-to-white transitions
        final int halfRectSize = fpSize * 11 / 3;
        final int[] xTransitions = new int[im.getWidth() / halfRectSize + 1];
        final int[] yTransitions = new int[im.getHeight() / halfRectSize + 1];

        // calculate threshold as mean intensity on first line
        int threshold = 0;
        for (int i = 0; i < im.getWidth(); i++)
            threshold += im.getData()[i] & 0x000000ff;
        threshold /= im.getWidth();
        // Half the first-row mean is the binarisation level, so only pixels clearly darker than
        // the first row count as dark. A mean of 200 gives a threshold of 100.
        threshold /= 2;

        // count vertical transitions
        int index = 0;
        boolean curr, next;
        // Every halfRectSize-th row is scanned along x, and transitions are stored by row bucket;
        // yTransitions is sized height / halfRectSize + 1 to hold the last partial bucket.
        for (int y = 0; y < im.getHeight(); y += halfRectSize, index++) {
            int offset = y * im.getWidth();
            for (int x = 0; x < im.getWidth() - 1; x++) {
                curr = (im.getData()[offset + x] & 0x000000ff) < threshold;
                next = (im.getData()[offset + x + 1] & 0x000000ff) < threshold;
                if (curr != next)
                    yTransitions[index]++;
            }
        }

        // count horizontal transitions
        for (int y = 0; y < im.getHeight() - 1; y++) {
            int offset = y * im.getWidth();
            index = 0;
            for (int x = 0; x < im.getWidth(); x += halfRectSize, index++) {
                curr = (im.getData()[offset + x] & 0x000000ff) < threshold;
                next = (im.getData()[offset + x + im.getWidth()] & 0x000000ff) < threshold;
                if (curr != next)
                    xTransitions[index]++;
            }
        }

        // find position of the highest transitions
        int yIndex = indexOfMax(yTransitions);
        int xIndex = indexOfMax(xTransitions);
        int yPos = yIndex * halfRectSize;
        int yCenter = yTransitions[yIndex];
        int xPos = xIndex * halfRectSize;
        int xCenter = xTransitions[xIndex];

        // get transition profiles
        int step = halfRectSize / 2;
        int[] xProfile = transitionProfile(im, true, yPos, yCenter, step, threshold);
        int[] yProfile = transitionProfile(im, false, xPos, xCenter, step, threshold);

        // calculate center of pattern
        float xPatternCenter = StringHelpers.scaleOffset(centroid(yProfile), 2, halfRectSize, xPos);
        // The row index is taken from the horizontal profile: index 2 is the centre line, so
        // centroid - 2 is the offset in steps of halfRectSize from yPos.
        float yPatternCenter = (centroid(xProfile) - 2) * halfRectSize + yPos;
        int[] results = new int[2];
        results[0] = (int) xPatternCenter;
        results[1] = (int) yPatternCenter;

        final long edgePointsTime = System.currentTimeMillis() - start;
        Logger.d("time to find transitions: " + String.valueOf(edgePointsTime));

        // STEP 2:: do a crop from original image
        int offset = 9 * fpSize;
        int cropSize = offset * 2;
        byte[] imData = im.getData();
        int imWidth = im.getWidth();
        int cropX = results[0] - offset;
        int cropY = results[1] - offset;
        byte[] cropData = new byte[cropSize * cropSize];
        // The height is derived from the buffer length, so imData must hold exactly width * height
        // bytes.
        int imHeight = imData.length / imWidth;
        if (cropX < 0)
            cropX = 0;
        // When clipped, each row is still placed at the cropSize stride, so the returned image
        // keeps its cropSize by cropSize shape and the clipped part of the buffer stays zero.
        int cropWidth = cropX + cropSize >= imWidth ? imWidth - 1 - cropX : cropSize;
        if (cropY < 0)
            cropY = 0;
        int cropHeight = cropY + cropSize >= imHeight ? imHeight - 1 - cropY : cropSize;
        for (int j = 0; j < cropHeight; j++)
            System.arraycopy(imData, (j + cropY) * imWidth + cropX, cropData, j * cropSize, cropWidth);
        SimpleImage crop = new SimpleImage(cropSize, cropSize, cropData);

        // STEP 3:: do a LoG filter
        double sigma = fpSize / 2.0 / Math.sqrt(2.0);
        long FRBDTimeStart = System.currentTimeMillis();
        int[] scores = FRBD.process(crop, (int) (3 * sigma), (float) sigma, true);
        long FRBDTimeEnd = System.currentTimeMillis();

        Logger.d("time to do FRBD: " + String.valueOf(FRBDTimeEnd - FRBDTimeStart));

        // STEP 4:: find 99th percentile (that's our threshold)
        long startInterestPointsTime = System.currentTimeMillis();
        int width = crop.getWidth();
        // A 256-bin histogram means this FRBD variant must return scores in the range 0 to 255;
        // any other value throws.
        int[] hist = new int[256];
        for (int e : scores)
            hist[e]++;
        // The top 1% of pixels are kept. For a 180 by 180 crop, drop is 324 points.
        int drop = (int) ((1 - 0.99) * scores.length);
        int idx = hist.length - 1;
        int pointCount = 0;

        // Bins are walked down from the highest score until at least drop pixels are collected;
        // ties in the last bin can push pointCount above drop.
        while (pointCount < drop)
            pointCount += hist[idx--];
        // idx was decremented past the last bin added, so idx + 1 is the lowest score that belongs
        // to the top set.
        drop = idx + 1;

        // STEP 5:: store 99th percentile into array of Points (interest points)
        Point[] points = new Point[pointCount];
        pointCount = 0;
        int height = scores.length / width;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (scores[y * width + x] >= drop) {
                    points[pointCount++] = new Point(x, y);
                }
        long end2 = System.currentTimeMillis();

        Logger.d("time to find interest Points: " + String.valueOf(end2 - startInterestPointsTime));
        /*
                STEP 6:: find local maximums
                There are still lots of non-max points.
                Radius of the kernel is directly proportional
                to the size of the fid. pattern.
             */


        long time1 = System.currentTimeMillis();
        ArrayList<Candidate> candidates = getLocalPeaks(scores, crop.getWidth(), points, fpSize / 3);

        long time2 = System.currentTimeMillis();

        Logger.d("time to find local maxs: " + String.valueOf(time2 - time1));
        // no way to make models
        if (candidates.size() < 12)
            return null;
        // choose better candidates
        Collections.sort(candidates);
        candidates.subList(0, candidates.size() - 12).clear();

        return candidates;
    }

    /**
     * @param xProfile - data of the transition profile (counters)
     * @return decimal centroid of the data
     */
    public static float centroid(int[] xProfile) {
        int w = 0;
        int sum = 0;
        for (int i = 0; i < xProfile.length; i++) {
            // The weighted sum uses indices 0 to 4. With an all-zero profile, sum is 0 and the
            // result is NaN.
            w += i * xProfile[i];
            sum += xProfile[i];
        }
        // Integer sums can overflow only when counts are very large; the profiles are bounded by
        // the image size.
        return (float) w / sum;
    }

    /**
     * Do essentially the same as pattern location using transitions, but within one ROI
     *
     * @return x and y of the pattern center in image coordinates
     */
    public static int[] findPatternOrigin(byte[] imData, int imWidth, ROI roi, int fiducialPatternSize) {
        // Transitions are sampled every third of the pattern size.
        final int halfRectSize = fiducialPatternSize / 3;
        final int roiW = roi.getWidth();
        final int roiH = roi.getHeight();
        final int roiX = roi.getX();
        final int roiY = roi.getY();

        final int[] xTransitions = new int[roiW / halfRectSize + 1];
        final int[] yTransitions = new int[roiH / halfRectSize + 1];

        // calculate threshold as mean intensity on first line
        int threshold = 0;
        // The threshold uses the first row of the ROI, not of the image, so it reflects local
        // lighting.
        int lineStart = roiY * imWidth + roiX;
        // A ROI that lies outside the buffer, or has zero width, fails here; the exception is
        // logged with the geometry and then rethrown.
        try {
            for (int i = 0; i < roiW; i++) {
                threshold += imData[lineStart + i] & 0x000000ff;
            }
            threshold /= roiW;
            threshold /= 2;
        } catch (Exception e) {
            String errorMessage = String.format("imWidth:%d, imHeight: %d, fpSize:%d, roiX:%d, roiY:%d, roiW:%d, roiH:%d",
                    imWidth,
                    imData.length / imWidth,
                    fiducialPatternSize,
                    roi.getX(),
                    roi.getY(),
                    roi.getWidth(),
                    roi.getHeight());
            STLogger.wtf(TAG, errorMessage, e);
            throw new RuntimeException(errorMessage, e);
        }

        // count transitions
        int yIndex = 0;
        boolean curr, next;
        // Row buckets are counted relative to the ROI, so yIndex runs from 0.
        for (int y = roiY; y < roiH + roiY; y += halfRectSize) {
            int offset = y * imWidth;
            for (int x = roiX; x < roiX + roiW - 1; x++) {
                curr = (imData[offset + x] & 0x000000ff) < threshold;
                next = (imData[offset + x + 1] & 0x000000ff) < threshold;
                if (curr != next)
                    yTransitions[yIndex]++;
            }
            yIndex++;
        }

        // count horizontal transitions
        for (int y = roiY; y < roiH + roiY - 1; y++) {
            int offset = y * imWidth;
            int xIndex = 0;
            for (int x = roiX; x < roiX + roiW; x += halfRectSize, xIndex++) {
                curr = (imData[offset + x] & 0x000000ff) < threshold;
                // The vertical neighbour is one imWidth further on in the full image buffer, since
                // the ROI shares its stride.
                next = (imData[offset + x + imWidth] & 0x000000ff) < threshold;
                if (curr != next)
                    xTransitions[xIndex]++;
            }
        }

        // find position of the highest transitions
        yIndex = indexOfMax(yTransitions);
        int xIndex = indexOfMax(xTransitions);
        // Positions here are relative to the ROI; roiTransitionProfile adds the ROI origin back,
        // and the results are shifted by it at the end.
        int yPos = yIndex * halfRectSize;
        int yCenter = yTransitions[yIndex];
        int xPos = xIndex * halfRectSize;
        int xCenter = xTransitions[xIndex];

        // get transition profiles
        int step = halfRectSize / 2;
        int[] xProfile = roiTransitionProfile(imData, imWidth, true, yPos, yCenter, roi, step, threshold);
        int[] yProfile = roiTransitionProfile(imData, imWidth, false, xPos, xCenter, roi, step, threshold);

        // calculate centers
        float xPatternCenter = StringHelpers.scaleOffset(centroid(yProfile), 2, halfRectSize, xPos);
        float yPatternCenter = (centroid(xProfile) - 2) * halfRectSize + yPos;

        int[] results = new int[2];
        results[0] = (int) xPatternCenter;
        results[1] = (int) yPatternCenter;

        // Coordinates are converted from ROI-relative to image coordinates.
        results[0] += roi.getX();
        results[1] += roi.getY();
        return results;
    }

    /**
     * Find profile of the transitions around the center
     *
     * @param image     - subject to analysis
     * @param horizontal- flag true - horizontal transitions / false - vertical transitions
     * @param pos       - center of the analyzed line
     * @param center    - number of background - object (0-255) transitions occurred around the center
     * @param step      - distance between profile lines
     * @param threshold - for binarisation of image values
     * @return - represents profile of the transitions (how many transitions occurred in each line around the center)
     */
    public static int[] transitionProfile(SimpleImage image, boolean horizontal, int pos, int center, int step, int threshold) {
        // Five lines are sampled at -2, -1, 0, +1 and +2 steps, so the centre is index 2, which
        // matches the "- 2" in the centroid conversion.
        int[] transitions = new int[5];
        boolean curr, next;

        int offset;
        if (horizontal) {
            int index = 0;
            for (int y = pos - 2 * step; y <= pos + 2 * step; y += step, index++) {
                // check borders
                if (y <= 0 || y >= image.getHeight())
                    continue;

                // if this is the center line we already have the data
                if (y == pos) {
                    transitions[index] = center;
                    continue;
                }

                // line is within borders
                offset = image.getWidth() * y;
                for (int x = 0; x < image.getWidth() - 1; x++) {
                    curr = (image.getData()[offset + x] & 0x000000ff) < threshold;
                    next = (image.getData()[offset + x + 1] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }
            }

        } else {
            // The centre column count is already known from the grid pass, so it is filled in
            // first and the loop skips index 2.
            transitions[2] = center;
            // Each column compares with the row below, so y stops at height - 2.
            for (int y = 0; y < image.getHeight() - 1; y++) {
                offset = image.getWidth() * y;
                int index = 0;

                for (int x = pos - 2 * step; x < pos; x += step, index++) {
                    if (x <= 0 || x >= image.getWidth())
                        continue;

                    curr = (image.getData()[offset + x] & 0x000000ff) < threshold;
                    next = (image.getData()[offset + x + image.getWidth()] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }

                // skip the center column, its count is already known
                index++;

                for (int x = pos + step; x <= pos + 2 * step; x += step, index++) {
                    if (x <= 0 || x >= image.getWidth())
                        continue;

                    curr = (image.getData()[offset + x] & 0x000000ff) < threshold;
                    next = (image.getData()[offset + x + image.getWidth()] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }
            }
        }

        return transitions;
    }

    /**
     * Find profile of the transitions around the center using borders of ROI
     *
     * @param imData - subject to analysis
     * @param horizontal- flag true - horizontal transitions / false - vertical transitions
     * @param pos       - center of the analyzed line
     * @param roi       - given roi
     * @param center    - number of background - object (0-255) transitions occurred around the center
     * @param step      - distance between profile lines
     * @param threshold - for binarisation of image values
     * @return - represents profile of the transitions  (how many transitions occurred in each line around the center)
     */
    public static int[] roiTransitionProfile(byte[] imData, int imWidth, boolean horizontal, int pos, int center, ROI roi, int step, int threshold) {
        int roiX = roi.getX();
        int roiY = roi.getY();
        int roiW = roi.getWidth();
        int roiH = roi.getHeight();
        int xBound = roiX + roiW;
        int yBound = roiY + roiH;
        // The caller passes a ROI-relative position, so it is shifted to image coordinates to
        // match the ROI bounds checks.
        pos += horizontal ? roiY : roiX;
        int[] transitions = new int[5];
        boolean curr, next;

        int offset;
        if (horizontal) {
            int index = 0;
            for (int y = pos - 2 * step; y <= pos + 2 * step; y += step, index++) {
                // check borders
                if (y < roiY || y >= yBound)
                    continue;

                // if this is the center line we already have the data
                if (y == pos) {
                    transitions[index] = center;
                    continue;
                }

                // line is within borders
                offset = y * imWidth;
                for (int x = roiX; x < xBound - 1; x++) {
                    curr = (imData[offset + x] & 0x000000ff) < threshold;
                    next = (imData[offset + x + 1] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }
            }

        } else {
            for (int y = roiY; y < yBound - 1; y++) {
                offset = y * imWidth;
                int index = 0;

                for (int x = pos - 2 * step; x < pos; x += step, index++) {
                    if (x < roiX || x >= xBound)
                        continue;

                    curr = (imData[offset + x] & 0x000000ff) < threshold;
                    next = (imData[offset + x + imWidth] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }

                // The centre count is rewritten on every row; this is equivalent to setting it
                // once, because the left loop always ends with index 2.
                transitions[index] = center;
                index++;

                for (int x = pos + step; x <= pos + 2 * step; x += step, index++) {
                    if (x < roiX || x >= xBound)
                        continue;

                    curr = (imData[offset + x] & 0x000000ff) < threshold;
                    next = (imData[offset + x + imWidth] & 0x000000ff) < threshold;
                    if (curr != next)
                        transitions[index]++;
                }
            }
        }

        return transitions;
    }

    /**
     * Simple crop. Parts of the window outside of the original image are clipped off.
     *
     * @return cropped image
     */
    public static SimpleImage cropImage(byte[] imData, int imWidth, int x, int y, int cropWidth, int cropHeight) {
        // The height is derived from the buffer length, so the buffer must be exactly width *
        // height.
        int imHeight = imData.length / imWidth;
        if (x < 0)
            x = 0;
        // Clipping uses >= and width - 1, so the last image column and row are never included,
        // even when the window would fit exactly.
        if (x + cropWidth >= imWidth)
            cropWidth = imWidth - 1 - x;
        if (y < 0)
            y = 0;
        if (y + cropHeight >= imHeight)
            cropHeight = imHeight - 1 - y;
        // The rows are packed with the clipped width, so the returned image has its real clipped
        // size, unlike the crop done inline in detectMarkers(SimpleImage, int).
        byte[] cropData = new byte[cropWidth * cropHeight];
        for (int j = 0; j < cropHeight; j++)
            System.arraycopy(imData, (j + y) * imWidth + x, cropData, j * cropWidth, cropWidth);
        return new SimpleImage(cropWidth, cropHeight, cropData);
    }


    public static int indexOfMax(int[] input) {
        int index = 0;
        // Starting at 0 means an all-zero or all-negative input returns index 0; on ties the first
        // maximum wins.
        int max = 0;
        for (int i = 0; i < input.length; i++)
            if (input[i] > max) {
                max = input[i];
                index = i;
            }
        return index;
    }

    public static Point[] selectTopPoints(int width, int maxScore, int[] scores) {
        // select top 1%
        int[] hist = new int[maxScore + 1];
        for (int e : scores)
            hist[e]++;
        int drop = (int) ((1 - 0.99) * scores.length);
        int idx = hist.length - 1;
        int pointCount = 0;

        while (pointCount < drop) pointCount += hist[idx--];
        drop = idx + 1;

        Point[] points = new Point[pointCount];
        pointCount = 0;

        int height = scores.length / width;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (scores[y * width + x] >= drop) {
                    points[pointCount++] = new Point(x, y);
                    // pointCount may cover ties, so the early return stops once the array is full
                    // and guards against overfilling it.
                    if (pointCount == points.length)
                        return points;
                }

        return points;
    }

    public static ArrayList mergeCandidates(ArrayList<Candidate> candidates, float radius) {
        ArrayList<Candidate> selected = new ArrayList<>();
        ArrayList<Candidate> neighbours = new ArrayList<>();

        // Candidates are consumed destructively: the caller's list is empty afterwards.
        while (!candidates.isEmpty()) {
            // find centroid of the closest maximums
            int xSum = 0;
            int ySum = 0;
            // The seed is always the first remaining candidate, and it matches itself at distance
            // 0, so neighbours is never empty and the division below is safe.
            Candidate candidate = candidates.get(0);

            for (Candidate other : candidates)
                if (candidate.getValue() == other.getValue()) {
                    Point p1 = candidate.getPoint();
                    Point p2 = other.getPoint();
                    double distance = Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
                    if (distance <= radius) {
                        neighbours.add(other);
                        xSum += other.getPoint().x;
                        ySum += other.getPoint().y;
                    }
                }

            Point centroid = new Point(Math.round(xSum / (float) neighbours.size()), Math.round(ySum / (float) neighbours.size()));
            selected.add(new Candidate(centroid, candidate.getValue()));
            // removeAll uses Candidate equality, which is identity here, so exactly the gathered
            // neighbours are removed.
            candidates.removeAll(neighbours);
            neighbours.clear();
        }

        return selected;
    }


    // keeps only the points that are maximums of their neighbourhood
    @Deprecated
    public static ArrayList<Candidate> getLocalPeaks(double[] scores, int width, Point[] points, int radius) {

        int height = scores.length / width;
        ArrayList<Candidate> candidates = new ArrayList<>();

        // find largest value in defined neighborhood
        for (Point p : points) {
            double maxVal = scores[p.y * width + p.x];
            boolean add = true;

            // The window spans radius/2 on each side but excludes the upper edge, so it is
            // asymmetric. A radius of 1 gives an empty window, and the point is kept.
            for (int y = p.y - radius / 2; y < p.y + radius / 2 && add; y++)
                for (int x = p.x - radius / 2; x < p.x + radius / 2 && add; x++)
                    if (y >= 0 && y < height && x >= 0 && x < width &&
                            scores[y * width + x] > maxVal)
                        add = false;

            if (add)
                candidates.add(new Candidate(p, maxVal));
        }
        return candidates;
    }

    public static ArrayList<Candidate> getLocalPeaks(int[] scores, int width, Point[] points, int radius) {

        int height = scores.length / width;
        ArrayList<Candidate> candidates = new ArrayList<>();

        // find largest value in defined neighborhood
        for (Point p : points) {
            int maxVal = scores[p.y * width + p.x];
            boolean add = true;

            // A point survives if nothing in its window is strictly greater, so equal-valued
            // plateau neighbours all survive and are merged later in mergeCandidates.
            for (int y = p.y - radius / 2; y < p.y + radius / 2 && add; y++)
                for (int x = p.x - radius / 2; x < p.x + radius / 2 && add; x++)
                    if (y >= 0 && y < height && x >= 0 && x < width &&
                            scores[y * width + x] > maxVal)

                        add = false;

            if (add)
                candidates.add(new Candidate(p, maxVal));
        }
        return candidates;
    }
}
