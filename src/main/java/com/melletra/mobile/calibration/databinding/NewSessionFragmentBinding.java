/*
 * Declares typed fields for the new-session form layout: text views, a note input, a next button,
 * a scroll view and the binding of an included loading layout. The fields are set once, in the
 * constructor, which the concrete subclass calls with the views it found in the inflated tree.
 * Every inflate overload ends in ViewDataBinding.inflateInternal for
 * R.layout.new_session_fragment. Every bind overload ends in the base bind for the same layout.
 * When the caller gives no component, the default component is filled in.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.calibration.R;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;

public abstract class NewSessionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView email;

  @NonNull
  public final TextView equipment;

  /**
   * Holds a nested binding object rather than a view; the loading views are reached through that
   * binding.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextInputLayout noteInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView substrate;

  @NonNull
  public final TextView textView4;

  /**
   * The argument order here follows the field order, which differs from the slot order the
   * subclass reads; reordering parameters means changing that call too.
   */
  public NewSessionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView email, TextView equipment, LoadingLayoutBinding loading, Button nextButton,
      TextInputLayout noteInput, ScrollView scrollView, TextView substrate, TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.equipment = equipment;
    this.loading = loading;
    this.nextButton = nextButton;
    this.noteInput = noteInput;
    this.scrollView = scrollView;
    this.substrate = substrate;
    this.textView4 = textView4;
  }

  @NonNull
  public static NewSessionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewSessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewSessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated tree is added to root before it is
    // bound.
    return ViewDataBinding.<NewSessionFragmentBinding>inflateInternal(inflater, R.layout.new_session_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NewSessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewSessionFragmentBinding>inflateInternal(inflater, R.layout.new_session_fragment, null, false, component);
  }

  public static NewSessionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewSessionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from R.layout.new_session_fragment, since the base bind is
    // keyed on that layout id.
    return (NewSessionFragmentBinding)bind(component, view, R.layout.new_session_fragment);
  }
}
