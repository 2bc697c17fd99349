/*
 * Gives typed access to the image and text views of the text_and_image_dialog_layout_auth layout.
 * Every static factory ends in ViewDataBinding.inflateInternal, which inflates that layout, or in
 * the ViewDataBinding bind lookup for a view already inflated. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The constructor stores the two view
 * references it is given and does no lookup of its own, so a concrete subclass must find both
 * views first.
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

public abstract class TextAndImageDialogLayoutAuthBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dialogContentImage;

  @NonNull
  public final TextView dialogCustomContentText;

  /**
   * Callers pass the image view before the text view, matching the field order, and both must
   * belong to the same inflated tree.
   */
  public TextAndImageDialogLayoutAuthBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView dialogContentImage, TextView dialogCustomContentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContentImage = dialogContentImage;
    this.dialogCustomContentText = dialogCustomContentText;
  }

  @NonNull
  public static TextAndImageDialogLayoutAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root only supplies layout parameters and the inflated
    // view is not added to it.
    return ViewDataBinding.<TextAndImageDialogLayoutAuthBinding>inflateInternal(inflater, R.layout.text_and_image_dialog_layout_auth, root, attachToRoot, component);
  }

  @NonNull
  public static TextAndImageDialogLayoutAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the dialog view comes back detached and its root layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<TextAndImageDialogLayoutAuthBinding>inflateInternal(inflater, R.layout.text_and_image_dialog_layout_auth, null, false, component);
  }

  public static TextAndImageDialogLayoutAuthBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAndImageDialogLayoutAuthBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a text_and_image_dialog_layout_auth layout.
    return (TextAndImageDialogLayoutAuthBinding)bind(component, view, R.layout.text_and_image_dialog_layout_auth);
  }
}
