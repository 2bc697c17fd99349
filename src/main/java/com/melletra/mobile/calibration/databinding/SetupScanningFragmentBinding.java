/*
 * Gives typed access to the setup_scanning_fragment layout: a FrameLayout, an SteScanningUi view,
 * and an included loading layout. The loading layout is exposed as a LoadingLayoutBinding named
 * loadingPb. All static bind and inflate overloads resolve to the library's bind or
 * inflateInternal with R.layout.setup_scanning_fragment, and the constructor only stores the views
 * handed to it.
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

public abstract class SetupScanningFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final SteScanningUi scanningUi;

  /**
   * Arguments follow alphabetical field order. loadingPb arrives already bound, so its inner views
   * are reached through it.
   */
  public SetupScanningFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, LoadingLayoutBinding loadingPb, SteScanningUi scanningUi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.loadingPb = loadingPb;
    this.scanningUi = scanningUi;
  }

  /**
   * Uses the default component held by DataBindingUtil, which is null unless one has been set, and
   * hands off to the deprecated overload.
   */
  public static SetupScanningFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetupScanningFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SetupScanningFragmentBinding)bind(component, view, R.layout.setup_scanning_fragment);
  }

  /**
   * A non-null root with attachToRoot false only lends layout parameters; with true, the tree is
   * added to root.
   */
  @NonNull
  public static SetupScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SetupScanningFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation goes through this overload or the last one, which passes no parent and false.
   */
  @Deprecated
  @NonNull
  public static SetupScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SetupScanningFragmentBinding)inflateInternal(inflater, R.layout.setup_scanning_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SetupScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SetupScanningFragmentBinding)inflateInternal(inflater, R.layout.setup_scanning_fragment, null, false, component);
  }
}
