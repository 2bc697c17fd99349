/*
 * Declares the data-binding class for the work-order details layout: the views it exposes and the
 * WorkOrder variable that drives their text. Every inflate and bind overload resolves a binding
 * component, using the default from DataBindingUtil when none is given, and passes the layout id
 * to the ViewDataBinding machinery. That machinery builds the concrete subclass, which sets the
 * fields through the constructor here. The subclass also implements setWorkorder to store the
 * order and request a rebind, while getWorkorder only reads the stored value.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;
import com.melletra.mobile.production.defs.WorkOrder;

/**
 * Being abstract, this class is never built directly. Callers get it from inflate or bind, and the
 * concrete subclass supplies setWorkorder and the code that copies WorkOrder values into the text
 * views.
 */
public abstract class FragmentWorkorderDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailActivation;

  @NonNull
  public final TextView detailActivationLabel;

  @NonNull
  public final TextView detailBrand;

  @NonNull
  public final TextView detailBrandLabel;

  @NonNull
  public final TextView detailClient;

  @NonNull
  public final TextView detailClientLabel;

  @NonNull
  public final TextView detailCodeApplication;

  @NonNull
  public final TextView detailCodeApplicationLabel;

  @NonNull
  public final TextView detailExternalId;

  @NonNull
  public final TextView detailExternalIdLabel;

  @NonNull
  public final TextView detailLocation;

  @NonNull
  public final TextView detailLocationLabel;

  @NonNull
  public final TextView detailPrinter;

  @NonNull
  public final TextView detailPrinterLabel;

  @NonNull
  public final TextView detailProduct;

  @NonNull
  public final TextView detailProductLabel;

  @NonNull
  public final TextView detailQuantity;

  @NonNull
  public final TextView detailQuantityLabel;

  @NonNull
  public final TextView detailRemarks;

  @NonNull
  public final TextView detailRemarksLabel;

  @NonNull
  public final TextView detailResolution;

  @NonNull
  public final TextView detailResolutionLabel;

  @NonNull
  public final TextView detailStatus;

  @NonNull
  public final TextView detailStatusLabel;

  @NonNull
  public final TextView detailSubstrate;

  @NonNull
  public final TextView detailSubstrateLabel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView2;

  @NonNull
  public final View lineView3;

  @NonNull
  public final View lineView4;

  @NonNull
  public final TextView referenceLabel;

  @NonNull
  public final TextView referenceName;

  /**
   * The order currently bound to the layout. It is null until setWorkorder is called, and the
   * subclass reads it each time it refreshes the views.
   */
  @Bindable
  protected WorkOrder mWorkorder;

  /**
   * Passes the component, root and count of observable local fields to ViewDataBinding, then keeps
   * each view reference. The argument order must match the order the subclass passes its mapped
   * views in, or labels and values would land in the wrong fields.
   */
  public FragmentWorkorderDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView detailActivation, TextView detailActivationLabel,
      TextView detailBrand, TextView detailBrandLabel, TextView detailClient,
      TextView detailClientLabel, TextView detailCodeApplication,
      TextView detailCodeApplicationLabel, TextView detailExternalId,
      TextView detailExternalIdLabel, TextView detailLocation, TextView detailLocationLabel,
      TextView detailPrinter, TextView detailPrinterLabel, TextView detailProduct,
      TextView detailProductLabel, TextView detailQuantity, TextView detailQuantityLabel,
      TextView detailRemarks, TextView detailRemarksLabel, TextView detailResolution,
      TextView detailResolutionLabel, TextView detailStatus, TextView detailStatusLabel,
      TextView detailSubstrate, TextView detailSubstrateLabel, ImageView imageView,
      ImageView imageView2, ImageView imageView3, ImageView imageView4, View lineView,
      View lineView2, View lineView3, View lineView4, TextView referenceLabel,
      TextView referenceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailActivation = detailActivation;
    this.detailActivationLabel = detailActivationLabel;
    this.detailBrand = detailBrand;
    this.detailBrandLabel = detailBrandLabel;
    this.detailClient = detailClient;
    this.detailClientLabel = detailClientLabel;
    this.detailCodeApplication = detailCodeApplication;
    this.detailCodeApplicationLabel = detailCodeApplicationLabel;
    this.detailExternalId = detailExternalId;
    this.detailExternalIdLabel = detailExternalIdLabel;
    this.detailLocation = detailLocation;
    this.detailLocationLabel = detailLocationLabel;
    this.detailPrinter = detailPrinter;
    this.detailPrinterLabel = detailPrinterLabel;
    this.detailProduct = detailProduct;
    this.detailProductLabel = detailProductLabel;
    this.detailQuantity = detailQuantity;
    this.detailQuantityLabel = detailQuantityLabel;
    this.detailRemarks = detailRemarks;
    this.detailRemarksLabel = detailRemarksLabel;
    this.detailResolution = detailResolution;
    this.detailResolutionLabel = detailResolutionLabel;
    this.detailStatus = detailStatus;
    this.detailStatusLabel = detailStatusLabel;
    this.detailSubstrate = detailSubstrate;
    this.detailSubstrateLabel = detailSubstrateLabel;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.lineView = lineView;
    this.lineView2 = lineView2;
    this.lineView3 = lineView3;
    this.lineView4 = lineView4;
    this.referenceLabel = referenceLabel;
    this.referenceName = referenceName;
  }

  /**
   * Implementations store the order and request a rebind, so the views change on the next binding
   * pass rather than during this call.
   */
  public abstract void setWorkorder(@Nullable WorkOrder workorder);

  /**
   * Returns only the last value passed to setWorkorder, or null before the first call.
   */
  @Nullable
  public WorkOrder getWorkorder() {
    return mWorkorder;
  }

  @NonNull
  public static FragmentWorkorderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent, so the inflated root is not attached to
    // anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWorkorderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the overload with a component argument, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkorderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the details layout and builds the binding for it, attaching the
    // root to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentWorkorderDetailsBinding>inflateInternal(inflater, R.layout.fragment_workorder_details, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWorkorderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, using the given component.
    return ViewDataBinding.<FragmentWorkorderDetailsBinding>inflateInternal(inflater, R.layout.fragment_workorder_details, null, false, component);
  }

  /**
   * Binds an already inflated view of the details layout using the default component.
   */
  public static FragmentWorkorderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkorderDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for this layout id, and the result is cast to this
    // class. The view must therefore come from the details layout.
    return (FragmentWorkorderDetailsBinding)bind(component, view, R.layout.fragment_workorder_details);
  }
}
