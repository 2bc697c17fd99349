/*
 * Abstract holder for the app_bar_guest_main layout, whose single exposed view is its toolbar. The
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.app_bar_guest_main, and
 * the bind overloads end in ViewDataBinding.bind. The shorter forms fill in
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the located toolbar through the
 * protected constructor.
 */
package com.melletra.mobile.qa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa.R;

/**
 * Holds the views of app_bar_guest_main; the concrete class is AppBarGuestMainBindingImpl.
 */
public abstract class AppBarGuestMainBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view tree and never reassigned.
   */
  @NonNull
  public final Toolbar toolbar;

  protected AppBarGuestMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and with attachToRoot false it only lends layout params while the caller
    // attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppBarGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppBarGuestMainBinding>inflateInternal(inflater, R.layout.app_bar_guest_main, root, attachToRoot, component);
  }

  @NonNull
  public static AppBarGuestMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppBarGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<AppBarGuestMainBinding>inflateInternal(inflater, R.layout.app_bar_guest_main, null, false, component);
  }

  public static AppBarGuestMainBinding bind(@NonNull View view) {
    // Wraps a view already inflated from app_bar_guest_main in this binding type, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppBarGuestMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from app_bar_guest_main.
    return (AppBarGuestMainBinding)bind(component, view, R.layout.app_bar_guest_main);
  }
}
