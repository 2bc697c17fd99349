/*
 * Estimates the 3x3 homography that takes planar model points to image points by the direct linear
 * transform. Each correspondence adds two rows to a 2N x 9 design matrix.
 * MatrixUtils.solveHomogeneousSystemEigen returns its least-squares null vector, which is read
 * row-major into H. With normalize set, both point sets are first centered and scaled by
 * normalizationMatrix, and the solution is mapped back as Timage^-1 * H * Tmodel.
 * estimateHomographies reuses the same model points for each image and keeps the image order.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import Jama.Matrix;

import com.melletra.mobile.android_sdk.core.FPoint;

public class HomographyEstimator {

    /**
     * Defaults to true through the no-argument constructor; false replaces both normalization
     * transforms with the identity.
     */
    public final boolean normalize;

    public HomographyEstimator() {
        this(true);
    }

    public HomographyEstimator(boolean normalize) {
        this.normalize = normalize;
    }

    /**
     * Builds an affine matrix that, on each axis, subtracts the mean and multiplies by sqrt(2 /
     * sum of squared deviations). For x values 0 and 2 the mean is 1, the sum is 2 and the scale
     * is 1, so the points map to -1 and 1. An empty set gives NaN entries, and a coordinate that
     * is the same for every point gives an infinite scale.
     */
    public static Matrix normalizationMatrix(final FPoint pointSet[]) {
        double meanX = 0, meanY = 0;
        int pointSize = pointSet.length;
        double[] dataX = new double[pointSize];
        double[] dataY = new double[pointSize];
        for (int pointId = 0; pointId < pointSet.length; ++pointId) {
            meanX += pointSet[pointId].getX();
            meanY += pointSet[pointId].getY();
            dataX[pointId] = (double) pointSet[pointId].getX();
            dataY[pointId] = (double) pointSet[pointId].getY();
        }
        meanX /= pointSet.length;
        meanY /= pointSet.length;
        double std2X = 0, std2Y = 0;
        for (int pointId = 0; pointId < pointSet.length; ++pointId) {
            std2X += (pointSet[pointId].getX() - meanX) * (pointSet[pointId].getX() - meanX);
            std2Y += (pointSet[pointId].getY() - meanY) * (pointSet[pointId].getY() - meanY);
        }

        final double scaleX = Math.sqrt(2 / std2X);
        final double scaleY = Math.sqrt(2 / std2Y);
        final double[][] data = new double[][]{
                {scaleX, 0, -scaleX * meanX},
                {0, scaleY, -scaleY * meanY},
                {0, 0, 1}
        };

        return new Matrix(data);
    }

    /**
     * Multiplies a 3x1 homogeneous point, given as a 3x1 array, by transformMatrix and divides by
     * the third coordinate; for the affine normalization matrices that coordinate stays 1.
     */
    public static double[] transformPoint(final double[][] data, final Matrix transformMatrix) {
        final Matrix homogeneousPoint = new Matrix(data, 3, 1);
        final Matrix transformedPoint = transformMatrix.times(homogeneousPoint);
        return new double[]{
                transformedPoint.get(0, 0) / transformedPoint.get(2, 0),
                transformedPoint.get(1, 0) / transformedPoint.get(2, 0),
        };
    }

    public Matrix[] estimateHomographies(final FPoint modelPoints[], final FPoint imagePoints[][]) {
        final int numImages = imagePoints.length;
        final Matrix[] result = new Matrix[numImages];
        for (int imageId = 0; imageId < numImages; ++imageId) {
            result[imageId] = estimateHomography(modelPoints, imagePoints[imageId]);
        }
        return result;
    }

    /**
     * Pairs points by index, so imagePoints must be at least as long as modelPoints; with eight
     * unknowns up to scale, at least four correspondences are needed.
     */
    public Matrix estimateHomography(final FPoint modelPoints[], final FPoint imagePoints[]) {
        final int pointNum = modelPoints.length;
        final Matrix modelNormalization;
        final Matrix imageNormalization;
        if (normalize) {
            modelNormalization = normalizationMatrix(modelPoints);
        } else {
            modelNormalization = Matrix.identity(3, 3);
        }
        if (normalize) {
            imageNormalization = normalizationMatrix(imagePoints);
        } else {
            imageNormalization = Matrix.identity(3, 3);
        }
        final double[][] data = new double[pointNum * 2][9];
        int i = 0;
        for (int correspondenceId = 0; correspondenceId < modelPoints.length; ++correspondenceId) {
            final double[] normalizedModel = transformPoint(new double[][]{
                            {modelPoints[correspondenceId].getX()},
                            {modelPoints[correspondenceId].getY()},
                            {1.}},
                    modelNormalization
            );
            final double[] normalizedImage = transformPoint(new double[][]{
                            {imagePoints[correspondenceId].getX()},
                            {imagePoints[correspondenceId].getY()},
                            {1.}},
                    imageNormalization
            );
            double mX = normalizedModel[0];
            double mY = normalizedModel[1];
            double iX = normalizedImage[0];
            double iY = normalizedImage[1];
            // The two rows encode h0 mX + h1 mY + h2 = iX (h6 mX + h7 mY + h8) and the matching
            // equation for iY, with h read row-major.
            data[i] = new double[]{mX, mY, 1d, 0, 0, 0, -mX * iX, -mY * iX, -iX};
            data[i + 1] = new double[]{0, 0, 0, mX, mY, 1d, -mX * iY, -mY * iY, -iY};
            i += 2;
        }

        Matrix designMatrix = new Matrix(data);
        Matrix result = MatrixUtils.solveHomogeneousSystemEigen(designMatrix);
        Matrix resultMat;
        double[][] resultData = new double[][]{
                {result.get(0, 0), result.get(1, 0), result.get(2, 0)},
                {result.get(3, 0), result.get(4, 0), result.get(5, 0)},
                {result.get(6, 0), result.get(7, 0), result.get(8, 0)}
        };
        resultMat = new Matrix(resultData);
        // Undoes both normalizations so the homography works on raw coordinates.
        resultMat = imageNormalization.inverse().times(resultMat).times(modelNormalization);
        // Scales so the bottom-right entry is 1; if that entry is within 1e-7 of zero, the matrix
        // keeps the scale of the eigenvector solution.
        if (Math.abs(resultMat.get(2, 2)) > 1e-7) {
            resultMat = resultMat.times(1. / resultMat.get(2, 2));
        }
        return resultMat;
    }
}
