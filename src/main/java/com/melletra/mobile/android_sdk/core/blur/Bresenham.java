/*
 * Reads the unsigned pixel values along a straight line between two points of a row-major byte
 * image. It uses Bresenham's integer error stepping and includes both endpoints.
 */
package com.melletra.mobile.android_sdk.core.blur;

import java.util.ArrayList;

public class Bresenham {

    static public int[] findLine(byte[] image, int width, int x0, int y0, int x1, int y1) {
        ArrayList<Integer> line = new ArrayList<>();
        int idx;
        int dx = Math.abs(x1-x0);
        int sx = x0<x1 ? 1 : -1;
        int dy = Math.abs(y1-y0);
        int sy = y0<y1 ? 1 : -1;
        // err tracks the drift from the ideal line. For example, (0,0) to (2,1) visits (0,0),
        // (1,0) and (2,1).
        int err = dx-dy;

        while(true){
            idx = y0 * width + x0;
            line.add(image[idx] & 0xFF);

            if (x0 == x1 && y0 == y1) break;
            int e2 = 2*err;
            if (e2 > -dy) {
                err -= dy;
                x0  += sx;
            }
            if (e2 <  dx){
                err += dx;
                y0  += sy;
            }
        }
        int[] res = new int[line.size()];
        int i = 0;
        for (int val : line) {
            res[i++] = val;
        }
        return res;
    }
}
