/*
 * Rates how sharp a located code is by sampling grey values along straight segments of a frame.
 * testBlur moves the code's corners with Common.getDiagonalInnerCorners. It then measures the
 * segments from corner 0 to 1 and from 1 to 2 with measureLineSharpness and keeps the lower score.
 * Each measurement takes grey levels near the 10th and 90th percentiles from a histogram of the
 * samples. It masks dark runs by dilating and then eroding a binarized copy, and counts unmasked
 * mid-tone samples; the fewer there are, the higher the score. The two deprecated variants
 * binarize with the ZXing HybridBinarizer instead.
 */
package com.melletra.mobile.android_sdk.core.blur;

import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.core.auth.Common;

public class BlurDetector {

  /**
   * Samples come from Bresenham.findLine between the two truncated endpoints, and each one is used
   * as a histogram index, so every value must lie in 0 to 255.
   */
  public static float measureLineSharpness( byte[] imgData, int frameWidth, FPoint[] cornerEdge ) {
    int x1 = (int) cornerEdge[0].getX();
    int y1 = (int) cornerEdge[0].getY();
    int x2 = (int) cornerEdge[1].getX();
    int y2 = (int) cornerEdge[1].getY();
    int[] bresenhamLine = Bresenham.findLine( imgData, frameWidth, x1, y1, x2, y2 );
    int bresenhamLineSize = bresenhamLine.length;
    final int VALUES_COUNT = 256;
    int[] histogram = new int[ VALUES_COUNT ];
    for ( int item : bresenhamLine ) {
      histogram[ item ]++;
    }
    final float BASE_LOW_THRESH_COEF = 0.1f;
    final float BASE_HIGH_THRESH_COEF = 0.9f;
    int lowThresh = 0;
    int cumSum = 0;
    // lowThresh ends one past the bin where the running count reaches 10%. With 100 samples whose
    // lowest occupied bin is 20 holding 15, it stops at 21. With fewer than 10 samples the target
    // is 0 and it stays at 0.
    int percentLowThresh = (int) ( BASE_LOW_THRESH_COEF * bresenhamLineSize );
    while ( cumSum < percentLowThresh ) {
      cumSum += histogram[ lowThresh ];
      lowThresh++;
    }
    int highThresh = -1;
    cumSum = 0;
    // Starting at -1 and incrementing first leaves highThresh on the bin where the running count
    // reaches 90%, not one past it.
    int percentHighThresh = (int) ( BASE_HIGH_THRESH_COEF * bresenhamLineSize );
    while ( cumSum < percentHighThresh ) {
      highThresh++;
      cumSum += histogram[ highThresh ];
    }
    int[] mask;
    int minContrast = 32;
    int dilateMaskSize = 5;
    int erodeMaskSize = 8;
    int rangeHistogram = highThresh - lowThresh;
    // With fewer than 32 grey levels between the bounds, the line is treated as low contrast and
    // the mask stays all zero, so no sample is excluded.
    if ( rangeHistogram < minContrast ) {
      mask = new int[ bresenhamLineSize ];
    } else {
      int weightThresh = ( highThresh + lowThresh ) / 2;
      int[] binarizedLine = new int[ bresenhamLineSize ];
      for ( int i = 0; i < bresenhamLineSize; ++i ) {
        // Samples at or below the midpoint become 1, so the mask marks dark runs.
        binarizedLine[i] = ( bresenhamLine[i] <= weightThresh ? 1 : 0 );
      }
      // A dark run of length L grows by 5 on each side and then shrinks by 8, ending as L - 6
      // samples. Runs of 6 or fewer vanish unless gaps of at most 10 samples join them to
      // neighbours.
      mask = getMask( binarizedLine, dilateMaskSize, erodeMaskSize );
    }
    // A quarter of the range is trimmed from each end of the band. Low 21 and high 200 give a
    // range of 179, a trim of 44 and a band from 65 to 156.
    int dropPixels = rangeHistogram / 4;
    int clearedLowTresh = lowThresh + dropPixels;
    int clearedHighThresh = highThresh - dropPixels;
    int countPixels = 0;
    for ( int i = 0; i < bresenhamLineSize; i++ ) {
      if ( mask[ i ] == 0 && bresenhamLine[ i ] >= clearedLowTresh && bresenhamLine[ i ] <= clearedHighThresh ) {
        ++countPixels;
      }
    }
    // The score is 100 minus the percentage of samples that are unmasked and inside the band, so
    // 20 of 200 gives 90. An empty sample line gives NaN.
    return 100.0f - ( ( float) countPixels / bresenhamLineSize ) * 100.0f;
  }

  /**
   * Takes a sliding maximum over positions j - dilSize to j + dilSize. dilSize zeros of padding on
   * each side keep every read in range. With dilSize 1, 0,1,0,0 becomes 1,1,1,0.
   */
  public static int[] binarizedDilation( int[] binarizedImageData, int dilSize ) {
    int l = binarizedImageData.length;
    final int BASE_OFFSET = dilSize;
    int[] dilatedImage = new int[ l ];
    int[] augmentedData = new int[ l + 2 * BASE_OFFSET ];
    System.arraycopy( binarizedImageData, 0, augmentedData, BASE_OFFSET, l );
    for ( int j = 0; j < l; j++ ) {
      int maxDown = Integer.MIN_VALUE;
      int maxUp = Integer.MIN_VALUE;
      for ( int i = 0; i < dilSize + 1; i++ ) {
        if ( augmentedData[ j + BASE_OFFSET + i ] > maxUp ) {
          maxUp = augmentedData[ j + BASE_OFFSET + i ];
        }
        if ( augmentedData[ j + BASE_OFFSET - i ] > maxDown ) {
          maxDown = augmentedData[ j + BASE_OFFSET - i ];
        }
      }
      dilatedImage[j] = maxUp > maxDown ? maxUp : maxDown;
    }
    return dilatedImage;
  }

  /**
   * Takes a sliding minimum over the same window. The zero padding forces every position within
   * erSize of either end to 0, so with erSize 1, 1,1,1,1 becomes 0,1,1,0.
   */
  public static int[] binarizedErosion( int[] binarizedImageData, int erSize ) {
    final int BASE_OFFSET = erSize;
    int l = binarizedImageData.length;
    int[] dilatedImage = new int[ l ];
    int[] augmentedData = new int[ l + 2 * ( BASE_OFFSET ) ];
    System.arraycopy( binarizedImageData, 0, augmentedData, BASE_OFFSET, l );
    for ( int j = 0; j < l; j++ ) {
      int minDown = Integer.MAX_VALUE;
      int minUp = Integer.MAX_VALUE;
      for ( int i = 0; i < erSize + 1; i++ ) {
        if ( augmentedData[ j + BASE_OFFSET + i ] < minUp ) {
          minUp = augmentedData[ j + BASE_OFFSET + i ];
        }
        if ( augmentedData[ j + BASE_OFFSET - i ] < minDown ) {
          minDown = augmentedData[ j + BASE_OFFSET - i ];
        }
      }
      dilatedImage[ j ] = minUp < minDown ? minUp : minDown;
    }
    return dilatedImage;
  }

  /**
   * Order matters: dilating first bridges short gaps between dark runs before the larger erosion
   * trims every run.
   */
  public static int[] getMask( int[] binarizedLine, int dilSize, int ersSize ) {
    int[] dilatedLine = binarizedDilation( binarizedLine, dilSize );
    return binarizedErosion( dilatedLine, ersSize );
  }

  /**
   * Deprecated variant that binarizes the samples with the ZXing HybridBinarizer on a one-row
   * image. It then recomputes the thresholds from a histogram in which masked samples are moved to
   * a single bin.
   */
  @Deprecated
  public static float getSharpnessScoreInitial( byte[] data, int frameWidth, FPoint[] diagonal ) {
    int DILATEMASK_SIZE = 5;
    int ERODEMASK_SIZE = 8;
    int x1 = (int) diagonal[0].getX();
    int y1 = (int) diagonal[0].getY();
    int x2 = (int) diagonal[1].getX();
    int y2 = (int) diagonal[1].getY();
    int[] bresline = Bresenham.findLine( data, frameWidth, x1, y1, x2, y2 );
    int N = bresline.length;
    int[ ] binImage = new int[ N ];
    RGBLuminanceSource lightSource = new RGBLuminanceSource( N, 1, bresline );
    HybridBinarizer bin = new HybridBinarizer( lightSource );
    try {
      BitMatrix bitMatrix = bin.getBlackMatrix();
      int curValue;
      for ( int j = 0; j < N; j++ ) {
        curValue = ( bitMatrix.get( j, 0 ) ? 1 : 0 );
        binImage[j] = curValue;
      }
    } catch (NotFoundException err) {
      err.printStackTrace();
    }
    int[] mask = getMask( binImage, DILATEMASK_SIZE, ERODEMASK_SIZE );
    int[] pixelsHist = new int[256];
    int[] imageDataHist = new int[256];
    for ( int i : bresline ) {
      pixelsHist[ i ]++;
    }
    float BASE_LOW_THRESH_COEF = 0.1f;
    float BASE_HIGH_THRESH_COEF = 0.9f;
    int lowThresh = 0;
    int cumSum = 0;
    int percentLowThresh = (int) ( BASE_LOW_THRESH_COEF * N );
    while ( cumSum < percentLowThresh ) {
      cumSum += pixelsHist[ lowThresh ];
      lowThresh++;
    }
    // Masked samples are tallied at lowThresh instead of at their own grey level.
    for ( int j = 0; j < N; j++ ) {
      if ( mask[ j ] == 1 ) {
        imageDataHist[ lowThresh ]++;
      } else {
        imageDataHist[ bresline[ j ] ]++;
      }
    }
    int highThresh = -1;
    cumSum = 0;
    int percentHighThresh = (int) ( BASE_HIGH_THRESH_COEF * N );
    while ( cumSum < percentHighThresh ) {
      highThresh++;
      cumSum += imageDataHist[ highThresh ];
    }
    // lowThresh is recomputed on the adjusted histogram, this time landing on the bin that reaches
    // 10% rather than one past it.
    lowThresh = -1;
    cumSum = 0;
    while ( cumSum < percentLowThresh) {
      lowThresh++;
      cumSum += imageDataHist[ lowThresh ];
    }
    int dropPixels = ( highThresh - lowThresh ) / 4;
    int clearedLowTresh = lowThresh + dropPixels;
    int clearedHighThresh = highThresh - dropPixels;
    int countPixels = 0;
    // Counts are summed from the adjusted histogram rather than sample by sample.
    for ( int i = clearedLowTresh; i <= clearedHighThresh; i++ ) {
      countPixels += imageDataHist[ i ];
    }
    return 100.0f - ( (float) countPixels / (float) N ) * 100.0f;
  }

  /**
   * Deprecated variant with the same ZXing binarization as getSharpnessScoreInitial. Here the
   * thresholds come from the raw histogram, and counting is per sample as in measureLineSharpness,
   * but without its minimum-contrast check.
   */
  @Deprecated
  public static float getSharpnessScore2( byte[] data, int frameWidth, FPoint[] diagonal ) {
    int DILATEMASK_SIZE = 5;
    int ERODEMASK_SIZE = 8;
    int x1 = (int) diagonal[0].getX();
    int y1 = (int) diagonal[0].getY();
    int x2 = (int) diagonal[1].getX();
    int y2 = (int) diagonal[1].getY();
    int[] bresline = Bresenham.findLine( data, frameWidth, x1, y1, x2, y2 );
    int N = bresline.length;
    int[ ] binImage = new int[ N ];
    RGBLuminanceSource lightSource = new RGBLuminanceSource( N, 1, bresline );
    HybridBinarizer bin = new HybridBinarizer( lightSource );
    try {
      BitMatrix bitMatrix = bin.getBlackMatrix();
      int curValue;
      for ( int j = 0; j < N; j++ ) {
        curValue = ( bitMatrix.get( j, 0 ) ? 1 : 0 );
        binImage[j] = curValue;
      }
    } catch (NotFoundException err) {
      err.printStackTrace();
    }
    int[] mask = getMask( binImage, DILATEMASK_SIZE, ERODEMASK_SIZE );
    int[] pixelsHist = new int[256];
    for ( int j = 0; j < N; j++ ) {
      pixelsHist[ bresline[ j ] ]++;
    }
    float BASE_LOW_THRESH_COEF = 0.1f;
    float BASE_HIGH_THRESH_COEF = 0.9f;
    int lowThresh = 0;
    int cumSum = 0;
    int percentLowThresh = (int) ( BASE_LOW_THRESH_COEF * N );
    while ( cumSum < percentLowThresh ) {
      cumSum += pixelsHist[ lowThresh ];
      lowThresh++;
    }
    int highThresh = -1;
    cumSum = 0;
    int percentHighThresh = (int) ( BASE_HIGH_THRESH_COEF * N );
    while ( cumSum < percentHighThresh ) {
      highThresh++;
      cumSum += pixelsHist[ highThresh ];
    }
    int dropPixels = ( highThresh - lowThresh ) / 4;
    int clearedLowTresh = lowThresh + dropPixels;
    int clearedHighThresh = highThresh - dropPixels;
    int countPixels = 0;
    for ( int j = 0; j < N; j++ ) {
      if ( mask[ j ] == 0 && bresline[ j ] >= clearedLowTresh && bresline[ j ] <= clearedHighThresh ) {
        ++countPixels;
      }
    }
    return 100.0f - ( (float) countPixels / (float) N ) * 100.0f;
  }

  public static BlurData testBlur( byte[] imgData, int frameWidth, FPoint[] corners, int avgLen, float threshold ) {
    FPoint[] secondEdge = new FPoint[2];
    FPoint[] firstEdge = new FPoint[2];
    // corners needs at least four points because getDiagonalInnerCorners reads index 3; only the
    // first three moved points are used here.
    FPoint[] innerCorners = Common.getDiagonalInnerCorners( corners, avgLen );
    firstEdge[0] = innerCorners[0];
    firstEdge[1] = innerCorners[1];
    secondEdge[0] = innerCorners[1];
    secondEdge[1] = innerCorners[2];
    // Taking the minimum means one soft edge is enough to report the code as blurry.
    float sharpness = Math.min( measureLineSharpness( imgData, frameWidth, firstEdge ),
                                measureLineSharpness( imgData, frameWidth, secondEdge ) );
    // The test is strictly below, so a score equal to threshold counts as sharp.
    if ( sharpness < threshold ) {
      return new BlurData( sharpness, true );
    }
    return new BlurData( sharpness, false );
  }
}
