/*
 * Holds the proceed button of the fragment_emergency_qa_warning layout and provides static inflate
 * and bind entry points. The inflate overloads without a component supply DataBindingUtil's
 * default and defer to the deprecated overloads, which inflate the layout through inflateInternal.
 * The bind overloads wrap a view tree of that layout that already exists. The concrete subclass
 * fills the button from its mapped slot.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class FragmentEmergencyQaWarningBinding extends ViewDataBinding {
  @NonNull
  public final Button proceedButton;

  /**
   * The subclass passes 0 observed fields and the button from slot 1.
   */
  public FragmentEmergencyQaWarningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button proceedButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.proceedButton = proceedButton;
  }

  @NonNull
  public static FragmentEmergencyQaWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot false with a non-null root keeps root's layout params without adding
    // the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmergencyQaWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null root and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the warning layout and returns its binding.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_warning, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated without a parent and is not attached.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_warning, null, false, component);
  }

  public static FragmentEmergencyQaWarningBinding bind(@NonNull View view) {
    // A null default component is accepted here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmergencyQaWarningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id chooses the binding class; the cast holds when that id matches this type.
    return (FragmentEmergencyQaWarningBinding) bind(component, view, R.layout.fragment_emergency_qa_warning);
  }
}
