/*
 * Estimates and applies a 3x3 planar projective transform using the Jama matrix library.
 * computeHomography turns matched point pairs into a linear system and stores the solution in
 * homographyMatrix, which starts as the identity. applyHomography maps a single point through
 * whatever matrix is current. getH, setH and getMatrixDouble read or replace that same field.
 */
package com.melletra.mobile.android_sdk.core.auth;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import com.melletra.mobile.android_sdk.core.FPoint;

public class Homography {
  /**
   * This field is public and shared by reference: getH hands out this instance, and setH stores
   * the caller's matrix as is.
   */
  public Matrix homographyMatrix;

  public Homography() {
    homographyMatrix = Matrix.identity( 3, 3 );
  }

  public int[] applyHomography( float[] xy ) {
    double[][] xyTransposed = new double[3][1];
    int[] projected = new int[2];
    xyTransposed[0][0] = xy[0];
    xyTransposed[1][0] = xy[1];
    xyTransposed[2][0] = 1;
    Matrix uPts = new Matrix( xyTransposed );
    Matrix xiPtsP = homographyMatrix.times( uPts );
    // Dividing by the third homogeneous coordinate removes the matrix's arbitrary scale; a zero
    // there yields infinite or NaN values.
    xiPtsP = xiPtsP.times( 1.0 / xiPtsP.get( 2, 0 ) );
    // The cast truncates toward zero, so 3.9 becomes 3, -3.9 becomes -3, and NaN becomes 0.
    projected[0] = (int) xiPtsP.get( 0, 0 );
    projected[1] = (int) xiPtsP.get( 1, 0 );
    return projected;
  }

  public void computeHomography( FPoint[] startPoints, FPoint[] endPoints ) {
    // Each correspondence adds two rows that are linear in the nine matrix entries. endPoints must
    // be at least as long as startPoints, and four pairs give eight rows, enough to fix the matrix
    // up to scale.
    double[][] matrixA = new double[2 * startPoints.length][];
    for ( int i = 0; i < startPoints.length; i++ ) {
      double[] x = {
          startPoints[ i ].getX(),
          startPoints[ i ].getY(),
          1,
          0,
          0,
          0,
          -startPoints[ i ].getX() * endPoints[ i ].getX(),
          -startPoints[ i ].getY() * endPoints[ i ].getX(),
          -endPoints[ i ].getX()
      };
      matrixA[ 2 * i ] = x;
      x = new double[]{
          0,
          0,
          0,
          startPoints[ i ].getX(),
          startPoints[ i ].getY(),
          1,
          -startPoints[ i ].getX() * endPoints[ i ].getY(),
          -startPoints[ i ].getY() * endPoints[ i ].getY(),
          -endPoints[ i ].getY()
      };
      matrixA[ 2 * i + 1 ] = x;
    }

    Matrix A = new Matrix( matrixA );
    // The eigenvector of A transposed times A with the smallest eigenvalue minimizes |Ah| over
    // unit vectors h, which gives the least-squares solution.
    EigenvalueDecomposition eigen = ( A.transpose().times( A ) ).eig();
    double[] eigenValues = eigen.getRealEigenvalues();
    double minVal = eigenValues[0];

    int min_i = 0;
    for ( int i = 0; i < eigenValues.length; i++ ) {
      // Because the test is <=, ties go to the last index holding the minimum.
      if ( eigenValues[i] <= minVal ) {
        min_i = i;
        minVal = eigenValues[i];
      }
    }

    Matrix v = eigen.getV();

    for ( int i = 0; i < 3; i++ ) {
      for ( int j = 0; j < 3; j++ ) {
        // The 9-entry eigenvector is read row-major: entry i*3+j fills row i, column j, so entry 5
        // goes to (1, 2).
        this.homographyMatrix.set( i, j, v.get( i * 3 + j, min_i ) );
      }
    }
  }

  public Matrix getH() {
    return homographyMatrix;
  }

  public double[] getMatrixDouble() {
    double[] d = new double[9];
    for ( int i = 0; i < 3; i++ ) {
      for ( int j = 0; j < 3; j++ ) {
        // Flattens in the same row-major order that computeHomography uses to read the
        // eigenvector.
        d[ i * 3 + j ] = homographyMatrix.get( i, j );
      }
    }
    return d;
  }

  public void setH( Matrix homography ) {
    homographyMatrix = homography;
  }
}
