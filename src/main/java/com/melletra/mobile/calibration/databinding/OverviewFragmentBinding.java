/*
 * Declares typed fields for the overview layout: a RecyclerView grid, a next button, a text view
 * and the binding of an included loading layout. The concrete subclass locates these views and
 * passes them to the constructor, which stores each once. Every inflate overload ends in
 * ViewDataBinding.inflateInternal for R.layout.overview_fragment. Every bind overload ends in the
 * base bind for the same layout. When the caller gives no component,
 * DataBindingUtil.getDefaultComponent() is filled in.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.calibration.R;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;

public abstract class OverviewFragmentBinding extends ViewDataBinding {
  /**
   * Only the view reference is kept; adapter and layout manager are not set anywhere here.
   */
  @NonNull
  public final RecyclerView codeGrid;

  /**
   * A nested binding rather than a view, built by the subclass from the root of the include.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView useOpticsText;

  /**
   * Parameter order follows the fields, not the slot order the subclass reads, so both must change
   * together.
   */
  public OverviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView codeGrid, LoadingLayoutBinding loading, Button nextButton,
      TextView useOpticsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeGrid = codeGrid;
    this.loading = loading;
    this.nextButton = nextButton;
    this.useOpticsText = useOpticsText;
  }

  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the tree is attached to root before it is bound.
    return ViewDataBinding.<OverviewFragmentBinding>inflateInternal(inflater, R.layout.overview_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OverviewFragmentBinding>inflateInternal(inflater, R.layout.overview_fragment, null, false, component);
  }

  public static OverviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OverviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from R.layout.overview_fragment, the layout id that the base
    // bind is keyed on.
    return (OverviewFragmentBinding)bind(component, view, R.layout.overview_fragment);
  }
}
