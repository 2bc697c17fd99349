/*
 * Immutable pair of a sharpness score and a blurry flag; the shown testBlur methods set the flag
 * when the score is below their threshold.
 */
package com.melletra.mobile.android_sdk.core.blur;

public class BlurData {
  public final boolean blurry;
  public final float score;

  public BlurData( float score, boolean blurry ) {
    this.blurry = blurry;
    this.score = score;
  }

  public float getScore() {
    return score;
  }

  public boolean isBlurry() {
    return blurry;
  }
}
