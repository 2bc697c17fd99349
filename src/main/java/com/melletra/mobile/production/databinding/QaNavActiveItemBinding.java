/*
 * Gives typed access to the qa_nav_active_item layout: seven child views, including a
 * PulsatorLayout, plus one bindable variable, navModel, of type QaNavUiModel. The concrete
 * subclass implements setNavModel, which stores the model in mNavModel and schedules a rebind.
 * getNavModel returns whatever was last stored. The static inflate and bind overloads fill in
 * DataBindingUtil's default component when none is given and dispatch on
 * R.layout.qa_nav_active_item.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;
import com.melletra.mobile.production.data.QaNavUiModel;
import com.melletra.mobile.production.view.widget.PulsatorLayout;

public abstract class QaNavActiveItemBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView navDescription;

  @NonNull
  public final AppCompatImageView navPulseBackground;

  @NonNull
  public final ImageView navPulseIcon;

  @NonNull
  public final TextView navStageStatus;

  @NonNull
  public final PulsatorLayout pulsator;

  /**
   * This stays null until setNavModel runs; the subclass reads it when applying bindings, and a
   * null model clears the bound images and texts.
   */
  @Bindable
  protected QaNavUiModel mNavModel;

  /**
   * The views arrive positionally, so the subclass must pass each array slot in exactly this
   * parameter order.
   */
  public QaNavActiveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline2, LinearLayout linearLayout5, TextView navDescription,
      AppCompatImageView navPulseBackground, ImageView navPulseIcon, TextView navStageStatus,
      PulsatorLayout pulsator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2 = guideline2;
    this.linearLayout5 = linearLayout5;
    this.navDescription = navDescription;
    this.navPulseBackground = navPulseBackground;
    this.navPulseIcon = navPulseIcon;
    this.navStageStatus = navStageStatus;
    this.pulsator = pulsator;
  }

  /**
   * The implementation must also mark the binding dirty and request a rebind; storing the field
   * alone would leave the views unchanged.
   */
  public abstract void setNavModel(@Nullable QaNavUiModel navModel);

  @Nullable
  public QaNavUiModel getNavModel() {
    // This returns null before any model is set or after null is set.
    return mNavModel;
  }

  @NonNull
  public static QaNavActiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is filled in and the call continues down the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QaNavActiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, through the overload that takes a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QaNavActiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the concrete binding for this layout id and returns it typed as
    // this class.
    return ViewDataBinding.<QaNavActiveItemBinding>inflateInternal(inflater, R.layout.qa_nav_active_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static QaNavActiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<QaNavActiveItemBinding>inflateInternal(inflater, R.layout.qa_nav_active_item, null, false, component);
  }

  public static QaNavActiveItemBinding bind(@NonNull View view) {
    // The default component is passed on to the deprecated bind overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QaNavActiveItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning the binding registered for this layout id.
    return (QaNavActiveItemBinding)bind(component, view, R.layout.qa_nav_active_item);
  }
}
