/*
 * Holds direct references to the views of the work-order adjustment layout, so callers do not have
 * to look them up again. A caller either inflates the layout through inflate, which always passes
 * the new root to bind, or calls bind on a view it already has. bind looks up each required child
 * by id in a fixed order. If it cannot find one, it throws a NullPointerException naming that id,
 * so every field of a constructed instance is set. The included loading layout is wrapped in its
 * own LoadingLayoutBinding rather than held as a plain view.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public final class FragmentWorkorderAdjustBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView adjustComments;

  @NonNull
  public final TextView adjustValueLabel;

  @NonNull
  public final TextView adjustValueLabelMinus;

  @NonNull
  public final TextView adjustValueLabelPlus;

  @NonNull
  public final TextView adjustValueValue;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final TextView currentValueLabel;

  @NonNull
  public final TextView currentValueValue;

  /**
   * Child binding for the included loading layout, built by LoadingLayoutBinding.bind from the
   * view whose id is progressBar.
   */
  @NonNull
  public final LoadingLayoutBinding progressBar;

  public FragmentWorkorderAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView adjustComments, @NonNull TextView adjustValueLabel,
      @NonNull TextView adjustValueLabelMinus, @NonNull TextView adjustValueLabelPlus,
      @NonNull TextView adjustValueValue, @NonNull TextView buttonSave,
      @NonNull TextView currentValueLabel, @NonNull TextView currentValueValue,
      @NonNull LoadingLayoutBinding progressBar) {
    this.rootView = rootView;
    this.adjustComments = adjustComments;
    this.adjustValueLabel = adjustValueLabel;
    this.adjustValueLabelMinus = adjustValueLabelMinus;
    this.adjustValueLabelPlus = adjustValueLabelPlus;
    this.adjustValueValue = adjustValueValue;
    this.buttonSave = buttonSave;
    this.currentValueLabel = currentValueLabel;
    this.currentValueValue = currentValueValue;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkorderAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkorderAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent. The parent still supplies layout parameters, and bind needs that root to search
    // its children.
    View root = inflater.inflate(R.layout.fragment_workorder_adjust, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, because addView is called on
      // it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkorderAdjustBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. On break, id therefore names the first view
    // not found, and the lookup order decides which id is reported when several are absent.
    missingId: {
      id = R.id.adjust_comments;
      WebView adjustComments = ViewBindings.findChildViewById(rootView, id);
      if (adjustComments == null) {
        break missingId;
      }

      id = R.id.adjust_value_label;
      TextView adjustValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (adjustValueLabel == null) {
        break missingId;
      }

      id = R.id.adjust_value_label_minus;
      TextView adjustValueLabelMinus = ViewBindings.findChildViewById(rootView, id);
      if (adjustValueLabelMinus == null) {
        break missingId;
      }

      id = R.id.adjust_value_label_plus;
      TextView adjustValueLabelPlus = ViewBindings.findChildViewById(rootView, id);
      if (adjustValueLabelPlus == null) {
        break missingId;
      }

      id = R.id.adjust_value_value;
      TextView adjustValueValue = ViewBindings.findChildViewById(rootView, id);
      if (adjustValueValue == null) {
        break missingId;
      }

      id = R.id.button_save;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.current_value_label;
      TextView currentValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentValueLabel == null) {
        break missingId;
      }

      id = R.id.current_value_value;
      TextView currentValueValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValueValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_progressBar = LoadingLayoutBinding.bind(progressBar);

      // The cast requires the root of the layout to be a ConstraintLayout; any other root type
      // ends in a ClassCastException here.
      return new FragmentWorkorderAdjustBinding((ConstraintLayout) rootView, adjustComments,
          adjustValueLabel, adjustValueLabelMinus, adjustValueLabelPlus, adjustValueValue,
          buttonSave, currentValueLabel, currentValueValue, binding_progressBar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
