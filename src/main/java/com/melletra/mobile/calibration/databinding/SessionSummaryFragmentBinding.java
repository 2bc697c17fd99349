/*
 * Gives typed access to the session_summary_fragment layout: several text views, a dropdown inside
 * a TextInputLayout, a button, a scroll view, and an included loading layout. The loading layout
 * is exposed as a LoadingLayoutBinding. Every static bind and inflate overload ends in the
 * library's bind or inflateInternal with R.layout.session_summary_fragment. The concrete subclass
 * locates the views, and the constructor here just stores them.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

public abstract class SessionSummaryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView equipment;

  @NonNull
  public final AutoCompleteTextView filledExposedDropdown;

  /**
   * loading holds the included layout's own binding, so its inner views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView scansMade;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sessionNotes;

  @NonNull
  public final TextView substrate;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Arguments come in alphabetical field order. Ten of them are TextViews, so swapping two would
   * compile but attach the wrong text view to a field.
   */
  public SessionSummaryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView date, TextView email, TextView equipment,
      AutoCompleteTextView filledExposedDropdown, LoadingLayoutBinding loading, Button nextButton,
      TextView scansMade, ScrollView scrollView, TextView sessionNotes, TextView substrate,
      TextInputLayout textInputLayout, TextView textView4, TextView textView6, TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.email = email;
    this.equipment = equipment;
    this.filledExposedDropdown = filledExposedDropdown;
    this.loading = loading;
    this.nextButton = nextButton;
    this.scansMade = scansMade;
    this.scrollView = scrollView;
    this.sessionNotes = sessionNotes;
    this.substrate = substrate;
    this.textInputLayout = textInputLayout;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  /**
   * Uses the default component held by DataBindingUtil, which is null unless one has been set, and
   * hands off to the deprecated overload.
   */
  public static SessionSummaryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Asks the library for the binding that belongs to session_summary_fragment at an already
   * inflated view.
   */
  @Deprecated
  public static SessionSummaryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SessionSummaryFragmentBinding)bind(component, view, R.layout.session_summary_fragment);
  }

  /**
   * A non-null root with attachToRoot false only supplies layout parameters; with true, the
   * inflated views are added to root.
   */
  @NonNull
  public static SessionSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to passing no parent and attachToRoot false.
   */
  @NonNull
  public static SessionSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflation happens only here and in the final overload; the layout id fixes the binding class,
   * so the cast holds.
   */
  @Deprecated
  @NonNull
  public static SessionSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SessionSummaryFragmentBinding)inflateInternal(inflater, R.layout.session_summary_fragment, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so nothing is attached.
   */
  @Deprecated
  @NonNull
  public static SessionSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SessionSummaryFragmentBinding)inflateInternal(inflater, R.layout.session_summary_fragment, null, false, component);
  }
}
