/*
 * Holds a 3x3 matrix and a three-element translation for a view. It can start as the identity with
 * zero translation, be built from separate parts, or be split from a 3x4 [matrix | translation]
 * matrix.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import Jama.Matrix;

public class ViewTransform {
    public static final int PARAMETER_LENGTH = 6;
    public final Matrix matrix;
    public final double[] translation;

    public ViewTransform() {
        matrix = Matrix.identity(3, 3);
        translation = new double[3];
    }
    /**
     * Stores both references as given, so later changes to them show in this object.
     */
    public ViewTransform(final Matrix matrix, final double[] translation) {
        this.matrix = matrix;
        this.translation = translation;
    }

    public ViewTransform(final Matrix matrix, final Matrix translation) {
        this(matrix, translation.getRowPackedCopy());
    }

    /**
     * Throws IllegalArgumentException for any shape other than 3x4; columns 0 to 2 become matrix
     * and column 3 becomes translation.
     */
    public ViewTransform(final Matrix transformNormMatrix) {
        if (transformNormMatrix.getRowDimension() != 3 || transformNormMatrix.getColumnDimension() != 4) {
            throw new IllegalArgumentException("View transform matrix must be 3 x 4");
        }
        matrix = transformNormMatrix.getMatrix(0, 2, 0, 2);
        translation = transformNormMatrix.getMatrix(0, 2, 3, 3).getRowPackedCopy();

    }

    public Matrix getMatrix() {
        return matrix;
    }

    public double[] getTranslation() {
        return translation;
    }

    public int getParameterLength() {
        return PARAMETER_LENGTH;
    }
}
