/*
 * Abstract binding for text_and_image_dialog_layout_2, exposing the dialog's content text and
 * error text views as final fields. Each inflate and bind overload forwards, with the default
 * component where none is given, to inflateInternal or ViewDataBinding.bind for this layout id and
 * casts the result.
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

import com.melletra.mobile.production.R;

public abstract class TextAndImageDialogLayout2Binding extends ViewDataBinding {
  /**
   * Both TextView fields are assigned once in the constructor and never change.
   */
  @NonNull
  public final TextView dialogCustomContentText;

  @NonNull
  public final TextView dialogCustomErrorInfo;

  /**
   * The content text view comes before the error info view; the subclass passes them in that order
   * from slots 1 and 2.
   */
  public TextAndImageDialogLayout2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogCustomContentText, TextView dialogCustomErrorInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCustomContentText = dialogCustomContentText;
    this.dialogCustomErrorInfo = dialogCustomErrorInfo;
  }

  @NonNull
  public static TextAndImageDialogLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return (TextAndImageDialogLayout2Binding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_2, null, false, bindingComponent);
  }

  @NonNull
  public static TextAndImageDialogLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used for layout params and is attached to only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (TextAndImageDialogLayout2Binding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_2, root, attachToRoot, bindingComponent);
  }

  public static TextAndImageDialogLayout2Binding bind(@NonNull View view) {
    // Binds an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAndImageDialogLayout2Binding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (TextAndImageDialogLayout2Binding)bind(bindingComponent, view, R.layout.text_and_image_dialog_layout_2);
  }
}
