/*
 * Rates sharpness over two-dimensional pixel areas from grey-level histograms. testBlur crops a
 * square around each candidate point, clips it to the frame and copies every crop row by row into
 * one buffer. It scores that buffer once with getSharpnessScore before comparing the result with
 * the threshold. getSharpnessScore counts mid-tone pixels between trimmed percentile bounds and
 * shrinks its denominator by any excess of bright pixels. getSharpnessScoreWithBinarization
 * instead masks dark areas through two DistanceFunction.distanceMap passes and counts the unmasked
 * mid-tones.
 */
package com.melletra.mobile.android_sdk.core.blur;

import java.util.ArrayList;

public class BlurDetector2D {

  public static float getSharpnessScore( byte[] imgData ) {
    int[] histogramImage = new int[256];
    for ( byte pixel : imgData ) {
      // The & 0xFF turns the signed byte into a value from 0 to 255, so -1 becomes 255.
      histogramImage[ ( 0xFF & pixel ) ]++;
    }
    final float BASE_LOW_THRESH_COEF = 0.10f;
    final float BASE_HIGH_THRESH_COEF = 0.10f;
    int lowThresh = 0;
    int cumSum = 0;
    // As in BlurDetector, lowThresh ends one past the bin where the running count reaches 10% of
    // the pixels.
    while ( cumSum < (int) ( imgData.length * BASE_LOW_THRESH_COEF ) ) {
      cumSum += histogramImage[ lowThresh ];
      lowThresh++;
    }
    int highThresh = 255;
    cumSum = 0;
    // The high bound scans down from 255 for the top 10%. The loop leaves highThresh one below the
    // last bin it added, and the increment puts it back on that bin.
    while ( cumSum < (int) ( imgData.length * BASE_HIGH_THRESH_COEF ) ) {
      cumSum += histogramImage[ highThresh ];
      highThresh--;
    }
    highThresh++;
    int dropPixels = ( highThresh - lowThresh ) / 4;
    int clearedLowTresh = lowThresh + dropPixels;
    int clearedHighThresh = highThresh - dropPixels;
    int countPixels = 0;
    int countDarkPixels = 0;
    int countDamnedPixel = 0;
    final int SHIFT_COEF = 3;
    for ( int i = 0; i <= clearedLowTresh; i++ ) {
      countDarkPixels += histogramImage[ i ];
    }
    for ( int i = clearedHighThresh; i < 256; i++ ) {
      countDamnedPixel += histogramImage[ i ];
    }
    // Bright pixels beyond three times the dark count are counted as excess, floored at 0: 50 dark
    // and 200 bright give 200 - 150 = 50.
    countDamnedPixel = countDamnedPixel - countDarkPixels * SHIFT_COEF;
    if ( countDamnedPixel < 0 ) {
      countDamnedPixel = 0;
    }
    for ( int i = clearedLowTresh; i <= clearedHighThresh; i++ ) {
      countPixels += histogramImage[ i ];
    }

    // Excess bright pixels are removed from the denominator and 10 is added, so the score can
    // exceed 100. For example, 1000 pixels with 100 mid-tones and an excess of 50 give 110 - 100 *
    // 100 / 950, about 99.5.
    return  100.0f - ( (float) countPixels / ( imgData.length - countDamnedPixel ) ) * 100.0f +
            10.0f;
  }

  /**
   * data is treated as a flat pixel array, and dilate_size is passed unchanged to both distanceMap
   * calls.
   */
  public static float getSharpnessScoreWithBinarization( byte[] data, int dilate_size ) {
    int MIN_CONTRAST_THRESH = 32;
    int[] value_hist = new int[256];
    for ( byte elem : data ) {
      value_hist[ ( 0xFF & elem ) ]++;
    }
    final float BASE_LOW_THRESH_COEF = 0.1f;
    final float BASE_HIGH_THRESH_COEF = 0.1f;
    int lowThreshIdx = 0;
    int cumSum = 0;
    while ( cumSum < (int) ( data.length * BASE_LOW_THRESH_COEF ) ) {
      cumSum += value_hist[ lowThreshIdx ];
      lowThreshIdx++;
    }
    int highThreshIdx = 255;
    cumSum = 0;
    while ( cumSum < (int) ( data.length * BASE_HIGH_THRESH_COEF) ) {
      cumSum += value_hist[ highThreshIdx ];
      highThreshIdx--;
    }
    highThreshIdx++;
    int[] mask;
    int rangeHistogram = highThreshIdx - lowThreshIdx;
    // With fewer than 32 grey levels between the bounds, the mask stays all zero and every pixel
    // can be counted.
    if ( rangeHistogram < MIN_CONTRAST_THRESH ) {
      mask = new int[data.length];
    } else {
      int weightThreshold = ( highThreshIdx + lowThreshIdx ) / 2;
      float[] binarizedData = new float[data.length];
      for ( int i = 0; i < data.length; ++i ) {
        binarizedData[i] = ( 0xFF & data[i] ) <= weightThreshold ? 1 : 0;
      }
      boolean euclidean = true;
      float[] fullDistanceMap = DistanceFunction.distanceMap(binarizedData, dilate_size, euclidean);
      for ( int i = 0; i < data.length; i++) {
        // Pixels whose first distance value is at most 5 become 1; the second, non-Euclidean pass
        // then marks the mask wherever its value is at most 8.
        binarizedData[i] = fullDistanceMap[i] <= 5.0f ? 1 : 0;
      }
      fullDistanceMap = DistanceFunction.distanceMap( binarizedData, dilate_size, false );
      mask = new int[ data.length ];
      for ( int y = 0; y < data.length; y++) {
        mask[y] = ( fullDistanceMap[y] <= 8.0f ? 1 : 0 );
      }
    }
    int dropPixels = rangeHistogram / 4;
    int clearedLowTresh = lowThreshIdx + dropPixels;
    int clearedHighThresh = highThreshIdx - dropPixels;
    int countPixels = 0;
    for ( int i = 0; i < data.length; i++) {
      if ( mask[i] == 0 && ( 0xFF & data[i] ) >= clearedLowTresh && ( 0xFF & data[i] ) <= clearedHighThresh ) {
        ++countPixels;
      }
    }
    // The score is 100 minus the percentage of unmasked pixels inside the trimmed band, with no
    // added 10 as in getSharpnessScore.
    return 100.0f - (float) countPixels / (float) data.length * 100.0f;
  }

  public static BlurData testBlur( byte[] fullFrame,
                                   int frameWidth,
                                   ArrayList<SecureGraphicProcessor.Candidate> possibleCodes,
                                   int maskRadius,
                                   float threshold ) {
    float codeSharpness = 0.0f;
    // Integer division drops any partial last row.
    int imageHeight = fullFrame.length / frameWidth;
    int[][] possibleCodesCoords = new int[possibleCodes.size()][4];
    int totalLen = 0;
    for ( int i = 0; i < possibleCodes.size(); i++ ) {
      // The crop is a square of side 2 * maskRadius whose corner sits maskRadius above and to the
      // left of the candidate point.
      int x = possibleCodes.get(i).getPoint().x - maskRadius;
      int y = possibleCodes.get(i).getPoint().y - maskRadius;
      int w = maskRadius * 2;
      int h = maskRadius * 2;
      if ( x >= frameWidth || y >= imageHeight ) {
        // A candidate outside the frame gets a null entry, which the copy loop below skips.
        possibleCodesCoords[i] = null;
        continue;
      }
      // Left and top overhang is cut from the size, so x = -10 with w = 40 becomes x = 0, w = 30.
      if ( x < 0 ) {
        w += x;
        x = 0;
      }
      // The right and bottom edges stop one short of the frame: frameWidth 640, x = 600 and w = 60
      // give w = 39, covering columns 600 to 638.
      if ( x + w >= frameWidth ) {
        w = frameWidth - 1 - x;
      }
      if ( y < 0 ) {
        h += y;
        y = 0;
      }
      if ( y + h >= imageHeight ) {
        h = imageHeight - 1 - y;
      }
      possibleCodesCoords[i] = new int[]{ x, y, w, h };
      totalLen += w * h;
    }
    // Crops are packed back to back, each row of w bytes after the previous one, so totalLen is
    // the sum of the clipped areas.
    byte[] imageData = new byte[totalLen];
    int shift = 0;
    for ( int[] codesCoord : possibleCodesCoords ) {
      if ( codesCoord == null ) continue;
      for ( int j = 0; j < codesCoord[3]; ++j ) {
        System.arraycopy(
            fullFrame,
            ( codesCoord[1] + j ) * frameWidth + codesCoord[0],
            imageData,
            shift,
            codesCoord[2]
        );
        shift += codesCoord[2];
      }
    }
    // One score covers the pooled pixels of every crop rather than each candidate separately.
    codeSharpness += getSharpnessScore( imageData );
    // The test is strictly below the threshold, so a score equal to it is not blurry.
    if ( codeSharpness < threshold ) {
      return new BlurData( codeSharpness, true );
    } else {
      return new BlurData( codeSharpness, false );
    }
  }
}
