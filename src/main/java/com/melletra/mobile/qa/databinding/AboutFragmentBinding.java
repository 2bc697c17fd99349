/*
 * Gives typed access to the two id-bearing views of about_fragment, a list and a label. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind. DataBindingUtil's default component is filled in wherever the caller gives
 * none. The protected constructor only stores the views it is handed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.qa.R;

/**
 * Holds the views of about_fragment; the concrete class is AboutFragmentBindingImpl.
 */
public abstract class AboutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView aboutList;

  @NonNull
  public final TextView textView11;

  /**
   * _localFieldCount tells the base class how many observed fields to track; the concrete class
   * passes 0, since nothing in this layout is observed.
   */
  protected AboutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView aboutList,
      TextView textView11) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutList = aboutList;
    this.textView11 = textView11;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // These non-deprecated overloads are the ones to call; they supply the default component
    // themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lends its layout params to the inflated tree even when attachToRoot is
    // false; the result is the binding, not the view.
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<AboutFragmentBinding>inflateInternal(inflater, R.layout.about_fragment, null, false, component);
  }

  public static AboutFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from about_fragment.
    return (AboutFragmentBinding)bind(component, view, R.layout.about_fragment);
  }
}
