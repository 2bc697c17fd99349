/*
 * Turns a row-major float grid, in place, into approximate distances to the nearest source cell,
 * counting 1 per straight step and sqrt(2) per diagonal step. A forward scan spreads distances
 * from the upper and left neighbours, then a backward scan spreads them from the lower and right
 * neighbours.
 */
package com.melletra.mobile.android_sdk.core.blur;

public class DistanceFunction {

    static public float[] distanceMap(float[] input, int w, boolean isBackground) {
        // two-pass chamfer distance transform (forward, then backward)

        float fore = isBackground ? 1.0f : 0.0f;
        float sqdist = (float)Math.sqrt(2f);
        // The height is input.length/w, so elements beyond the last whole row are left untouched.
        int h = input.length/w;

        for (int y = 0; y < h; y++) {
            int idx = y * w;
            for (int x = 0; x < w; x++) {
                // A cell is a source when it equals 1.0 if isBackground is set, and 0.0 otherwise.
                // Other cells start at w+h, which is above any path cost in the grid, so if there
                // is no source at all every non-source cell keeps w+h.
                if (input[idx] == fore) {
                    input[idx] = 0;
                } else {
                    input[idx] = w+h;
                    if (y>0) {
                        input[idx] = Math.min(input[idx], input[idx-w]+1);
                    }
                    if (x>0) {
                        input[idx] = Math.min(input[idx], input[idx-1]+1);
                    }
                    if (y>0 && x>0) {
                        input[idx] = Math.min(input[idx], input[idx-w-1]+sqdist);
                    }
                    if (y>0 && x+1<w) {
                        input[idx] = Math.min(input[idx], input[idx-w+1]+sqdist);
                    }
                }
                idx = idx+1;
            }
        }

        // Min only lowers values, so sources stay at 0. For example, a one-row grid [source, x, x]
        // ends as 0, 1, 2.
        for (int y = h-1; y >= 0; y--) {
            int idx = y * w + w-1;
            for (int x = w-1; x >= 0; x--) {
                if (y+1<h) {
                    input[idx] = Math.min(input[idx], input[idx+w]+1);
                }
                if (x+1<w) {
                    input[idx] = Math.min(input[idx], input[idx+1]+1);
                }
                if (y+1<h && x+1<w) {
                    input[idx] = Math.min(input[idx], input[idx+w+1]+sqdist);
                }
                if (y+1<h && x>0) {
                    input[idx] = Math.min(input[idx], input[idx+w-1]+sqdist);
                }
                idx = idx-1;
            }
        }

        return input;
    }
}
