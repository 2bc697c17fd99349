/*
 * Recovers a camera rotation and translation from a 3x3 plane-to-image homography H and the
 * intrinsic matrix K, using H = K[r0 r1 t] up to scale. Each column of H is mapped through the K
 * inverse cached at construction, and one scale factor fixes all three columns. The third rotation
 * column is the cross product of the first two, and getExtrinsics repeats this for every
 * homography in array order.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import Jama.Matrix;

public class ExtrinsicViewEstimator {

    public final Matrix inverse;

    public ExtrinsicViewEstimator(final Matrix intrinsics) {
        inverse = intrinsics.inverse();
    }

    public ViewTransform estimateViewTransform(final Matrix h) {
        final Matrix h0 = h.getMatrix(0, 2, 0, 0);
        final Matrix h1 = h.getMatrix(0, 2, 1, 1);
        final Matrix h2 = h.getMatrix(0, 2, 2, 2);
        // Dividing by the length of K^-1 h0 makes r0 a unit vector, and r1 and t take the same
        // factor, so all three keep their relative scale.
        final double norm = 1. / inverse.times(h0).normF();
        final Matrix r0 = inverse.times(h0).times(norm);
        final Matrix r1 = inverse.times(h1).times(norm);
        final Matrix r2 = MatrixUtils.crossProduct3x3(r0, r1);
        final Matrix t = inverse.times(h2).times(norm);
        final Matrix rotation = new Matrix(3, 3);
        rotation.setMatrix(0, 2, 0, 0, r0);
        rotation.setMatrix(0, 2, 1, 1, r1);
        rotation.setMatrix(0, 2, 2, 2, r2);
        return new ViewTransform(rotation, t);
    }

    public ViewTransform[] getExtrinsics(Matrix[] poseEstimates) {
        final int numPoses = poseEstimates.length;
        final ViewTransform result[] = new ViewTransform[numPoses];
        for (int i = 0; i < numPoses; ++i) {
            result[i] = estimateViewTransform(poseEstimates[i]);
        }

        return result;
    }
}
