/*
 * Declares the data binding type for the troubleshoot layout, exposing its caution title, caution
 * message and emergencyQaList views, while a concrete subclass supplies the binding logic. Each
 * inflate and bind overload without a component argument forwards to its deprecated counterpart
 * with DataBindingUtil.getDefaultComponent(). Those counterparts defer to ViewDataBinding's shared
 * inflate and bind helpers, keyed by R.layout.fragment_troubleshoot.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.production.R;

public abstract class FragmentTroubleshootBinding extends ViewDataBinding {
  @NonNull
  public final TextView cautionMessage;

  @NonNull
  public final TextView cautionTitle;

  @NonNull
  public final RecyclerView emergencyQaList;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass shown
   * passes 0.
   */
  public FragmentTroubleshootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cautionMessage, TextView cautionTitle, RecyclerView emergencyQaList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cautionMessage = cautionMessage;
    this.cautionTitle = cautionTitle;
    this.emergencyQaList = emergencyQaList;
  }

  @NonNull
  public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and no attachment, matching the single-argument overload that
    // calls it.
    return ViewDataBinding.<FragmentTroubleshootBinding>inflateInternal(inflater, R.layout.fragment_troubleshoot, null, false, component);
  }

  @NonNull
  public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentTroubleshootBinding>inflateInternal(inflater, R.layout.fragment_troubleshoot, parent, attachToParent, component);
  }

  public static FragmentTroubleshootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTroubleshootBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper resolves the binding for this view and layout id; the cast assumes the view was
    // inflated from fragment_troubleshoot.
    return (FragmentTroubleshootBinding)bind(component, view, R.layout.fragment_troubleshoot);
  }
}
