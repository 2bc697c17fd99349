/*
 * Base binding for the dialog_input_for_string layout, holding an EditText named dialogInput.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent to the component forms,
 * which call ViewDataBinding.inflateInternal or bind with this layout's id.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class DialogInputForStringBinding extends ViewDataBinding {
  @NonNull
  public final EditText dialogInput;

  /**
   * The superclass receives the component, root and field count; this class only keeps the
   * EditText.
   */
  public DialogInputForStringBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText dialogInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogInput = dialogInput;
  }

  /**
   * Inflated without a parent, so no layout params come from one.
   */
  @NonNull
  public static DialogInputForStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the four-argument form with the default component.
   */
  @NonNull
  public static DialogInputForStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInputForStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInputForStringBinding>inflateInternal(inflater, R.layout.dialog_input_for_string, root, attachToRoot, component);
  }

  /**
   * Fixed to a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static DialogInputForStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogInputForStringBinding>inflateInternal(inflater, R.layout.dialog_input_for_string, null, false, component);
  }

  public static DialogInputForStringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the inherited bind result for dialog_input_for_string to this type.
   */
  @Deprecated
  public static DialogInputForStringBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogInputForStringBinding)bind(component, view, R.layout.dialog_input_for_string);
  }
}
