/*
 * Holds the proceed button and the included loading layout's binding for the
 * fragment_emergency_qa_instructions layout, and gives static ways to obtain that holder. The
 * short inflate overloads fill in DataBindingUtil's default component and pass to the deprecated
 * overloads, which inflate the layout through inflateInternal. The bind overloads instead attach
 * to a view tree that is already inflated. The concrete subclass calls the constructor with the
 * views it found in that tree.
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

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public abstract class FragmentEmergencyQaInstructionsBinding extends ViewDataBinding {
  @NonNull
  public final Button proceedButton;

  @NonNull
  public final LoadingLayoutBinding progressBar;

  /**
   * _localFieldCount is how many observed fields the superclass tracks; the subclass in this
   * package passes 0.
   */
  public FragmentEmergencyQaInstructionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button proceedButton, LoadingLayoutBinding progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.proceedButton = proceedButton;
    // This is the binding of an included layout rather than a view, and the subclass sets it to
    // null when the include is not found.
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentEmergencyQaInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmergencyQaInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which resource is inflated and which binding type comes back.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_instructions, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached and without parent layout params.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_instructions, null, false, component);
  }

  public static FragmentEmergencyQaInstructionsBinding bind(@NonNull View view) {
    // The default component is whatever was last set on DataBindingUtil, and may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmergencyQaInstructionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view; the cast relies
    // on that id matching this type.
    return (FragmentEmergencyQaInstructionsBinding) bind(component, view, R.layout.fragment_emergency_qa_instructions);
  }
}
