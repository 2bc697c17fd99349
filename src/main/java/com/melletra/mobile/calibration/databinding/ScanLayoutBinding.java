/*
 * Exposes typed references to the views of the scan_layout layout, so callers reach them without
 * looking views up. Every static bind and inflate overload ends in one of two library calls, bind
 * or inflateInternal, each given R.layout.scan_layout and a binding component. The layout id
 * decides which concrete binding the library builds, which is why the casts on the results hold.
 * That subclass finds the views and passes them to the constructor here, which only stores them,
 * so the fields and the constructor's parameter order must stay in step with it.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.melletra.mobile.calibration.R;

public abstract class ScanLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cornerLeftBottom;

  @NonNull
  public final ImageView cornerLeftTop;

  @NonNull
  public final ImageView cornerRightBottom;

  @NonNull
  public final ImageView cornerRightTop;

  @NonNull
  public final TextView instructionBubbleMsg;

  @NonNull
  public final View overlayB;

  @NonNull
  public final View overlayL;

  @NonNull
  public final View overlayR;

  @NonNull
  public final View overlayT;

  @NonNull
  public final ConstraintLayout scanningBlurScoreProgressContainer;

  @NonNull
  public final ImageView scanningProgressbarThumb;

  @NonNull
  public final ImageView scanningResultImg;

  @NonNull
  public final ConstraintLayout scanningResultImgAndLoading;

  @NonNull
  public final ProgressBar scanningResultUploadingBar;

  @NonNull
  public final LinearLayout scanningResultUploadingContainer;

  @NonNull
  public final TextView scanningResultUploadingText;

  @NonNull
  public final ProgressBar scanningSeekbar;

  @NonNull
  public final MaterialButton torch;

  /**
   * Views arrive in alphabetical order of field name, not in layout order. Swapping two arguments
   * of the same type, such as two of the four corner ImageViews, would still compile but would put
   * the wrong view in a field. _localFieldCount goes straight to the library, which sizes its
   * table of observed fields from it.
   */
  public ScanLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cornerLeftBottom, ImageView cornerLeftTop, ImageView cornerRightBottom,
      ImageView cornerRightTop, TextView instructionBubbleMsg, View overlayB, View overlayL,
      View overlayR, View overlayT, ConstraintLayout scanningBlurScoreProgressContainer,
      ImageView scanningProgressbarThumb, ImageView scanningResultImg,
      ConstraintLayout scanningResultImgAndLoading, ProgressBar scanningResultUploadingBar,
      LinearLayout scanningResultUploadingContainer, TextView scanningResultUploadingText,
      ProgressBar scanningSeekbar, MaterialButton torch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerLeftBottom = cornerLeftBottom;
    this.cornerLeftTop = cornerLeftTop;
    this.cornerRightBottom = cornerRightBottom;
    this.cornerRightTop = cornerRightTop;
    this.instructionBubbleMsg = instructionBubbleMsg;
    this.overlayB = overlayB;
    this.overlayL = overlayL;
    this.overlayR = overlayR;
    this.overlayT = overlayT;
    this.scanningBlurScoreProgressContainer = scanningBlurScoreProgressContainer;
    this.scanningProgressbarThumb = scanningProgressbarThumb;
    this.scanningResultImg = scanningResultImg;
    this.scanningResultImgAndLoading = scanningResultImgAndLoading;
    this.scanningResultUploadingBar = scanningResultUploadingBar;
    this.scanningResultUploadingContainer = scanningResultUploadingContainer;
    this.scanningResultUploadingText = scanningResultUploadingText;
    this.scanningSeekbar = scanningSeekbar;
    this.torch = torch;
  }

  /**
   * Uses the default component held by DataBindingUtil, which is null unless one has been set, and
   * hands off to the deprecated overload.
   */
  public static ScanLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that is already inflated by asking the library for the binding that belongs to
   * scan_layout at that view.
   */
  @Deprecated
  public static ScanLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScanLayoutBinding)bind(component, view, R.layout.scan_layout);
  }

  /**
   * When root is non-null and attachToRoot is false, root only supplies layout parameters; when
   * attachToRoot is true, the inflated tree is also added to root.
   */
  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as passing no parent and attachToRoot false, so the returned root is attached to nothing.
   */
  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the last one are the only places that inflate; inflateInternal builds the
   * binding for the root it inflates.
   */
  @Deprecated
  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScanLayoutBinding)inflateInternal(inflater, R.layout.scan_layout, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the inflated views are not added to any container.
   */
  @Deprecated
  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ScanLayoutBinding)inflateInternal(inflater, R.layout.scan_layout, null, false, component);
  }
}
