/*
 * Gives typed access to the new_wo_item layout through 24 final view fields. They cover label and
 * value texts, images, linear layouts, a guideline, two barriers, a group, an overlay image and a
 * repeat button. No binding variable is declared, so the layout is driven only by code that uses
 * these fields. The inflate and bind overloads follow the data-binding pattern: the ones without a
 * component pass DataBindingUtil's default component and then funnel into ViewDataBinding calls
 * keyed by R.layout.new_wo_item.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;

public abstract class NewWoItemBinding extends ViewDataBinding {
  @NonNull
  public final View bufferView;

  @NonNull
  public final ImageView client;

  @NonNull
  public final TextView clientLabel;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final ImageView dateImg;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final TextView dueDateValue;

  /**
   * A ConstraintLayout Guideline only positions other views and draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ImageView opaqueLayer;

  @NonNull
  public final TextView prodQty;

  @NonNull
  public final TextView prodQtyValue;

  @NonNull
  public final TextView remarks;

  /**
   * A Barrier is a ConstraintLayout helper whose position follows the views it references; it is
   * not a visible widget.
   */
  @NonNull
  public final Barrier remarksBarrier;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the group references.
   */
  @NonNull
  public final Group remarksGroup;

  @NonNull
  public final ImageButton repeat;

  @NonNull
  public final ImageView totalCodesImg;

  @NonNull
  public final TextView woIdRef;

  @NonNull
  public final TextView woLabel;

  @NonNull
  public final Barrier woLabelBarrier;

  @NonNull
  public final LinearLayout woRefLayout;

  /**
   * The parameters are positional and several share a type: nine are TextViews and three are
   * LinearLayouts. A subclass that passes two same-typed views in swapped order still compiles but
   * binds the wrong widgets.
   */
  public NewWoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bufferView, ImageView client, TextView clientLabel, TextView clientName,
      ImageView dateImg, TextView dueDate, TextView dueDateValue, Guideline guideline, View lineView,
      LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3,
      ImageView opaqueLayer, TextView prodQty, TextView prodQtyValue, TextView remarks,
      Barrier remarksBarrier, Group remarksGroup, ImageButton repeat, ImageView totalCodesImg,
      TextView woIdRef, TextView woLabel, Barrier woLabelBarrier, LinearLayout woRefLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bufferView = bufferView;
    this.client = client;
    this.clientLabel = clientLabel;
    this.clientName = clientName;
    this.dateImg = dateImg;
    this.dueDate = dueDate;
    this.dueDateValue = dueDateValue;
    this.guideline = guideline;
    this.lineView = lineView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.opaqueLayer = opaqueLayer;
    this.prodQty = prodQty;
    this.prodQtyValue = prodQtyValue;
    this.remarks = remarks;
    this.remarksBarrier = remarksBarrier;
    this.remarksGroup = remarksGroup;
    this.repeat = repeat;
    this.totalCodesImg = totalCodesImg;
    this.woIdRef = woIdRef;
    this.woLabel = woLabel;
    this.woLabelBarrier = woLabelBarrier;
    this.woRefLayout = woRefLayout;
  }

  @NonNull
  public static NewWoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is filled in here, and the call goes on to the deprecated
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewWoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, via the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewWoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the concrete binding for R.layout.new_wo_item and returns it typed as
    // this abstract class.
    return ViewDataBinding.<NewWoItemBinding>inflateInternal(inflater, R.layout.new_wo_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NewWoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the caller must place the returned root in a
    // hierarchy.
    return ViewDataBinding.<NewWoItemBinding>inflateInternal(inflater, R.layout.new_wo_item, null, false, component);
  }

  public static NewWoItemBinding bind(@NonNull View view) {
    // The default component is passed on to the deprecated bind overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewWoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the runtime returning the binding registered for this layout id.
    return (NewWoItemBinding)bind(component, view, R.layout.new_wo_item);
  }
}
