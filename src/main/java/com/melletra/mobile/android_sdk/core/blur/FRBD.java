package com.melletra.mobile.android_sdk.core.blur;

import com.melletra.mobile.android_sdk.core.SimpleImage;

/**
 * Blob detector: a scale-normalised Laplacian of Gaussian (sigma^2 times the Laplacian of the
 * Gaussian-smoothed image), one score a pixel. A round blob of radius sigma*sqrt(2) scores
 * highest at its centre.
 */
public class FRBD {

    /**
     * @param brightBlobs  score light blobs on a dark ground (else dark blobs on a light ground)
     * @param nonNegative  set negative responses to 0
     * @return the rounded scores, row-major, crop.width x crop.height
     */
    public static int[] process(SimpleImage crop, float sigma, boolean brightBlobs, boolean nonNegative) {
        // Radius ceil(3*sigma) covers the Gaussian out to 3 sigma; sigma 1.5 gives radius 5, an
        // 11-tap kernel.
        float[] response = laplacianOfGaussian(crop, (int) Math.ceil(3 * sigma), sigma, brightBlobs);
        int[] scores = new int[response.length];
        for (int i = 0; i < response.length; i++) {
            // Math.round rounds halves up: -0.5 becomes 0 and 2.5 becomes 3.
            int s = Math.round(response[i]);
            scores[i] = nonNegative && s < 0 ? 0 : s;
        }
        return scores;
    }

    /**
     * Dark blobs, with a Gaussian of the given kernel radius.
     *
     * @param normalize scale the non-negative scores to 0..255
     * @return the scores, row-major; in 0..255 when normalised, else non-negative
     */
    public static int[] process(SimpleImage crop, int kernelSize, float sigma, boolean normalize) {
        // The radius is at least 1, so a kernelSize of 0 or less still smooths over 3 taps.
        float[] response = laplacianOfGaussian(crop, Math.max(kernelSize, 1), sigma, false);
        float max = 0;
        for (float r : response) {
            if (r > max) max = r;
        }
        // With no positive response, max stays 0 and every score ends up 0.
        float scale = normalize && max > 0 ? 255f / max : 1f;
        int[] scores = new int[response.length];
        for (int i = 0; i < response.length; i++) {
            // Example: max 10 gives scale 25.5, so a response of 4 scores round(102.0) = 102.
            scores[i] = response[i] <= 0 ? 0 : Math.min(Math.round(response[i] * scale), normalize ? 255 : Integer.MAX_VALUE);
        }
        return scores;
    }

    private static float[] laplacianOfGaussian(SimpleImage crop, int radius, float sigma, boolean brightBlobs) {
        int w = crop.getWidth();
        int h = crop.getHeight();
        byte[] data = crop.getData();

        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += kernel[i + radius];
        }
        // Taps summing to 1 keep a flat image flat, so its Laplacian is 0.
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;

        // separable smoothing, borders clamped
        float[] rows = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float acc = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Clamping repeats the edge pixel, so the border sees no dark frame around the
                    // crop.
                    int xx = Math.min(Math.max(x + k, 0), w - 1);
                    // The & 0xff reads the byte as 0..255 rather than as a signed value.
                    acc += kernel[k + radius] * (data[y * w + xx] & 0xff);
                }
                rows[y * w + x] = acc;
            }
        }
        float[] smooth = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float acc = 0;
                for (int k = -radius; k <= radius; k++) {
                    int yy = Math.min(Math.max(y + k, 0), h - 1);
                    acc += kernel[k + radius] * rows[yy * w + x];
                }
                smooth[y * w + x] = acc;
            }
        }

        // a dark blob has a positive Laplacian at its centre
        float norm = (brightBlobs ? -1 : 1) * sigma * sigma;
        float[] response = new float[w * h];
        for (int y = 0; y < h; y++) {
            int ym = Math.max(y - 1, 0), yp = Math.min(y + 1, h - 1);
            for (int x = 0; x < w; x++) {
                int xm = Math.max(x - 1, 0), xp = Math.min(x + 1, w - 1);
                // Five-point Laplacian; at an edge the clamped neighbour is the pixel itself.
                float lap = smooth[y * w + xm] + smooth[y * w + xp] + smooth[ym * w + x] + smooth[yp * w + x]
                        - 4 * smooth[y * w + x];
                // Scaling by sigma^2 keeps scores comparable across sigmas; the sign flips for
                // bright blobs.
                response[y * w + x] = norm * lap;
            }
        }
        return response;
    }
}
