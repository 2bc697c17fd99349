package com.melletra.mobile.android_sdk.core.metrics;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

/**
 * Camera intrinsics from homographies of one plane seen in several views (Zhang's method), with a
 * known principal point and no skew.
 */
public class CameraIntrinsicsEstimator {

    /**
     * Each homography maps plane points to image points. With the principal point (cx, cy) moved
     * to the origin, the image of the absolute conic is diag(1/fx^2, 1/fy^2, 1) up to scale, and
     * every view gives two linear constraints on it: h1'Bh2 = 0 and h1'Bh1 = h2'Bh2.
     *
     * @return K = [fx 0 cx; 0 fy cy; 0 0 1], or null with fewer than two views or no positive
     * solution
     */
    public Matrix getCameraIntrinsicsZhang4(Matrix[] homographies, double cx, double cy) {
        if (homographies == null || homographies.length < 2) {
            return null;
        }
        // With the principal point at the origin, B is diagonal, leaving three unknowns.
        Matrix shift = new Matrix(new double[][]{{1, 0, -cx}, {0, 1, -cy}, {0, 0, 1}});
        Matrix v = new Matrix(2 * homographies.length, 3);
        for (int i = 0; i < homographies.length; i++) {
            Matrix h = shift.times(homographies[i]);
            // Unit Frobenius norm keeps the rows of different views on a similar scale in the SVD.
            h = h.times(1.0 / h.normF());
            for (int r = 0; r < 3; r++) {
                double a = h.get(r, 0);
                double b = h.get(r, 1);
                // Row 2i is h1'Bh2 = 0 and row 2i+1 is h1'Bh1 - h2'Bh2 = 0, over B's diagonal
                // only.
                v.set(2 * i, r, a * b);
                v.set(2 * i + 1, r, a * a - b * b);
            }
        }
        SingularValueDecomposition svd = new SingularValueDecomposition(v);
        Matrix vs = svd.getV();
        // Jama sorts singular values in descending order, so column 2 is the least-squares B, up
        // to sign and scale.
        double b11 = vs.get(0, 2);
        double b22 = vs.get(1, 2);
        double b33 = vs.get(2, 2);
        // Taking ratios cancels the unknown sign; both must be positive for the square roots.
        if (b11 / b33 <= 0 || b22 / b33 <= 0) {
            return null;
        }
        // Example: B = (1e-6, 1e-6, 1) gives fx = fy = 1000.
        double fx = Math.sqrt(b33 / b11);
        double fy = Math.sqrt(b33 / b22);
        if (Double.isNaN(fx) || Double.isNaN(fy) || Double.isInfinite(fx) || Double.isInfinite(fy)) {
            return null;
        }
        return new Matrix(new double[][]{{fx, 0, cx}, {0, fy, cy}, {0, 0, 1}});
    }
}
