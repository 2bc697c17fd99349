/*
 * Abstract binding for the scan_layout_prod layout. It exposes eighteen of the layout's views as
 * final fields: four corner images, four overlay views, a torch image, an instruction text,
 * progress views and the result image and uploading views. Every inflate and bind overload
 * forwards, with the default component where none is given, to inflateInternal or
 * ViewDataBinding.bind with R.layout.scan_layout_prod, and casts the result to this type. The
 * subclass's constructor supplies the views.
 */
package com.melletra.mobile.production.databinding;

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

import com.melletra.mobile.production.R;

public abstract class ScanLayoutProdBinding extends ViewDataBinding {
  /**
   * Each view field is final and is assigned exactly once, in the constructor, from the argument
   * in the same position.
   */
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
   * The four overlay fields are plain Views, declared in T, B, R, L order.
   */
  @NonNull
  public final View overlayT;

  @NonNull
  public final View overlayB;

  @NonNull
  public final View overlayR;

  @NonNull
  public final View overlayL;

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

  /**
   * Despite its name, this field is typed as a ProgressBar, not a SeekBar.
   */
  @NonNull
  public final ProgressBar scanningSeekbar;

  @NonNull
  public final ImageView torch;

  /**
   * The parameters follow alphabetical order, not field order: the overlays come as B, L, R, T. A
   * caller must pass each view in exactly this position, or the fields end up holding the wrong
   * views.
   */
  public ScanLayoutProdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cornerLeftBottom, ImageView cornerLeftTop, ImageView cornerRightBottom,
      ImageView cornerRightTop, TextView instructionBubbleMsg, View overlayB, View overlayL,
      View overlayR, View overlayT, ConstraintLayout scanningBlurScoreProgressContainer,
      ImageView scanningProgressbarThumb, ImageView scanningResultImg,
      ConstraintLayout scanningResultImgAndLoading, ProgressBar scanningResultUploadingBar,
      LinearLayout scanningResultUploadingContainer, TextView scanningResultUploadingText,
      ProgressBar scanningSeekbar, ImageView torch) {
    // The local field count sizes the parent's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerLeftBottom = cornerLeftBottom;
    this.cornerLeftTop = cornerLeftTop;
    this.cornerRightBottom = cornerRightBottom;
    this.cornerRightTop = cornerRightTop;
    this.instructionBubbleMsg = instructionBubbleMsg;
    this.overlayT = overlayT;
    this.overlayB = overlayB;
    this.overlayR = overlayR;
    this.overlayL = overlayL;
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

  @NonNull
  public static ScanLayoutProdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the root is returned detached and gets no layout
    // params from a container.
    return (ScanLayoutProdBinding)inflateInternal(inflater, R.layout.scan_layout_prod, null, false, bindingComponent);
  }

  @NonNull
  public static ScanLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated root is added to the given parent as part of
    // inflation.
    return (ScanLayoutProdBinding)inflateInternal(inflater, R.layout.scan_layout_prod, root, attachToRoot, bindingComponent);
  }

  public static ScanLayoutProdBinding bind(@NonNull View view) {
    // Uses the process-wide default component for an already inflated view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanLayoutProdBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The result of the layout-id lookup is cast to this type.
    return (ScanLayoutProdBinding)bind(bindingComponent, view, R.layout.scan_layout_prod);
  }
}
