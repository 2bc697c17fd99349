/*
 * Gives typed access to activity_guest_main: the included app bar as a binding of its own, the
 * version label, the drawer layout and the navigation view. Inflation and binding go through
 * ViewDataBinding with DataBindingUtil's default component unless the caller passes one. The
 * constructor only stores the views it is handed.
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melletra.mobile.qa.R;

/**
 * Holds the views of activity_guest_main; the concrete class is ActivityGuestMainBindingImpl.
 */
public abstract class ActivityGuestMainBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view, because the app bar comes in through an include; its own
   * views are reached through it.
   */
  @NonNull
  public final AppBarGuestMainBinding appBar;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  /**
   * _localFieldCount tells the base class how many observed fields to track; the concrete class
   * passes 1, for appBar.
   */
  protected ActivityGuestMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarGuestMainBinding appBar,
      TextView appVersion,
      DrawerLayout drawerLayout,
      NavigationView navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.appVersion = appVersion;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @NonNull
  public static ActivityGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the inflated tree its layout params; with attachToRoot false the tree is not
    // added to it.
    return ViewDataBinding.<ActivityGuestMainBinding>inflateInternal(inflater, R.layout.activity_guest_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuestMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<ActivityGuestMainBinding>inflateInternal(inflater, R.layout.activity_guest_main, null, false, component);
  }

  public static ActivityGuestMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuestMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from activity_guest_main.
    return (ActivityGuestMainBinding)bind(component, view, R.layout.activity_guest_main);
  }
}
