/*
 * Gives typed access to the views of the auth_result_fragment layout, one final reference per
 * id-tagged view plus the root. The static factories either inflate the layout through
 * ViewDataBinding.inflateInternal or look up the binding for an existing view. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent(). The constructor does
 * no lookup itself: a concrete subclass finds the views and passes them in, and the fields are
 * never reassigned afterwards.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa_authentication.R;

/**
 * Holds 25 view fields: 24 come from id-tagged views and topView is the layout root.
 */
public abstract class AuthResultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView brand;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView codeApplication;

  @NonNull
  public final ImageView codeIm;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final ImageView copyIcon;

  /**
   * line2, lineView and resultBorder are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView product;

  @NonNull
  public final ImageView productIm;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView requestedQuantity;

  @NonNull
  public final TextView result;

  @NonNull
  public final View resultBorder;

  @NonNull
  public final TextView substrate;

  /**
   * textView2 to textView6 are kept only under these numbered names.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * The concrete subclass fills this from slot 0 of the mapped views, the root, not from an id
   * entry.
   */
  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView woId;

  @NonNull
  public final ImageView woIm;

  @NonNull
  public final TextView woReference;

  /**
   * Parameters follow alphabetical field order, not layout order, so callers must pass each view
   * in its matching position. Many parameters share the TextView type, so two swapped views would
   * still compile and the wrong view would be bound.
   */
  public AuthResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brand, Button button, TextView codeApplication, ImageView codeIm, TextView content,
      TextView contentLabel, ImageView copyIcon, View line2, View lineView, TextView product,
      ImageView productIm, TextView reason, TextView requestedQuantity, TextView result,
      View resultBorder, TextView substrate, TextView textView2, TextView textView3,
      TextView textView4, TextView textView5, TextView textView6, ConstraintLayout topView,
      TextView woId, ImageView woIm, TextView woReference) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brand = brand;
    this.button = button;
    this.codeApplication = codeApplication;
    this.codeIm = codeIm;
    this.content = content;
    this.contentLabel = contentLabel;
    this.copyIcon = copyIcon;
    this.line2 = line2;
    this.lineView = lineView;
    this.product = product;
    this.productIm = productIm;
    this.reason = reason;
    this.requestedQuantity = requestedQuantity;
    this.result = result;
    this.resultBorder = resultBorder;
    this.substrate = substrate;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.topView = topView;
    this.woId = woId;
    this.woIm = woIm;
    this.woReference = woReference;
  }

  /**
   * Resolves the default component and defers to the four-argument overload.
   */
  @NonNull
  public static AuthResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, a non-null root only supplies layout parameters and the view stays
   * detached.
   */
  @NonNull
  @Deprecated
  public static AuthResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuthResultFragmentBinding>inflateInternal(inflater, R.layout.auth_result_fragment, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null parent and attachToRoot false, using the default component.
   */
  @NonNull
  public static AuthResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root layout parameters of the inflated view are not resolved
    // against one.
    return ViewDataBinding.<AuthResultFragmentBinding>inflateInternal(inflater, R.layout.auth_result_fragment, null, false, component);
  }

  /**
   * Resolves the default component and defers to the two-argument bind.
   */
  public static AuthResultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthResultFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an auth_result_fragment layout.
    return (AuthResultFragmentBinding)bind(component, view, R.layout.auth_result_fragment);
  }
}
