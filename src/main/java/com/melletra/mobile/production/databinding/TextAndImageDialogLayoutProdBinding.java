/*
 * Abstract binding for text_and_image_dialog_layout_prod. It exposes four views as final fields: a
 * coverage text, a content image, a content text and a score text. The inflate and bind overloads
 * forward to inflateInternal or ViewDataBinding.bind for this layout id, using the default
 * component when none is passed, and cast the result to this type.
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

public abstract class TextAndImageDialogLayoutProdBinding extends ViewDataBinding {
  /**
   * The fields are declared in alphabetical order, which is also the constructor's parameter
   * order.
   */
  @NonNull
  public final TextView coverageTv;

  @NonNull
  public final ImageView dialogContentImage;

  @NonNull
  public final TextView dialogCustomContentText;

  @NonNull
  public final TextView scoreTv;

  /**
   * The subclass fills these from slots 4, 2, 1 and 3, so argument position, not slot number,
   * decides which field gets which view.
   */
  public TextAndImageDialogLayoutProdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView coverageTv, ImageView dialogContentImage,
      TextView dialogCustomContentText, TextView scoreTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverageTv = coverageTv;
    this.dialogContentImage = dialogContentImage;
    this.dialogCustomContentText = dialogCustomContentText;
    this.scoreTv = scoreTv;
  }

  @NonNull
  public static TextAndImageDialogLayoutProdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached from any parent, so the root gets no container layout params.
    return (TextAndImageDialogLayoutProdBinding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_prod, null, false, bindingComponent);
  }

  @NonNull
  public static TextAndImageDialogLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, passing the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextAndImageDialogLayoutProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (TextAndImageDialogLayoutProdBinding)inflateInternal(inflater, R.layout.text_and_image_dialog_layout_prod, root, attachToRoot, bindingComponent);
  }

  public static TextAndImageDialogLayoutProdBinding bind(@NonNull View view) {
    // Wraps an existing root view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAndImageDialogLayoutProdBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up the binding for this layout id and casts it to this type.
    return (TextAndImageDialogLayoutProdBinding)bind(bindingComponent, view, R.layout.text_and_image_dialog_layout_prod);
  }
}
