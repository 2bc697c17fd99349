/*
 * Gives typed access to the single id-bearing view of about_item_layout, a text view. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind. DataBindingUtil's default component is filled in wherever the caller gives
 * none. The protected constructor only keeps the view it receives.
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
 * Holds the views of about_item_layout; the concrete class is AboutItemLayoutBindingImpl.
 */
public abstract class AboutItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  /**
   * The concrete class passes 0 for _localFieldCount, because nothing in this layout is observed.
   */
  protected AboutItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  @NonNull
  public static AboutItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component-less overloads are the ones to call; they pass the default component on the
    // caller's behalf.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params of the inflated view; with attachToRoot false the view is
    // not added to it.
    return ViewDataBinding.<AboutItemLayoutBinding>inflateInternal(inflater, R.layout.about_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AboutItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<AboutItemLayoutBinding>inflateInternal(inflater, R.layout.about_item_layout, null, false, component);
  }

  /**
   * For a view that is already inflated; the layout id below decides which binding class is
   * returned.
   */
  public static AboutItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from about_item_layout.
    return (AboutItemLayoutBinding)bind(component, view, R.layout.about_item_layout);
  }
}
