/*
 * Typed view holder for the substrate_item row, exposing its two text views as final fields. The
 * inflate overloads and the bind overloads each end in ViewDataBinding with
 * R.layout.substrate_item. Overloads without a component pass DataBindingUtil's default component
 * on, so every path reaches one of the two inflate calls or the one bind call that take a
 * component.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.R;

/**
 * Data-binding base for row of substrate_item: the substrate name and its calibration state.
 */
public abstract class SubstrateItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView calibrateState;

  @NonNull
  public final android.widget.TextView name;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed local fields; the Impl
   * passes 0.
   */
  public SubstrateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView calibrateState,
      android.widget.TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calibrateState = calibrateState;
    this.name = name;
  }

  @NonNull
  public static SubstrateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubstrateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubstrateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubstrateItemBinding>inflateInternal(inflater, R.layout.substrate_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SubstrateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<SubstrateItemBinding>inflateInternal(inflater, R.layout.substrate_item, null, false, component);
  }

  public static SubstrateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubstrateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for R.layout.substrate_item being a
    // SubstrateItemBinding; any other type fails here with ClassCastException.
    return (SubstrateItemBinding)bind(component, view, R.layout.substrate_item);
  }
}
