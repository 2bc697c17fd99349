/*
 * Declares the typed view fields for the scanning layout and the static entry points that create
 * or attach a binding for R.layout.fragment_scanning. Every inflate and bind overload leads into a
 * version that takes a component and delegates to ViewDataBinding. Because the class is abstract,
 * the object returned is a concrete subclass chosen by the binding library for this layout, and
 * that subclass assigns the fields through the constructor.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.uilib.SteScanningUi;

public abstract class FragmentScanningBinding extends ViewDataBinding {
  /**
   * All eight view fields are final and assigned once, through the constructor below.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final TextView qaLeftStats;

  @NonNull
  public final TextView qaLeftStatsTxt;

  @NonNull
  public final TextView qaRightStats;

  @NonNull
  public final TextView qaRightStatsTxt;

  @NonNull
  public final SteScanningUi scanningUi;

  public FragmentScanningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ImageView imageView5, LoadingLayoutBinding loadingPb,
      TextView qaLeftStats, TextView qaLeftStatsTxt, TextView qaRightStats,
      TextView qaRightStatsTxt, SteScanningUi scanningUi) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.imageView5 = imageView5;
    this.loadingPb = loadingPb;
    this.qaLeftStats = qaLeftStats;
    this.qaLeftStatsTxt = qaLeftStatsTxt;
    this.qaRightStats = qaRightStats;
    this.qaRightStatsTxt = qaRightStatsTxt;
    this.scanningUi = scanningUi;
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component set through DataBindingUtil, which is null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so attaching needs a non-null root. The
    // layout ID tells the library which binding to build.
    return ViewDataBinding.<FragmentScanningBinding>inflateInternal(inflater, R.layout.fragment_scanning, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the root gets no parent layout params.
    return ViewDataBinding.<FragmentScanningBinding>inflateInternal(inflater, R.layout.fragment_scanning, null, false, component);
  }

  public static FragmentScanningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanningBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated instead of inflating one. The layout ID selects the
    // binding, and the cast narrows the base result to this type.
    return (FragmentScanningBinding)bind(component, view, R.layout.fragment_scanning);
  }
}
