/*
 * Gives typed access to the scanning_fragment layout: a FrameLayout, an SteScanningUi view, and an
 * included loading layout. The loading layout is exposed as its own LoadingLayoutBinding rather
 * than as a raw view. Every static overload resolves to the library's bind or inflateInternal with
 * R.layout.scanning_fragment, and the constructor only stores what the concrete subclass passes
 * in.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.R;
import com.melletra.mobile.calibration.uilib.SteScanningUi;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;

public abstract class ScanningFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final SteScanningUi scanningUi;

  /**
   * Parameters follow alphabetical field order. loading arrives already wrapped by the subclass,
   * so callers reach the included layout's views through it.
   */
  public ScanningFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, LoadingLayoutBinding loading, SteScanningUi scanningUi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.loading = loading;
    this.scanningUi = scanningUi;
  }

  /**
   * Uses the default component held by DataBindingUtil, which is null unless one has been set, and
   * hands off to the deprecated overload.
   */
  public static ScanningFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanningFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScanningFragmentBinding)bind(component, view, R.layout.scanning_fragment);
  }

  /**
   * A non-null root with attachToRoot false only lends layout parameters; with true, the inflated
   * tree is added to root.
   */
  @NonNull
  public static ScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanningFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation goes through this overload or the last one, which differs only in passing no
   * parent and false.
   */
  @Deprecated
  @NonNull
  public static ScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScanningFragmentBinding)inflateInternal(inflater, R.layout.scanning_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ScanningFragmentBinding)inflateInternal(inflater, R.layout.scanning_fragment, null, false, component);
  }
}
