/*
 * Jama helpers used by the homography and view estimators: a cross product of 3-vectors and two
 * ways to take the least-squares null vector of a design matrix A.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

public class MatrixUtils {
    /**
     * Reads both inputs row-packed, so 3x1 and 1x3 vectors work alike, and returns a 3x1 column;
     * for example (1,0,0) x (0,1,0) gives (0,0,1).
     */
    public static Matrix crossProduct3x3(final Matrix a, final Matrix b) {
        final double[] dataA = a.getRowPackedCopy();
        final double[] dataB = b.getRowPackedCopy();
        return new Matrix(
                new double[][]{
                        new double[]{dataA[1] * dataB[2] - dataB[1] * dataA[2]},
                        new double[]{dataB[0] * dataA[2] - dataA[0] * dataB[2]},
                        new double[]{dataA[0] * dataB[1] - dataB[0] * dataA[1]}
                });
    }

    /**
     * Returns the eigenvector of A^T A that has the smallest real eigenvalue; because the test is
     * <=, a tie goes to the last such index.
     */
    public static Matrix solveHomogeneousSystemEigen(Matrix designMatrix) {
        final Matrix eigenSystem = designMatrix.transpose().times(designMatrix);
        final EigenvalueDecomposition eig = eigenSystem.eig();
        final double[] eigenvalues = eig.getRealEigenvalues();
        double minimumValue = eigenvalues[0];
        int minimumIdx = 0;
        for (int i = 0; i < eigenvalues.length; ++i) {
            if (eigenvalues[i] <= minimumValue) {
                minimumIdx = i;
                minimumValue = eigenvalues[i];
            }
        }

        return eig.getV().getMatrix(0, designMatrix.getColumnDimension() - 1, minimumIdx, minimumIdx);
    }

    /**
     * Takes the last column of V, which belongs to the smallest singular value because Jama orders
     * singular values from largest down.
     */
    public static Matrix solveHomogeneousSystemSVD(final Matrix designMatrix) {
        final Matrix rightNullSpace = designMatrix.svd().getV();

        return rightNullSpace.getMatrix(0, rightNullSpace.getRowDimension() - 1,
                rightNullSpace.getColumnDimension() - 1, rightNullSpace.getColumnDimension() - 1);
    }
}
