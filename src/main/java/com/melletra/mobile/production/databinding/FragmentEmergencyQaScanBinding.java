/*
 * Holds the placeholder text view of the fragment_emergency_qa_scan layout and gives static ways
 * to get that holder. Inflating overloads without a component use DataBindingUtil's default
 * component and defer to the deprecated overloads, which call inflateInternal with this layout.
 * The bind overloads wrap an already inflated view tree of the same layout. The concrete subclass
 * fills the single field from the view it maps.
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

public abstract class FragmentEmergencyQaScanBinding extends ViewDataBinding {
  @NonNull
  public final TextView placeholder;

  /**
   * The placeholder comes from the subclass's mapped slot 1; the count of observed fields is 0
   * there.
   */
  public FragmentEmergencyQaScanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView placeholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholder = placeholder;
  }

  @NonNull
  public static FragmentEmergencyQaScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root argument may be null, in which case attachToRoot has no parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmergencyQaScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding whose root is the newly inflated view, attached to root only when
    // attachToRoot is true.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_scan, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentEmergencyQaScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root view itself.
    return inflateInternal(inflater, R.layout.fragment_emergency_qa_scan, null, false, component);
  }

  public static FragmentEmergencyQaScanBinding bind(@NonNull View view) {
    // Uses the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmergencyQaScanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the layout id selecting this binding type for the view.
    return (FragmentEmergencyQaScanBinding) bind(component, view, R.layout.fragment_emergency_qa_scan);
  }
}
