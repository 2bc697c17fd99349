/*
 * Approximates a Gaussian blur of an 8-bit single-channel image by running three box blurs whose
 * widths are derived from sigma. doBlur picks the widths and builds a lookup table for each radius
 * with makeDivisionTable. It then passes two int buffers back and forth through boxBlurPass. Each
 * pass keeps a running window sum, first along rows and then along columns, and repeats the edge
 * pixel beyond the border.
 */
package com.melletra.mobile.android_sdk.core.blur;

public class BoxedGaussianBlurInt {

    /**
     * Leaves the blurred image in 'to' and overwrites 'from' with the horizontal-only result. A
     * window holds 2*blur_rad+1 samples, so a sum is at most 255*(2*blur_rad+1), which is the last
     * index of makeDivisionTable(blur_rad).
     */
    public static void boxBlurPass(int[] from, int[] to, int width, int height, int blur_rad, int[] div_table) {
        int firstIdx, lastIdx;
        int outIdx;
        int lastColIdx = width - 1;
        int rightEdge = width - blur_rad;
        int window_size = blur_rad + 1;
        int last = to.length;
        System.arraycopy(from, 0, to, 0, width * height);
        // horizontal pass: reads the copy in 'to', writes into 'from'
        for (int rowStart = 0; rowStart < last; rowStart += width) {
            int readIdx = rowStart + blur_rad;
            int leftIdx = rowStart;
            outIdx = rowStart;
            firstIdx = rowStart;
            lastIdx = rowStart + lastColIdx;
            int first = to[firstIdx];
            int last_val = to[lastIdx];
            // Seeds the sum for column 0 with blur_rad+1 copies of the first pixel plus pixels
            // 0..blur_rad-1. The first step below trades one copy for pixel blur_rad, so the
            // window becomes blur_rad clamped copies plus pixels 0..blur_rad.
            int val = (blur_rad + 1) * (first);
            for (int i = 0; i < blur_rad; i++) {
                val += to[rowStart + i];
            }
            // The three loops emit blur_rad+1, width-2*blur_rad-1 and blur_rad outputs, which is
            // width in total; only the middle loop drops real pixels, and the edge loops swap
            // clamped copies in or out.
            for (int i = 0; i < blur_rad+1; i++) {
                val += (to[readIdx++] - first);
                from[outIdx++] = div_table[val];
            }
            for (int i = blur_rad+1; i < rightEdge-window_size+blur_rad+1; i++) {
                val += (to[readIdx++] - to[leftIdx++]);
                from[outIdx++] = div_table[val];
            }
            for (int i = width-blur_rad; i < width; i++) {
                val += (last_val - to[leftIdx++]);
                from[outIdx++] = div_table[val];
            }
        }

        int inIdx = width*blur_rad;
        outIdx = (height-1)*width;
        // Equals height-2*blur_rad-1 rows counted in array elements, so the middle vertical loop,
        // stepping by width, runs once per interior row.
        int offset = (height-blur_rad-window_size)*width;

        // vertical pass: reads 'from', writes the result into 'to'
        for (int rowStart = lastColIdx; rowStart>=0; rowStart--) {
            int readIdx = rowStart + inIdx;
            int leftIdx = rowStart;
            firstIdx = rowStart;
            lastIdx = rowStart + outIdx;
            int first = from[firstIdx];
            int last_val = from[lastIdx];
            int val = (blur_rad + 1) * (first);
            for (int i = 0; i < blur_rad; i++) {
                val += from[i*width+rowStart];
            }
            for (int i = 0; i < blur_rad+1; i++) {
                val += (from[readIdx] - first);
                to[firstIdx] = div_table[val];
                firstIdx += width;
                readIdx += width;
            }
            for (int i = 0; i < offset; i += width) {
                val += (from[readIdx] - from[leftIdx]);
                to[firstIdx] = div_table[val];
                leftIdx += width;
                firstIdx += width;
                readIdx += width;
            }
            for (int i = height-blur_rad; i < height; i++) {
                val += (last_val - from[leftIdx]);
                to[firstIdx] = div_table[val];
                leftIdx += width;
                firstIdx += width;
            }
        }
    }

    /**
     * Entry i holds i divided by the diameter, rounded. For example, radius 1 gives 766 entries,
     * with div[4]=1 and div[765]=255.
     */
    static public int[] makeDivisionTable(int blur_rad) {
        int diameter = blur_rad + blur_rad + 1;
        int[] div = new int[255*diameter + 1];
        float frac = 1/(float)diameter;
        for (int i = div.length-1; i >= 0; i--) {
            div[i] = Math.round(i*frac);
        }
        return div;
    }

    public static int[] doBlur(byte[] original, int imageWidth, int imageHeight, double sigma) {
        if (sigma < 0.8) {
            throw new IllegalArgumentException("Sigma values below about 0.8 cannot be represented");
        }
        // The three box widths approximate the Gaussian. For sigma=2 the ideal width is
        // sqrt(17)≈4.12, wl=3, wu=5, m=round(-24/-16)=2, and the sizes are 3,3,5.
        double variance = sigma*sigma;
        double w_ideal = Math.sqrt((12*variance)/(double)3 + 1);
        double wl = Math.floor(w_ideal);
        if (wl%2 == 0) {
            wl -= 1;
        }
        double wu = wl+2;
        long m = Math.round((12*variance - 3*wl*wl - 12*wl - 9) / (-4*wl - 4));
        if (m > 3 || m < 0) {
            throw new RuntimeException("calculation of m has failed");
        }
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            sizes[i] = (int) ((i < m) ? wl : wu);
        }

        int[] working = new int[original.length];
        int[] to = new int[original.length];
        for (int i = original.length-1; i >= 0; i--) {
            working[i] = original[i] & 0xFF;
        }
        // Equal first widths cover m of 0, 2 and 3; otherwise m is 1 and the last two widths share
        // a table. In both branches the result ends up in 'to'.
        if (sizes[0] == sizes[1]) {
            int rad = (sizes[0]-1)/2;
            int[] div_table = makeDivisionTable(rad);
            boxBlurPass(working, to, imageWidth, imageHeight, rad, div_table);
            boxBlurPass(to, working, imageWidth, imageHeight, rad, div_table);
            rad = (sizes[2]-1)/2;
            div_table = makeDivisionTable(rad);
            boxBlurPass(working, to, imageWidth, imageHeight, rad, div_table);
        } else {
            int rad = (sizes[0]-1)/2;
            int[] div_table = makeDivisionTable(rad);
            boxBlurPass(working, to, imageWidth, imageHeight, rad, div_table);

            rad = (sizes[1]-1)/2;
            div_table = makeDivisionTable(rad);
            boxBlurPass(to, working, imageWidth, imageHeight, rad, div_table);
            boxBlurPass(working, to, imageWidth, imageHeight, rad, div_table);
        }
        return to;
    }
}
