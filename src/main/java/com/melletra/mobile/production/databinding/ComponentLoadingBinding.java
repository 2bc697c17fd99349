/*
 * Base binding for the component_loading layout, holding its progress bar. The inflate and bind
 * forms without a component fill in DataBindingUtil.getDefaultComponent and reach
 * ViewDataBinding.inflateInternal or bind with that layout id.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class ComponentLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loading;

  /**
   * Stores the progress bar that a subclass resolved; _localFieldCount is passed straight to the
   * superclass.
   */
  public ComponentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
  }

  /**
   * No parent and no attachment, so the caller adds the root view itself.
   */
  @NonNull
  public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params and the caller attaches the view.
   */
  @NonNull
  public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComponentLoadingBinding>inflateInternal(inflater, R.layout.component_loading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ComponentLoadingBinding>inflateInternal(inflater, R.layout.component_loading, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ComponentLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component goes first to the inherited bind, along with the layout id, and the result is
   * cast to this type.
   */
  @Deprecated
  public static ComponentLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ComponentLoadingBinding)bind(component, view, R.layout.component_loading);
  }
}
