/*
 * Typed holder for substrate_list_fragment, giving the fragment its progress bar, RecyclerView and
 * header TextView as final fields. Both inflate chains and the bind chain forward to the variant
 * that takes a binding component, supplying DataBindingUtil's default one when none is given. Only
 * those variants call into ViewDataBinding with R.layout.substrate_list_fragment.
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
 * Data-binding base for substrate_list_fragment: the substrate list, its header text and a spinner.
 */
public abstract class SubstrateListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar loading;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView substrateList;

  @NonNull
  public final android.widget.TextView topText;

  /**
   * The fields are final, so a binding keeps the views it was built with for its whole lifetime.
   */
  public SubstrateListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar loading,
      androidx.recyclerview.widget.RecyclerView substrateList,
      android.widget.TextView topText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.substrateList = substrateList;
    this.topText = topText;
  }

  @NonNull
  public static SubstrateListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubstrateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated hierarchy to root; false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubstrateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubstrateListFragmentBinding>inflateInternal(inflater, R.layout.substrate_list_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SubstrateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root view itself.
    return ViewDataBinding.<SubstrateListFragmentBinding>inflateInternal(inflater, R.layout.substrate_list_fragment, null, false, component);
  }

  public static SubstrateListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubstrateListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever ViewDataBinding.bind returns for this layout id; any other binding type fails
    // here with ClassCastException.
    return (SubstrateListFragmentBinding)bind(component, view, R.layout.substrate_list_fragment);
  }
}
