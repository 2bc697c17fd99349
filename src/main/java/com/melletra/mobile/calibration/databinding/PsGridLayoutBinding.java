/*
 * Binds R.layout.ps_grid_layout, whose only named view is gridText. The concrete subclass finds
 * that view and passes it to the constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal for this layout, and every bind overload ends in the base bind
 * for it. When no component is given, the default component is used.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.R;

public abstract class PsGridLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView gridText;

  /**
   * _localFieldCount is passed to the base as the number of observed fields; the subclass passes
   * 0.
   */
  public PsGridLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gridText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridText = gridText;
  }

  @NonNull
  public static PsGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PsGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PsGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the tree is added to root before it is bound.
    return ViewDataBinding.<PsGridLayoutBinding>inflateInternal(inflater, R.layout.ps_grid_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PsGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PsGridLayoutBinding>inflateInternal(inflater, R.layout.ps_grid_layout, null, false, component);
  }

  public static PsGridLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PsGridLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from R.layout.ps_grid_layout, because the base bind is keyed on
    // that id.
    return (PsGridLayoutBinding)bind(component, view, R.layout.ps_grid_layout);
  }
}
