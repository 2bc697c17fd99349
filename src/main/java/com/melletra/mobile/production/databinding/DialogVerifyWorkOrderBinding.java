/*
 * Base binding for the dialog_verify_work_order layout, exposing a close icon, a text view and a
 * title view. Each inflate and bind overload that lacks a component supplies
 * DataBindingUtil.getDefaultComponent and ends in ViewDataBinding.inflateInternal or bind with
 * this layout id.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class DialogVerifyWorkOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dialogVerifyIconClose;

  @NonNull
  public final TextView dialogVerifyText;

  @NonNull
  public final TextView dialogVerifyTitle;

  /**
   * All three views come from a subclass and are stored once; the parameters are ordered icon,
   * text, then title.
   */
  public DialogVerifyWorkOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dialogVerifyIconClose, TextView dialogVerifyText, TextView dialogVerifyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogVerifyIconClose = dialogVerifyIconClose;
    this.dialogVerifyText = dialogVerifyText;
    this.dialogVerifyTitle = dialogVerifyTitle;
  }

  /**
   * No parent and no attachment, so the caller places the returned root.
   */
  @NonNull
  public static DialogVerifyWorkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the tree is added to root; the default component is supplied.
   */
  @NonNull
  public static DialogVerifyWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogVerifyWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyWorkOrderBinding>inflateInternal(inflater, R.layout.dialog_verify_work_order, root, attachToRoot, component);
  }

  /**
   * Forwards with a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static DialogVerifyWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogVerifyWorkOrderBinding>inflateInternal(inflater, R.layout.dialog_verify_work_order, null, false, component);
  }

  public static DialogVerifyWorkOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever the inherited bind returns for dialog_verify_work_order to this type.
   */
  @Deprecated
  public static DialogVerifyWorkOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVerifyWorkOrderBinding)bind(component, view, R.layout.dialog_verify_work_order);
  }
}
