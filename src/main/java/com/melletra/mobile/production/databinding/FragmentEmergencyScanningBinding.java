/*
 * Holds the views of the fragment_emergency_scanning layout: a frame layout, the loading include's
 * binding, two pairs of stats text views and the scanning UI view. The inflate overloads without a
 * component use DataBindingUtil's default component and defer to the deprecated overloads, which
 * call inflateInternal with this layout. The bind overloads wrap a tree of that layout that has
 * already been inflated. The concrete subclass passes each view from the slot it found by id; the
 * stats pairs are not in slot order.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.uilib.SteScanningUi;

public abstract class FragmentEmergencyScanningBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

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

  /**
   * Parameters must come in this order; the subclass passes slots 2, 1, 4, 5, 7, 6, 3 to match it.
   */
  public FragmentEmergencyScanningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, LoadingLayoutBinding loadingPb,
      TextView qaLeftStats, TextView qaLeftStatsTxt, TextView qaRightStats,
      TextView qaRightStatsTxt, SteScanningUi scanningUi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    // This is an included layout's binding, and the subclass passes null when the include is
    // missing.
    this.loadingPb = loadingPb;
    this.qaLeftStats = qaLeftStats;
    this.qaLeftStatsTxt = qaLeftStatsTxt;
    this.qaRightStats = qaRightStats;
    // Set from slot 6 because qa_right_stats_txt is mapped before qa_right_stats.
    this.qaRightStatsTxt = qaRightStatsTxt;
    // SteScanningUi is a custom view type taken straight from its slot.
    this.scanningUi = scanningUi;
  }

  @NonNull
  public static FragmentEmergencyScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmergencyScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks both the resource and the binding type returned.
    return inflateInternal(inflater, R.layout.fragment_emergency_scanning, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is not attached to any view.
    return inflateInternal(inflater, R.layout.fragment_emergency_scanning, null, false, component);
  }

  public static FragmentEmergencyScanningBinding bind(@NonNull View view) {
    // The default component may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmergencyScanningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding type is chosen from the layout id, which the cast relies on.
    return (FragmentEmergencyScanningBinding) bind(component, view, R.layout.fragment_emergency_scanning);
  }
}
