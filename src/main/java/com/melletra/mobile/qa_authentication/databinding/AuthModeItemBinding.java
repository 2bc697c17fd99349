/*
 * Gives typed access to the four id-tagged views of the auth_mode_item layout, whether the layout
 * is inflated fresh or is already on screen. Every factory ends in one of two calls:
 * ViewDataBinding.inflateInternal, which inflates the layout, or the ViewDataBinding bind lookup,
 * which works on a view that already exists. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor only stores view references that a
 * concrete subclass has already found.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa_authentication.R;

public abstract class AuthModeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView modeImage;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final ImageView opaqueLayer;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and all four views must come from the same
   * inflated auth_mode_item tree.
   */
  public AuthModeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ImageView modeImage, TextView modeText, ImageView opaqueLayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.modeImage = modeImage;
    this.modeText = modeText;
    this.opaqueLayer = opaqueLayer;
  }

  @NonNull
  public static AuthModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The new view is added to root only when attachToRoot is true; otherwise a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static AuthModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuthModeItemBinding>inflateInternal(inflater, R.layout.auth_mode_item, root, attachToRoot, component);
  }

  @NonNull
  public static AuthModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the inflated view is left detached and its root layout
   * parameters have no parent to resolve against.
   */
  @NonNull
  @Deprecated
  public static AuthModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AuthModeItemBinding>inflateInternal(inflater, R.layout.auth_mode_item, null, false, component);
  }

  public static AuthModeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on view being the root of an auth_mode_item layout.
   */
  @Deprecated
  public static AuthModeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AuthModeItemBinding)bind(component, view, R.layout.auth_mode_item);
  }
}
