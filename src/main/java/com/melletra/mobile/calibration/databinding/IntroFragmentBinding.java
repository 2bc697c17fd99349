/*
 * Declares typed fields for the intro layout: an image, three text views and a scan button. These
 * fields sit on top of the data binding base class, and a concrete subclass does the view lookup
 * and calls this constructor. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.intro_fragment. Every bind overload ends in the base bind with the same layout id. When
 * the caller gives no component, DataBindingUtil.getDefaultComponent() is filled in.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.R;

public abstract class IntroFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * _localFieldCount is passed to the base class as the number of observed fields; the intro
   * subclass passes 0.
   */
  public IntroFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, Button scanButton, TextView textView, TextView textView2,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.scanButton = scanButton;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @NonNull
  public static IntroFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params from a container are not applied to the inflated root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one step; the non-deprecated overloads reach it
    // through the default component.
    return ViewDataBinding.<IntroFragmentBinding>inflateInternal(inflater, R.layout.intro_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IntroFragmentBinding>inflateInternal(inflater, R.layout.intro_fragment, null, false, component);
  }

  public static IntroFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for view under R.layout.intro_fragment, and the result is
    // cast to this type.
    return (IntroFragmentBinding)bind(component, view, R.layout.intro_fragment);
  }
}
