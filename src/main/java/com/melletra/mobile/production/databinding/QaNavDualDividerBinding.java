/*
 * Declares the binding for the dual divider layout, which exposes no child views and no variables,
 * only the root held by ViewDataBinding. The overloads without a component argument forward
 * DataBindingUtil's default component to the deprecated ones. Those call the base class helpers
 * with R.layout.qa_nav_dual_divider and cast the result to this type, so the view passed to bind
 * is expected to come from that layout.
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

public abstract class QaNavDualDividerBinding extends ViewDataBinding {
  /**
   * Takes no view references because no child ids are mapped, and the subclass passes zero
   * observed fields.
   */
  public QaNavDualDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static QaNavDualDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QaNavDualDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QaNavDualDividerBinding bind(@NonNull View view, @Nullable Object component) {
    return (QaNavDualDividerBinding)bind(component, view, R.layout.qa_nav_dual_divider);
  }

  @Deprecated
  @NonNull
  public static QaNavDualDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QaNavDualDividerBinding)inflateInternal(inflater, R.layout.qa_nav_dual_divider, root, attachToRoot, component);
  }

  @NonNull
  public static QaNavDualDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QaNavDualDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container.
    return (QaNavDualDividerBinding)inflateInternal(inflater, R.layout.qa_nav_dual_divider, null, false, component);
  }
}
