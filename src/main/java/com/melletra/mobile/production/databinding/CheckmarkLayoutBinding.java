/*
 * Base binding for the checkmark_layout resource that exposes its constraint layout and image view
 * as fields. The overloads without a component fill in DataBindingUtil.getDefaultComponent, and
 * all of them end in ViewDataBinding.inflateInternal or bind with that layout id.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class CheckmarkLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout animLayout;

  @NonNull
  public final ImageView checkmarkAnimView;

  /**
   * Subclasses pass the views they resolved, and the final fields are set once here.
   */
  public CheckmarkLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout animLayout, ImageView checkmarkAnimView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animLayout = animLayout;
    this.checkmarkAnimView = checkmarkAnimView;
  }

  /**
   * Inflates with no parent, through the deprecated component overload.
   */
  @NonNull
  public static CheckmarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root.
   */
  @NonNull
  public static CheckmarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckmarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.checkmark_layout, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument form with no parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static CheckmarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.checkmark_layout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component; the component overload
   * casts the inherited bind result to this type.
   */
  public static CheckmarkLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckmarkLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CheckmarkLayoutBinding)bind(component, view, R.layout.checkmark_layout);
  }
}
