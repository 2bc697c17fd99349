/*
 * Declares the binding for an inactive QA navigation item, with final references to its guideline,
 * images and stage-status text, plus a bindable QaNavUiModel variable. The model lives in
 * mNavModel, which getNavModel reads. Setting it goes through the abstract setNavModel, so the
 * concrete subclass decides how the item views respond. The overloads without a component forward
 * DataBindingUtil's default component. The remaining overloads bind or inflate
 * R.layout.qa_nav_inactive_item and cast the result to this type.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;
import com.melletra.mobile.production.data.QaNavUiModel;

public abstract class QaNavInactiveItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView navLock;

  @NonNull
  public final ImageView navPulseBackground;

  @NonNull
  public final ImageView navPulseIcon;

  @NonNull
  public final TextView navStageStatus;

  @Bindable
  protected QaNavUiModel mNavModel;

  public QaNavInactiveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, ImageView navLock, ImageView navPulseBackground, ImageView navPulseIcon,
      TextView navStageStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.navLock = navLock;
    this.navPulseBackground = navPulseBackground;
    this.navPulseIcon = navPulseIcon;
    this.navStageStatus = navStageStatus;
  }

  /**
   * Implemented by the concrete binding. getNavModel returns only what that implementation stored
   * in mNavModel.
   */
  public abstract void setNavModel(@Nullable QaNavUiModel navModel);

  @Nullable
  public QaNavUiModel getNavModel() {
    // Null unless setNavModel has stored a model.
    return mNavModel;
  }

  public static QaNavInactiveItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QaNavInactiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QaNavInactiveItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is qa_nav_inactive_item, the id passed here.
    return (QaNavInactiveItemBinding)bind(component, view, R.layout.qa_nav_inactive_item);
  }

  @Deprecated
  @NonNull
  public static QaNavInactiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QaNavInactiveItemBinding)inflateInternal(inflater, R.layout.qa_nav_inactive_item, root, attachToRoot, component);
  }

  @NonNull
  public static QaNavInactiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QaNavInactiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root is detached.
    return (QaNavInactiveItemBinding)inflateInternal(inflater, R.layout.qa_nav_inactive_item, null, false, component);
  }
}
