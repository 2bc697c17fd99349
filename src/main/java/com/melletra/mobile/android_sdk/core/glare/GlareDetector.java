/*
 * Estimates how much of a grey image is glare by building a 256-bin histogram of byte intensities,
 * picking a bright threshold from it and returning the fraction of pixels at or above that
 * threshold. The detectGlare variants and detectGlareInRoi each fill a histogram and hand it to
 * findThreshold, directly or through computeGlare. findThreshold first splits the histogram with
 * Otsu's method, then smooths the part from the most frequent bright bin upward with the two
 * Gaussian-derivative kernels built once per instance in the fields.
 */
package com.melletra.mobile.android_sdk.core.glare;

import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.core.ROI;
import com.melletra.mobile.android_sdk.core.SimpleImage;

public class GlareDetector {
    /**
     * With sigma 10, steps is (int)(40.5) = 40, so this kernel has 81 taps and findThreshold uses
     * its half-width 40 to size the histogram window; the sigma 3 kernel below has 25 taps.
     */
    public final float[] firstDerivativeKernel = buildGaussianDerivativeKernel(10.0F, 1);
    public final float[] secondDerivativeKernel = buildGaussianDerivativeKernel(3.0F, 2);

    /**
     * Computes the fraction of glare pixels over the whole image.
     *
     * @return Fraction of pixels that are glare
     */
    public float detectGlare(SimpleImage image) {
        final int[] hist = new int[256];

        final int width = image.getWidth();
        final int height = image.getHeight();
        final int N = width * height;
        // An empty image returns 0 before any threshold work.
        if (N == 0) {
            return 0;
        }
        final byte[] data = image.getData();
        for (final byte d : data) {
            hist[d & 0xff]++;
        }

        return computeGlare(hist, N);
    }

    public float detectGlare(SimpleImage image, ROI selectedROI) {
        // The image width serves as the row stride here.
        return detectGlare(image.getData(), image.getWidth(), selectedROI);
    }

    /**
     * @param data      image data, one byte per pixel
     * @param rowStride number of bytes in one row in the data (might exceed the width)
     * @return Fraction of pixels that are glare
     */
    public float detectGlare(byte[] data, final int rowStride, ROI selectedROI) {
        final int[] hist = new int[256];
        final int width = selectedROI.getWidth();
        final int height = selectedROI.getHeight();
        final int N = width * height;
        if (N == 0) {
            return 0;
        }
        int start = selectedROI.getY(); // inclusive
        int end = start + selectedROI.getHeight(); // exclusive
        int left = selectedROI.getX(); // inclusive
        int right = left + selectedROI.getWidth(); // exclusive
        int i, j;
        // Rows y to y+height-1 and columns x to x+width-1 are read at offset row * rowStride +
        // column, so the ROI must lie inside data or the array access throws.
        for (i = selectedROI.getY(); i < end; i++) {
            int base = i * rowStride;
            for (j = selectedROI.getX(); j < right; j++) {
                int idx = data[base + j] & 0xff;
                hist[idx]++;
            }
        }
        return computeGlare(hist, N);
    }

    public float detectGlare(byte[] data, final int rowStride, FPoint[] roi) {
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        // Takes the axis-aligned bounding box of the points, truncating coordinates with an int
        // cast; right and bottom are exclusive, so points at x 2.7 and 10.2 give left 2 and width
        // 8, covering columns 2 to 9.
        for (FPoint p: roi) {
            if (p.getX() < left) {
                left = (int) p.getX();
            }
            if (p.getY() < top) {
                top = (int) p.getY();
            }
            if (p.getX() > right) {
                right =  (int) p.getX();
            }
            if (p.getY() > bottom) {
                bottom = (int) p.getY();
            }
        }
        ROI selectedROI = new ROI(left, top, right-left, bottom-top);
        return detectGlare(data, rowStride, selectedROI);
    }

    // How values outside the borders are handled when filtering
    public enum BorderScheme {REFLECT, ZEROS}

    /**
     * Build a kernel consisting of the gaussian and gaussian derivatives
     * Orders 1 and 2 are scaled by same factor as g (done analytically).
     */
    public static float[] buildGaussianDerivativeKernel(float sigma, int order) {
        // Only orders 0, 1 and 2 pass; the empty branch exists just so anything else reaches the
        // throw.
        if (order == 0 || order == 1 || order == 2) {
        } else {
            throw new IllegalArgumentException("Orders outside of 0, 1, 2 are not implemented");
        }

        float sigma2 = sigma * sigma;
        // The kernel reaches four standard deviations each side of the centre, rounded: sigma 3
        // gives 12 steps and 25 taps.
        int steps = (int) (4 * sigma + 0.5);
        int arraySize = 2 * steps + 1;
        float[] g = new float[arraySize];
        float normalisation = 1;
        float[] h = new float[arraySize];
        g[steps] = 1;
        for (int i = 1; i < steps + 1; i++) {
            float v =  (float) (Math.exp(-(i * i / (2 * sigma2))));
            g[steps + i] = v;
            g[steps - i] = v;
            normalisation += 2.0 * v;
        }
        // Normalising makes the order-0 taps sum to 1, and orders 1 and 2 are built from these
        // normalised values.
        for (int j = 0; j < arraySize; j++) {
            g[j] /= normalisation;
        }
        if (order == 1) {
            h[steps] = 0;
            for (int i = 1; i < steps + 1; i++) {
                // Tap i is the analytic first derivative -i/sigma² · g(i), so the kernel is odd:
                // negative to the right, positive to the left, zero at the centre.
                h[steps + i] = -i / sigma2 * g[steps + i];
                h[steps - i] = -h[steps + i];
            }
            return h;
        } else if (order == 2) {
            h[steps] = -g[steps] / sigma2;
            for (int i = 1; i < steps + 1; i++) {
                // Tap i is (i²/sigma² - 1)/sigma² · g(i), the second derivative, which is
                // symmetric, negative near the centre and positive beyond one sigma.
                h[steps + i] = (i * i / sigma2 - 1) * g[steps + i] / sigma2;
                h[steps - i] =  h[steps + i];
            }
            return h;
        }
        return g;
    }

    /**
     * Filter the an integer valued function and return a float valued function.
     *
     * @param x histogram values
     * @param k kernel to be used
     * @param s Border  handling scheme
     * @return the filtered values
     */
    public float[] filter(int[] x, float[] k, BorderScheme s) {
        // l taps sit before the centre and r after it; an even-length kernel gets one fewer after,
        // so the loops use exactly k.length taps.
        int l = k.length / 2;
        int r = l;

        if (k.length % 2 == 0) {
            r = l - 1;
        }

        int N = x.length;
        float[] y = new float[N];

        if (s == BorderScheme.REFLECT) {
            for (int i = 0; i < N; i++) {
                float sum = 0;
                for (int j = -l; j <= r; j++) {
                    // x is read at i - j, so this is a convolution with the kernel flipped, and
                    // the derivative kernels yield the slope and curvature of the smoothed input.
                    int idx = i-j;
                    // Reflection repeats the edge sample: index -1 maps to 0, -2 to 1, and N maps
                    // to N - 1.
                    if(idx < 0 ) idx = -idx-1;
                    else if (idx >= N) idx = 2*N - idx - 1;
                    sum += k[j + l] * x[idx];
                }
                y[i] = sum;
            }
        } else if (s == BorderScheme.ZEROS) {
            for (int i = 0; i < N; i++) {
                float sum = 0;
                for (int j = -l; j <= r; j++) {
                    int idx = i-j;
                    // Taps falling outside x add nothing, as if x were zero there.
                    if(idx < 0 || idx >=N) continue;
                    sum += k[j + l] * x[idx];
                }
                y[i] = sum;
            }
        }
        return y;
    }

    /**
     * Filter the an integer valued function and return a float valued function,
     * reflecting values at the borders.
     *
     * @param x histogram values
     * @param k kernel to be used
     * @return the filtered values
     */
    public float[] filter(int[] x, float[] k) {
        int l = k.length / 2;
        int r = l;

        if (k.length % 2 == 0) {
            r = l - 1;
        }

        int N = x.length;
        float[] y = new float[N];

        // Same reflecting convolution as the REFLECT branch of the three-argument filter.
        for (int i = 0; i < N; i++) {
            float sum = 0;
            for (int j = -l; j <= r; j++) {
                int idx = i-j;
                if(idx < 0 ) idx = -idx-1;
                else if (idx >= N) idx = 2*N - idx - 1;
                sum += k[j + l] * x[idx];
            }
            y[i] = sum;
        }
        return y;
    }

    public final int findThreshold(int N, int[] hist) {
        // total is the intensity-weighted sum over all pixels, used to get the mean of the bins
        // above each split.
        float total = 0;
        for (int i = 0; i < 256; i++) {
            total += i * hist[i];
        }

        int histSum = 0;
        float sumB = 0;
        float varMax = 0;
        int idx = 0;

        // Otsu threshold over the histogram
        for (int i = 0; i < 256; i++) {
            histSum += hist[i];
            // Empty leading bins are skipped, and the loop stops once every pixel lies at or below
            // the split, where wF would be zero.
            if(histSum == 0) continue;
            if(histSum == N) break;
            sumB += i * hist[i];
            float wB = histSum;
            float wF = N - histSum;
            float mB = sumB / wB;
            float mF = (total - sumB) / wF;
            float diff = mB - mF;
            // Otsu's between-class variance without dividing by N²; idx keeps the first split with
            // the largest value and stays 0 if none is positive, as when all pixels share one
            // value.
            float varBetween = wB * wF * diff * diff;
            if (varBetween > varMax) {
                varMax = varBetween;
                idx = i;
            }
        }

        // Most frequent value at or above the Otsu threshold
        int max_count = 0;
        int max_index = 0;
        // The strict comparison keeps the lowest bin among equal counts.
        for(int i = idx; i < 256; i++) {
            if(max_count < hist[i]) {
                max_count = hist[i];
                max_index = i;
            }
        }

        int l = firstDerivativeKernel.length/2;
        // temp is a window ending at bin 255 and starting up to l bins below max_index, giving the
        // kernels context on the left: max_index 200 copies bins 160 to 255 (N1 = 96), while any
        // max_index up to 40 copies all 256 bins.
        int N1 = Math.min(256-max_index+l, 256);
        int[] temp = new int[N1];
        System.arraycopy(hist,Math.max(max_index-l, 0),temp,0,N1);

        float[] f1 = this.filter(temp, firstDerivativeKernel, BorderScheme.ZEROS);
        float[] f2 = this.filter(temp, secondDerivativeKernel, BorderScheme.ZEROS);

        // Position of max_index inside temp
        if (max_index < l) {
            // When the window starts at bin 0, max_index sits at its own index within temp rather
            // than at l.
            l = max_index;
        }

        int min_idx = -1;
        float min_val = 0;
        for (int i = l; i<N1; i++) {
            // Only bins from max_index upward where the smoothed histogram falls (f1 negative) and
            // curves upward (f2 positive) qualify; the one with the largest -f1·f2 wins.
            if(-f1[i] <= 0 || f2[i] <= 0) continue;
            if (-f1[i] * f2[i] > min_val) {
                min_val = -f1[i] * f2[i];
                min_idx = i;
            }
        }
        // With no qualifying bin the threshold is the peak itself; otherwise the window index is
        // mapped back to a histogram bin.
        if (min_idx == -1) {
            return max_index;
        } else {
            return min_idx - l + max_index;
        }
    }

    /**
     * @param hist count of number of pixel values
     * @param N    number of pixels
     * @return fraction of pixels at or above the glare threshold
     */
    public float computeGlare(int[] hist, int N) {
        int TH = findThreshold(N, hist);
        int glarePixels = 0;
        // Counts bins TH through 255, so a threshold of 0 counts every pixel in hist.
        for (int i = 255; i >= TH; i--)
            glarePixels += hist[i];
        return (float) glarePixels / N;
    }

    public float detectGlareInRoi(SimpleImage image, ROI roi) {
        // The ROI must lie fully inside the image's width × height area before any histogram work.
        if (roi.getX() < 0 || roi.getY() < 0 || roi.getX() + roi.getWidth() > image.getWidth() || roi.getY() + roi.getHeight() > image.getHeight()) {
            throw new IllegalArgumentException("The provided ROI is not fully contained in the given image.\n" +
                    " Image size: " + image.getWidth() + "x" + image.getHeight() +
                    ", ROI: x=" + roi.getX() + ", y=" + roi.getY() + ", width=" + roi.getWidth() + ", height=" + roi.getHeight());
        }

        final int[] hist = new int[256];
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int N = width * height;
        if (N == 0) {
            return 0;
        }
        final byte[] data = image.getData();
        for (final byte d : data) {
            hist[d & 0xff]++;
        }

        // Threshold from the whole image's histogram
        int TH = findThreshold(N, hist);

        // Histogram of the ROI
        final int[] roi_hist = new int[256];
        final int roi_width = roi.getWidth();
        final int roi_height = roi.getHeight();
        final int roi_N = roi_width * roi_height;
        if (roi_N == 0) {
            return 0;
        }
        int start = roi.getY(); // inclusive
        int end = start + roi.getHeight(); // exclusive
        int left = roi.getX(); // inclusive
        int right = left + roi.getWidth(); // exclusive
        int i, j;
        for (i = roi.getY(); i < end; i++) {
            // Rows are taken as packed at the image width, with no separate stride.
            int base = i * image.getWidth();
            for (j = roi.getX(); j < right; j++) {
                int idx = image.getData()[base + j] & 0xff;
                roi_hist[idx]++;
            }
        }

        // These are ROI pixels at or above a cutoff set by the whole image's histogram, divided by
        // the ROI's pixel count.
        int glarePixels = 0;
        for (i = 255; i >= TH; i--)
            glarePixels += roi_hist[i];
        return (float) glarePixels / roi_N;
    }
}
