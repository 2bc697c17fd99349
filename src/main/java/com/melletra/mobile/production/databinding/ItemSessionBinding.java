/*
 * Holds view references for the item_session row layout without any data-binding runtime. inflate
 * expands the layout and then calls bind. bind looks up the button, divider, arrow image and both
 * texts by id, and it throws a NullPointerException naming the first id it cannot find. The root
 * itself is reused as clRoot, so rootView and clRoot are one object.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.production.R;

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnScan;

  /**
   * clRoot is the same ConstraintLayout instance as rootView, because bind casts the root view
   * itself instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvSessionStatus;

  @NonNull
  public final TextView tvSessionTitle;

  public ItemSessionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnScan,
      @NonNull ConstraintLayout clRoot, @NonNull View divider, @NonNull ImageView ivArrow,
      @NonNull TextView tvSessionStatus, @NonNull TextView tvSessionTitle) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.clRoot = clRoot;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.tvSessionStatus = tvSessionStatus;
    this.tvSessionTitle = tvSessionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that the parent's layout params are applied, and
    // it is added afterwards only when asked.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // missing. For example, a missing divider leaves id equal to R.id.divider.
    missingId: {
      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_session_status;
      TextView tvSessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionStatus == null) {
        break missingId;
      }

      id = R.id.tv_session_title;
      TextView tvSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      return new ItemSessionBinding((ConstraintLayout) rootView, btnScan, clRoot, divider, ivArrow,
          tvSessionStatus, tvSessionTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
