/*
 * Declares the binding for the QA navigation fragment layout and holds final references to its
 * views and to nested bindings for two included layouts and a loading view. The constructor only
 * stores what the subclass resolves from the mapped view array, with no lookup of its own. The
 * static overloads come in pairs. Those without a component forward DataBindingUtil's default one,
 * and those with a component call bind or inflateInternal with R.layout.qa_nav_fragment and cast
 * the result. The subclass also relays change tracking, lifecycle owner and execution to the
 * nested bindings held here.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.view.widget.FlatButton;

public abstract class QaNavFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FlatButton completeQaBtn;

  /**
   * Binding of the included component_loading layout, which the subclass registers as contained so
   * that its pending work runs along with this binding's.
   */
  @NonNull
  public final ComponentLoadingBinding componentLoading;

  @NonNull
  public final TextView externalLabel;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView labelReference;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Built by LoadingLayoutBinding.bind from a plain view found by id rather than from an include
   * entry. The subclass passes null when that view was not found.
   */
  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final RecyclerView processStepsList;

  /**
   * Binding of the included checkmark_layout, which is also registered as contained by the
   * subclass.
   */
  @NonNull
  public final CheckmarkLayoutBinding qaFinished;

  @NonNull
  public final TextView qaSecondaryNotice;

  /**
   * The root view itself, which the subclass takes from slot 0 of the mapped array.
   */
  @NonNull
  public final ConstraintLayout qanav;

  @NonNull
  public final TextView tvSessionAndPhase;

  /**
   * The subclass passes 2 for _localFieldCount, one slot for each observed nested binding.
   */
  public QaNavFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlatButton completeQaBtn, ComponentLoadingBinding componentLoading, TextView externalLabel,
      TextView instructions, TextView labelReference, LinearLayout linearLayout4,
      LoadingLayoutBinding loadingPb, RecyclerView processStepsList,
      CheckmarkLayoutBinding qaFinished, TextView qaSecondaryNotice, ConstraintLayout qanav,
      TextView tvSessionAndPhase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeQaBtn = completeQaBtn;
    this.componentLoading = componentLoading;
    this.externalLabel = externalLabel;
    this.instructions = instructions;
    this.labelReference = labelReference;
    this.linearLayout4 = linearLayout4;
    this.loadingPb = loadingPb;
    this.processStepsList = processStepsList;
    this.qaFinished = qaFinished;
    this.qaSecondaryNotice = qaSecondaryNotice;
    this.qanav = qanav;
    this.tvSessionAndPhase = tvSessionAndPhase;
  }

  public static QaNavFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QaNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QaNavFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is qa_nav_fragment, the id passed here.
    return (QaNavFragmentBinding)bind(component, view, R.layout.qa_nav_fragment);
  }

  @Deprecated
  @NonNull
  public static QaNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QaNavFragmentBinding)inflateInternal(inflater, R.layout.qa_nav_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static QaNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QaNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent.
    return (QaNavFragmentBinding)inflateInternal(inflater, R.layout.qa_nav_fragment, null, false, component);
  }
}
