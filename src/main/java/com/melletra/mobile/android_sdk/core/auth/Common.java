/*
 * Shifts the four corners of a quadrilateral along directions taken from its own edges.
 * transformOffset expresses an integer offset in the basis of a direction vector and adds it to a
 * point. Both corner methods do the following. For corners 0 and 1 they use the unit vector from
 * corners[1] back to corners[0]. For corners 2 and 3 they use the edge from corners[1] to
 * corners[2], turned by a right angle. The inner variant steps by three times avgLen with one sign
 * pattern. The outer variant steps by avgLen with every sign flipped. In both, corner 3 moves
 * twice as far.
 */
package com.melletra.mobile.android_sdk.core.auth;

import com.melletra.mobile.android_sdk.core.FPoint;

public class Common {

  // Moves the point by the given offset expressed in the basis rotated by the (translationX, translationY) direction
  public static FPoint transformOffset( FPoint point, int offsetX, int offsetY, float translationX, float translationY ) {
    // offsetY runs along (translationX, translationY) and offsetX along (translationY,
    // -translationX). For example, direction (1, 0) with offsets (2, 3) gives a shift of (3, -2).
    float translatedOffsetX = offsetY * translationX + offsetX * translationY;
    float translatedOffsetY = offsetY * translationY + offsetX * -translationX;
    return new FPoint( translatedOffsetX + point.getX(), translatedOffsetY + point.getY() );
  }

  public static FPoint[] getDiagonalInnerCorners( FPoint[] corners, int avgLen ) {
    int x1y1_x = 1;
    int x1y1_y = -1;
    int x2y2_x = 1;
    int x2y2_y = 1;
    int lastRelIdx = 2;
    int x3y3_x = -1;
    int x3y3_y = 1;
    int x4y4_x = -1;
    int x4y4_y = -1;
    // The step is three times avgLen, so avgLen 4 gives 12 units here and 24 for corner 3 below.
    int offset = avgLen * 3;
    // Only indices 0 to 3 are filled, so corners needs at least four points, and any further slots
    // stay null.
    FPoint[] diagonalCorners = new FPoint[ corners.length ];
    float abX = corners[1].getX() - corners[0].getX();
    float abY = corners[1].getY() - corners[0].getY();
    // If corners[0] and corners[1] coincide, the length is 0 and both components become NaN, which
    // then carries into the first two returned points.
    float abLen = (float) Math.sqrt( abX * abX + abY * abY );
    double normX = -abX / abLen;
    double normY = -abY / abLen;
    diagonalCorners[0] = transformOffset( corners[0], offset * x1y1_x, offset * x1y1_y, (float) normX, (float) normY );
    diagonalCorners[1] = transformOffset( corners[1], offset * x2y2_x, offset * x2y2_y, (float) normX, (float) normY );
    float bcX = corners[ lastRelIdx ].getX() - corners[1].getX();
    float bcY = corners[ lastRelIdx ].getY() - corners[1].getY();
    float bcLen = (float) Math.sqrt( bcX * bcX + bcY * bcY );
    normX = bcX / bcLen;
    normY = -bcY / bcLen;
    // Passing (normY, normX) gives the direction (-bcY, bcX) / bcLen, which is the second edge
    // turned by a right angle.
    diagonalCorners[ lastRelIdx ] = transformOffset( corners[ lastRelIdx ], offset * x3y3_x, offset * x3y3_y, (float) normY, (float) normX );
    diagonalCorners[3] = transformOffset( corners[3], offset * x4y4_x * 2, offset * x4y4_y * 2, (float) normY, (float) normX );
    return diagonalCorners;
  }

  public static FPoint[] getDiagonalOuterCorners( FPoint[] corners, int avgLen ) {
    int x1y1_x = -1;
    int x1y1_y = 1;
    int x2y2_x = -1;
    int x2y2_y = -1;
    int lastRelIdx = 2;
    int x3y3_x = 1;
    int x3y3_y = -1;
    int x4y4_x = 1;
    int x4y4_y = 1;
    FPoint[] diagonalCorners = new FPoint[ corners.length ];
    float abX = corners[1].getX() - corners[0].getX();
    float abY = corners[1].getY() - corners[0].getY();
    float abLen = (float) Math.sqrt( abX * abX + abY * abY );
    double normX = -abX / abLen;
    double normY = -abY / abLen;
    diagonalCorners[0] = transformOffset( corners[0], avgLen * x1y1_x, avgLen * x1y1_y, (float) normX, (float) normY );
    diagonalCorners[1] = transformOffset( corners[1], avgLen * x2y2_x, avgLen * x2y2_y, (float) normX, (float) normY );
    float bcX = corners[ lastRelIdx ].getX() - corners[1].getX();
    float bcY = corners[ lastRelIdx ].getY() - corners[1].getY();
    float bcLen = (float) Math.sqrt( bcX * bcX + bcY * bcY );
    normX = bcX / bcLen;
    normY = -bcY / bcLen;
    diagonalCorners[ lastRelIdx ] = transformOffset( corners[ lastRelIdx ], avgLen * x3y3_x, avgLen * x3y3_y, (float) normY, (float) normX );
    // This is the same construction as the inner method with a step of avgLen, so avgLen 4 moves
    // corners 0 to 2 by 4 on each rotated axis and corner 3 by 8.
    diagonalCorners[3] = transformOffset( corners[3], avgLen * x4y4_x * 2, avgLen * x4y4_y * 2, (float) normY, (float) normX );
    return diagonalCorners;
  }
}
