/*
 * Holds the views of the fragment_finishing_introduction layout: two container layouts, count and
 * label text views for good scans and issues, a session id text view, a scan button, a scroll
 * view, a plain view and the loading include's binding. The short inflate overloads add
 * DataBindingUtil's default component and defer to the deprecated overloads, which inflate the
 * layout through inflateInternal. The bind overloads wrap a tree of that layout that already
 * exists. The constructor only stores what it is given, so every field is fixed once the binding
 * is built.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public abstract class FragmentFinishingIntroductionBinding extends ViewDataBinding {
  /**
   * Container layout for the session field.
   */
  @NonNull
  public final ConstraintLayout finishingSessionField;

  /**
   * Container layout for the finishing stats.
   */
  @NonNull
  public final ConstraintLayout finishingStatsLayout;

  /**
   * Text view for the good scan count, paired with goodScansText as its label.
   */
  @NonNull
  public final TextView goodScanCount;

  @NonNull
  public final TextView goodScansText;

  /**
   * Text view for the issue count, paired with issuesText as its label.
   */
  @NonNull
  public final TextView issuesCount;

  @NonNull
  public final TextView issuesText;

  /**
   * Binding of the included loading layout rather than a view.
   */
  @NonNull
  public final LoadingLayoutBinding loadingPb;

  /**
   * A MaterialButton, so its style and API come from the Material components library.
   */
  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView tvQaSessionId;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Arguments must come in this order; they are stored unchanged and nothing here checks them for
   * null.
   */
  public FragmentFinishingIntroductionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout finishingSessionField,
      ConstraintLayout finishingStatsLayout, TextView goodScanCount, TextView goodScansText,
      TextView issuesCount, TextView issuesText, LoadingLayoutBinding loadingPb,
      MaterialButton scanButton, ScrollView scrollView2, TextView tvQaSessionId, View view) {
    // Gives the superclass the component, the root view and the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.finishingSessionField = finishingSessionField;
    this.finishingStatsLayout = finishingStatsLayout;
    this.goodScanCount = goodScanCount;
    this.goodScansText = goodScansText;
    this.issuesCount = issuesCount;
    this.issuesText = issuesText;
    this.loadingPb = loadingPb;
    this.scanButton = scanButton;
    this.scrollView2 = scrollView2;
    this.tvQaSessionId = tvQaSessionId;
    this.view = view;
  }

  @NonNull
  public static FragmentFinishingIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFinishingIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFinishingIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id sets both the resource inflated and the binding type returned.
    return inflateInternal(inflater, R.layout.fragment_finishing_introduction, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFinishingIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result has no parent and must be attached by the caller.
    return inflateInternal(inflater, R.layout.fragment_finishing_introduction, null, false, component);
  }

  public static FragmentFinishingIntroductionBinding bind(@NonNull View view) {
    // Uses the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinishingIntroductionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id chooses the binding class to build, which the cast depends on.
    return (FragmentFinishingIntroductionBinding) bind(component, view, R.layout.fragment_finishing_introduction);
  }
}
