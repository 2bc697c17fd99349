/*
 * Holds typed references to the ten named views of dialog_print_failure and gives static ways to
 * obtain an instance, by inflating the layout or by binding an existing root. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and both bind overloads
 * end in ViewDataBinding.bind with the same id. In both cases the concrete object comes from the
 * module's DataBinderMapperImpl, which checks the root tag before building
 * DialogPrintFailureBindingImpl. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take it.
 */
package com.melletra.mobile.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.R;

public abstract class DialogPrintFailureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final FrameLayout imageGlowContainer;

  @NonNull
  public final TextView leftActionBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView qualityIndexTv;

  @NonNull
  public final TextView rightActionBtn;

  @NonNull
  public final ImageView scanImage;

  @NonNull
  public final TextView surfaceCoverageTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Only stores the views it is given; _localFieldCount goes to ViewDataBinding. Parameters are in
   * alphabetical order, and seven of them are TextView or ImageView neighbours, so a caller that
   * swaps two still compiles but wires the wrong view.
   */
  public DialogPrintFailureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerContainer, ImageView headerIcon, FrameLayout imageGlowContainer,
      TextView leftActionBtn, TextView messageTv, TextView qualityIndexTv, TextView rightActionBtn,
      ImageView scanImage, TextView surfaceCoverageTv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerContainer = headerContainer;
    this.headerIcon = headerIcon;
    this.imageGlowContainer = imageGlowContainer;
    this.leftActionBtn = leftActionBtn;
    this.messageTv = messageTv;
    this.qualityIndexTv = qualityIndexTv;
    this.rightActionBtn = rightActionBtn;
    this.scanImage = scanImage;
    this.surfaceCoverageTv = surfaceCoverageTv;
    this.titleTv = titleTv;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static DialogPrintFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPrintFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPrintFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPrintFailureBinding>inflateInternal(inflater, R.layout.dialog_print_failure, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogPrintFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<DialogPrintFailureBinding>inflateInternal(inflater, R.layout.dialog_print_failure, null, false, component);
  }

  public static DialogPrintFailureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrintFailureBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if the view's tag is missing or is not "layout/dialog_print_failure_0".
    return (DialogPrintFailureBinding)bind(component, view, R.layout.dialog_print_failure);
  }
}
