/*
 * Computes a difference-of-Gaussians response of a SimpleImage, stretched to 0..255 as doubles.
 * doDoG builds two sampled kernels with makeGaussianKernel and blurs the image with each through
 * the separable convolveImage. It then subtracts the two results and rescales them linearly.
 */
package com.melletra.mobile.android_sdk.core.blur;

import com.melletra.mobile.android_sdk.core.SimpleImage;

@Deprecated
public class DoG {
    public static double[] convolveImage(SimpleImage img, double[] filter) {
        double sum;
        // An even-length filter drops the last offset, so each tap is used exactly once.
        int radius = filter.length/2, yi, xei;
        int finalPt = radius;
        if (filter.length%2==0) {
            finalPt = finalPt-1;
        }
        int h = img.getHeight(), w = img.getWidth();
        double[] result = new double[w*h], tmp = new double[w*h];
        for (int y = 0; y < h; y++) {
            int idx = y * w;
            for (int x = 0; x < w; x++) {
                sum = 0.0;
                for (int fi = -radius; fi <= finalPt; fi++) {
                    // Out-of-range rows are mirrored about the edge, so -1 maps to 0, -2 to 1 and
                    // h to h-1. Reading at y-fi applies the kernel flipped, as a true convolution.
                    yi = y-fi;
                    if (yi<0) {
                        yi = -yi - 1;
                    } else if (yi>=h) {
                        yi = h*2 - yi - 1;
                    }
                    sum += filter[fi+radius]*(img.getData()[yi*w+x] & 0xFF);
                }
                tmp[idx + x] = sum;
            }
        }
        // Filters the vertical result along rows, with the same mirroring at the edges.
        for (int y = 0; y < h; y++) {
            int idx = y * w;
            for (int x = 0; x < w; x++) {
                sum = 0.0;
                for (int fi = -radius; fi <= finalPt; fi++) {
                    xei = x-fi;
                    if (xei<0) {
                        xei = -xei - 1;
                    } else if (xei>=w) {
                        xei = w*2 - xei -1;
                    }
                    sum += filter[fi+radius] * tmp[xei + idx];
                }
                result[idx + x] = sum;
            }
        }
        return result;
    }

    /**
     * Samples exp(-d²/(2σ²))/sqrt(2πσ²) at offsets d from index size/2 and mirrors the entries
     * past the centre. For size 5, it computes d=-2,-1,0 and copies entries 1 and 0. When
     * normalize is set, the weights are divided by their sum so they total 1.
     */
    public static double[] makeGaussianKernel(int size, double sigma, boolean normalize) {
        int mVal = size/2;
        double sumTotal = 0.0;
        double distance;
        double scalar = 1.0 / Math.sqrt(2 * Math.PI * (sigma * sigma));
        double varianceScalar = -2.0 * sigma * sigma;
        double[] filter = new double[size];
        for (int i = 0; i < size; i++) {
            if (i > mVal) {
                filter[i] = filter[size-i-1];
            } else {
                distance = (double)(i - mVal);
                filter[i] = scalar * Math.pow(2.718281828459, distance*distance / varianceScalar);
            }
            sumTotal += filter[i];
        }
        if (normalize) {
            for (int i = 0; i < size; i++) {
                filter[i] /= sumTotal;
            }
        }
        return filter;
    }

    public static double[] doDoG(SimpleImage img, int size, double sigma, boolean doNormalize) {
        // The second kernel's size and sigma are both scaled by 1.25, with the size truncated (9
        // becomes 11).
        int nSize = (int) (size*1.25);
        double nSigma = sigma*1.25;
        double[] gauss_1 = makeGaussianKernel(nSize, nSigma, doNormalize),
                gauss_2 = makeGaussianKernel(size, sigma, doNormalize);
        double[] resultG_1 = convolveImage(img, gauss_1),
                resultG_2 = convolveImage(img, gauss_2);
        double[] result = new double[img.getWidth()*img.getHeight()];
        double minVal = Double.MAX_VALUE;
        double maxVal = -Double.MAX_VALUE;
        double tmp, diff;

        for (int i = result.length - 1; i >= 0; i--) {
            diff = (resultG_1[i] - resultG_2[i]);

            if (diff > maxVal) {
                maxVal = diff;
            }
            if (diff < minVal) {
                minVal = diff;
            }
            result[i] = diff;
        }

        // With a negative minimum, adding its magnitude moves it to 0 and the maximum to 255. For
        // example, min -10 and max 30 give a scale of 6.375. A range that is not positive gives a
        // scale of 0, so every output is 0.
        minVal = Math.abs(minVal);
        tmp = (maxVal+minVal) > 0 ? 255/(maxVal+minVal) : 0;
        for (int i = result.length-1; i >= 0; i--) {
            result[i] = ((result[i]+minVal) * tmp);
        }
        return result;
    }
}
