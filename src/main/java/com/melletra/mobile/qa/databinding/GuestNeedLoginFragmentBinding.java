/*
 * Abstract holder for guest_need_login_fragment, a layout with no views exposed as fields, so the
 * binding mainly gives access to the root view. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.guest_need_login_fragment, and the bind overloads
 * go through ViewDataBinding.bind. Both default the component to
 * DataBindingUtil.getDefaultComponent(). A subclass passes its observed field count to the
 * protected constructor.
 */
package com.melletra.mobile.qa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa.R;

/**
 * Holds the views of guest_need_login_fragment; the concrete class is GuestNeedLoginFragmentBindingImpl.
 */
public abstract class GuestNeedLoginFragmentBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, since there are no views to store.
   */
  protected GuestNeedLoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static GuestNeedLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a container and attachToRoot false, the container sets the root's layout params without
    // adding the root to itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestNeedLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuestNeedLoginFragmentBinding>inflateInternal(inflater, R.layout.guest_need_login_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GuestNeedLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestNeedLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<GuestNeedLoginFragmentBinding>inflateInternal(inflater, R.layout.guest_need_login_fragment, null, false, component);
  }

  public static GuestNeedLoginFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from guest_need_login_fragment, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestNeedLoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from guest_need_login_fragment.
    return (GuestNeedLoginFragmentBinding)bind(component, view, R.layout.guest_need_login_fragment);
  }
}
