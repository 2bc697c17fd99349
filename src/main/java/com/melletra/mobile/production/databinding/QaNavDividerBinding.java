/*
 * Declares the binding for the divider layout and exposes its single line view as a final field,
 * while QaNavDividerBindingImpl supplies the dirty-flag handling. Each bind or inflate overload
 * without a component argument forwards DataBindingUtil's default component to the matching
 * deprecated overload. That overload calls the ViewDataBinding helpers with
 * R.layout.qa_nav_divider and casts the result to this type.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class QaNavDividerBinding extends ViewDataBinding {
  @NonNull
  public final View lineView;

  /**
   * _localFieldCount is the number of observed fields, and the subclass passes zero.
   */
  public QaNavDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView = lineView;
  }

  public static QaNavDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QaNavDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QaNavDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from qa_nav_divider, the layout id passed here.
    return (QaNavDividerBinding)bind(component, view, R.layout.qa_nav_divider);
  }

  @Deprecated
  @NonNull
  public static QaNavDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QaNavDividerBinding)inflateInternal(inflater, R.layout.qa_nav_divider, root, attachToRoot, component);
  }

  @NonNull
  public static QaNavDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QaNavDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the returned root detached.
    return (QaNavDividerBinding)inflateInternal(inflater, R.layout.qa_nav_divider, null, false, component);
  }
}
