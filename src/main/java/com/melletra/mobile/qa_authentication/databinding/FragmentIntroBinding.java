/*
 * Gives typed access to the views of the fragment_intro layout: a RecyclerView, a TextView and a
 * nested LoadingLayoutBinding named progress. The static factories either inflate fragment_intro
 * through ViewDataBinding.inflateInternal or look up the binding of a view that already exists.
 * The overloads without a component argument substitute DataBindingUtil.getDefaultComponent(). The
 * constructor only stores what a concrete subclass has found.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.qa_authentication.R;

public abstract class FragmentIntroBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView modeList;

  /**
   * Holds a nested binding, not a view, so the progress views are reached through its fields.
   */
  @NonNull
  public final LoadingLayoutBinding progress;

  @NonNull
  public final TextView textView;

  /**
   * Parameter order is modeList, progress, textView, and the subclass has to match it exactly.
   */
  public FragmentIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView modeList, LoadingLayoutBinding progress, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modeList = modeList;
    this.progress = progress;
    this.textView = textView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view stays
    // detached.
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the new root layout parameters are not resolved against one.
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, null, false, component);
  }

  /**
   * Fills in the default component and forwards.
   */
  public static FragmentIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_intro layout.
    return (FragmentIntroBinding)bind(component, view, R.layout.fragment_intro);
  }
}
