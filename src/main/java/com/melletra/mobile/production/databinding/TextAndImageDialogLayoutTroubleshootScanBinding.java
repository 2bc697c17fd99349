/*
 * Abstract binding for text_and_image_dialog_layout_troubleshoot_scan, exposing a content image
 * and a content text view as final fields. The inflate and bind overloads all end in
 * inflateInternal or ViewDataBinding.bind with this layout id. Where no component is given they
 * use DataBindingUtil's default component, and they cast the result to this type.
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

public abstract class TextAndImageDialogLayoutTroubleshootScanBinding extends ViewDataBinding {
  /**
   * Both fields are non-null views, set once in the constructor.
   */
  @NonNull
  public final ImageView dialogContentImage;

  @NonNull
  public final TextView dialogCustomContentText;

  /**
   * The image comes before the text; any subclass must pass the views in this order.
   */
  public TextAndImageDialogLayoutTroubleshootScanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView dialogContentImage, TextView dialogCustomContentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContentImage = dialogContentImage;
    this.dialogCustomContentText = dialogCustomContentText;
  }

  @NonNull
  public static TextAndImageDialogLayoutTroubleshootScanBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutTroubleshootScanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root is detached and has no
    // container layout params.
    return (TextAndImageDialogLayoutTroubleshootScanBinding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_troubleshoot_scan, null, false, bindingComponent);
  }

  @NonNull
  public static TextAndImageDialogLayoutTroubleshootScanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params; the root is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutTroubleshootScanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Inflates this layout and casts the binding to this type.
    return (TextAndImageDialogLayoutTroubleshootScanBinding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_troubleshoot_scan, root, attachToRoot, bindingComponent);
  }

  public static TextAndImageDialogLayoutTroubleshootScanBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAndImageDialogLayoutTroubleshootScanBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (TextAndImageDialogLayoutTroubleshootScanBinding)bind(bindingComponent, view, R.layout.text_and_image_dialog_layout_troubleshoot_scan);
  }
}
