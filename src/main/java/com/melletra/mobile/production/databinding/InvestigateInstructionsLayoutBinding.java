/*
 * Gives typed access to the inflated investigate_instructions_layout layout and its single scan
 * button, on top of the data-binding runtime. Every inflate and bind overload ends in a
 * ViewDataBinding call that is keyed by that layout's resource id. The overloads without a
 * component argument pass DataBindingUtil's default component. The concrete subclass finds the
 * button and hands it to the constructor.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.melletra.mobile.production.R;

public abstract class InvestigateInstructionsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton scanButton;

  /**
   * The local field count goes to the superclass, which uses it to size its observable-field
   * tracking; the button is stored once and never reassigned.
   */
  public InvestigateInstructionsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton scanButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scanButton = scanButton;
  }

  @NonNull
  public static InvestigateInstructionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil; the call then continues down the
    // deprecated overload with the component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InvestigateInstructionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvestigateInstructionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvestigateInstructionsLayoutBinding>inflateInternal(inflater, R.layout.investigate_instructions_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static InvestigateInstructionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the returned root has no parent and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<InvestigateInstructionsLayoutBinding>inflateInternal(inflater, R.layout.investigate_instructions_layout, null, false, component);
  }

  public static InvestigateInstructionsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvestigateInstructionsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime returning the binding class registered for this layout id.
    return (InvestigateInstructionsLayoutBinding)bind(component, view, R.layout.investigate_instructions_layout);
  }
}
