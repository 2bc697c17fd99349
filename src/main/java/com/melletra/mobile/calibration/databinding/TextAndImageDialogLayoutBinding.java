/*
 * Typed holder for text_and_image_dialog_layout, exposing its ImageView and two TextViews to
 * dialog code as final fields set once in the constructor. Four inflate overloads and two bind
 * overloads narrow down to three calls into ViewDataBinding, each naming
 * R.layout.text_and_image_dialog_layout. Overloads without a component fill in DataBindingUtil's
 * default one.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.R;

/**
 * Data-binding base for text_and_image_dialog_layout: the capture image, its score and a message.
 */
public abstract class TextAndImageDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView dialogContentImage;

  @NonNull
  public final android.widget.TextView dialogCustomContentText;

  @NonNull
  public final android.widget.TextView scoreTv;

  /**
   * Subclasses must pass image, custom text and score in this order; swapping the two TextViews
   * would still compile and put each text in the other view.
   */
  public TextAndImageDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView dialogContentImage,
      android.widget.TextView dialogCustomContentText,
      android.widget.TextView scoreTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContentImage = dialogContentImage;
    this.dialogCustomContentText = dialogCustomContentText;
    this.scoreTv = scoreTv;
  }

  @NonNull
  public static TextAndImageDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextAndImageDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the content is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TextAndImageDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextAndImageDialogLayoutBinding>inflateInternal(inflater, R.layout.text_and_image_dialog_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TextAndImageDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must place the returned root itself.
    return ViewDataBinding.<TextAndImageDialogLayoutBinding>inflateInternal(inflater, R.layout.text_and_image_dialog_layout, null, false, component);
  }

  public static TextAndImageDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextAndImageDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding for this layout id is a TextAndImageDialogLayoutBinding; any
    // other type throws ClassCastException.
    return (TextAndImageDialogLayoutBinding)bind(component, view, R.layout.text_and_image_dialog_layout);
  }
}
