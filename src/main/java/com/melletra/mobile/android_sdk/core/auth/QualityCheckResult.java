/*
 * Mutable record of one quality check: a CodeState plus size proportion, blur and glare scores,
 * held in public fields with matching getters and setters.
 */
package com.melletra.mobile.android_sdk.core.auth;

import com.melletra.mobile.android_sdk.def.CodeState;

public class QualityCheckResult {
  public CodeState codeState;
  public float sizeProportion;
  public float blurScore;
  public float glareScore;

  /**
   * The fourth argument, named brightness, is stored as glareScore.
   */
  public QualityCheckResult( CodeState state, float size, float blur, float brightness ) {
    this.codeState = state;
    this.sizeProportion = size;
    this.blurScore = blur;
    this.glareScore = brightness;
  }

  /**
   * Leaves codeState null and all three scores at 0.
   */
  public QualityCheckResult() {

  }

  /**
   * The three scores stay at 0 when only a state is given.
   */
  public QualityCheckResult( CodeState state ) {
    this.codeState = state;
  }

  public float getBlurScore() {
    return blurScore;
  }

  public CodeState getCodeState() {
    return codeState;
  }

  public float getGlareScore() {
    return glareScore;
  }

  public float getSizeProportion() {
    return sizeProportion;
  }

  public void setBlurScore( float blurScore ) {
    this.blurScore = blurScore;
  }

  public void setCodeState( CodeState codeState ) {
    this.codeState = codeState;
  }

  public void setGlareScore( float glareScore ) {
    this.glareScore = glareScore;
  }

  public void setSizeProportion( float sizeProportion ) {
    this.sizeProportion = sizeProportion;
  }
}
