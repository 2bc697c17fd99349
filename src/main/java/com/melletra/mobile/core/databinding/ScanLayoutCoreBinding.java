/*
 * Exposes the eighteen named views of scan_layout_core as typed fields: four corner images, four
 * overlay views, the blur-score progress area, the result image, upload status views, the
 * instruction text and the torch. Static inflate overloads pass this layout id to
 * ViewDataBinding.inflateInternal, and static bind overloads pass it to ViewDataBinding.bind.
 * Either way the object returned comes from the module's DataBinderMapperImpl, which requires the
 * root tag "layout/scan_layout_core_0" and then builds ScanLayoutCoreBindingImpl. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the ones that take it.
 */
package com.melletra.mobile.core.databinding;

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

import com.melletra.mobile.core.R;

public abstract class ScanLayoutCoreBinding extends ViewDataBinding {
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

  /**
   * The four overlay fields are plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View overlayB;

  @NonNull
  public final View overlayL;

  @NonNull
  public final View overlayR;

  @NonNull
  public final View overlayT;

  /**
   * A ConstraintLayout, so child constraints can be changed through this field.
   */
  @NonNull
  public final ConstraintLayout scanningBlurScoreProgressContainer;

  @NonNull
  public final ImageView scanningProgressbarThumb;

  @NonNull
  public final ImageView scanningResultImg;

  @NonNull
  public final ConstraintLayout scanningResultImgAndLoading;

  /**
   * Typed as ProgressBar, the upload progress indicator inside scanningResultUploadingContainer.
   */
  @NonNull
  public final ProgressBar scanningResultUploadingBar;

  @NonNull
  public final LinearLayout scanningResultUploadingContainer;

  @NonNull
  public final TextView scanningResultUploadingText;

  /**
   * Typed as ProgressBar, so SeekBar-specific methods are not reachable through this field.
   */
  @NonNull
  public final ProgressBar scanningSeekbar;

  @NonNull
  public final ImageView torch;

  /**
   * Only stores the views it is given; _localFieldCount goes to ViewDataBinding. Parameters are
   * alphabetical and several neighbours share a type, such as the four ImageView corners and the
   * four View overlays, so passing two in the wrong order still compiles but wires the wrong view.
   */
  public ScanLayoutCoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cornerLeftBottom, ImageView cornerLeftTop, ImageView cornerRightBottom,
      ImageView cornerRightTop, TextView instructionBubbleMsg, View overlayB, View overlayL,
      View overlayR, View overlayT, ConstraintLayout scanningBlurScoreProgressContainer,
      ImageView scanningProgressbarThumb, ImageView scanningResultImg,
      ConstraintLayout scanningResultImgAndLoading, ProgressBar scanningResultUploadingBar,
      LinearLayout scanningResultUploadingContainer, TextView scanningResultUploadingText,
      ProgressBar scanningSeekbar, ImageView torch) {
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
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ScanLayoutCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanLayoutCoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanLayoutCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed through to the binding that is built; null is accepted.
    return ViewDataBinding.<ScanLayoutCoreBinding>inflateInternal(inflater, R.layout.scan_layout_core, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanLayoutCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ScanLayoutCoreBinding>inflateInternal(inflater, R.layout.scan_layout_core, null, false, component);
  }

  /**
   * Throws from the mapper when the view has no tag, and IllegalArgumentException when the tag is
   * not this layout's.
   */
  public static ScanLayoutCoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanLayoutCoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper result is cast straight to this type.
    return (ScanLayoutCoreBinding)bind(component, view, R.layout.scan_layout_core);
  }
}
