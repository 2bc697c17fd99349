/*
 * Gives typed access to the views of the auth_scanning_fragment layout: a text view, a frame
 * layout, an SteScanningUi view and a nested LoadingLayoutBinding for the loading part. The static
 * factories inflate the layout through ViewDataBinding.inflateInternal or look up the binding of
 * an existing view. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass finds the views and builds the nested
 * binding before calling the constructor.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.core.views.SteScanningUi;
import com.melletra.mobile.qa_authentication.R;

public abstract class AuthScanningFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView authMode;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds a binding object rather than a view, so the loading views are reached through its own
   * fields.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final SteScanningUi scanningUi;

  /**
   * Callers must pass the nested loading binding already bound to its view, since this constructor
   * stores it as given.
   */
  public AuthScanningFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authMode, FrameLayout frameLayout, LoadingLayoutBinding loading,
      SteScanningUi scanningUi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authMode = authMode;
    this.frameLayout = frameLayout;
    this.loading = loading;
    this.scanningUi = scanningUi;
  }

  @NonNull
  public static AuthScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view stays
    // detached.
    return ViewDataBinding.<AuthScanningFragmentBinding>inflateInternal(inflater, R.layout.auth_scanning_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AuthScanningFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthScanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view has no parent, so its root layout parameters are not resolved against one.
    return ViewDataBinding.<AuthScanningFragmentBinding>inflateInternal(inflater, R.layout.auth_scanning_fragment, null, false, component);
  }

  /**
   * Resolves the default component and delegates to the two-argument bind.
   */
  public static AuthScanningFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthScanningFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an auth_scanning_fragment layout.
    return (AuthScanningFragmentBinding)bind(component, view, R.layout.auth_scanning_fragment);
  }
}
