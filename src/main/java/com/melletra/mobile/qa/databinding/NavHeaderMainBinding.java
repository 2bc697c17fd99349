/*
 * Abstract holder for the nav_header_main layout, exposing two text views, company and email.
 * Inflation overloads end in ViewDataBinding.inflateInternal with R.layout.nav_header_main, and
 * bind overloads end in ViewDataBinding.bind. The shorter ones pass
 * DataBindingUtil.getDefaultComponent(). The subclass supplies both views to the protected
 * constructor in the order company, then email.
 */
package com.melletra.mobile.qa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa.R;

/**
 * Holds the views of nav_header_main; the concrete class is NavHeaderMainBindingImpl.
 */
public abstract class NavHeaderMainBinding extends ViewDataBinding {
  /**
   * Found by id in the header tree, and final, so it keeps referring to the same TextView.
   */
  @NonNull
  public final TextView company;

  @NonNull
  public final TextView email;

  /**
   * Argument order matters, because NavHeaderMainBindingImpl passes slot 1 as company and slot 2
   * as email.
   */
  protected NavHeaderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView company,
      TextView email) {
    super(_bindingComponent, _root, _localFieldCount);
    this.company = company;
    this.email = email;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and then no layout params are taken from a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, root, attachToRoot, component);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, null, false, component);
  }

  public static NavHeaderMainBinding bind(@NonNull View view) {
    // Returns the binding for a view inflated from nav_header_main.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavHeaderMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from nav_header_main.
    return (NavHeaderMainBinding)bind(component, view, R.layout.nav_header_main);
  }
}
