/*
 * View binding for dialog_join_session. bind finds the device-name text field under the root and
 * returns it with the root LinearLayout, throwing NullPointerException with the resource name if
 * the field is missing. inflate routes through bind.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.melletra.mobile.production.R;

public final class DialogJoinSessionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etJoinSessionDeviceNameText;

  public DialogJoinSessionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etJoinSessionDeviceNameText) {
    this.rootView = rootView;
    this.etJoinSessionDeviceNameText = etJoinSessionDeviceNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and attachToParent false.
   */
  @NonNull
  public static DialogJoinSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent is used for layout params. If
    // attachToParent is true, parent receives addView, so it must not be null then.
    View root = inflater.inflate(R.layout.dialog_join_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinSessionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block returns on success. A break leaves it with id still holding the looked-up
    // id for the error message.
    missingId: {
      id = R.id.etJoinSessionDeviceNameText;
      TextInputEditText etJoinSessionDeviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (etJoinSessionDeviceNameText == null) {
        break missingId;
      }

      return new DialogJoinSessionBinding((LinearLayout) rootView, etJoinSessionDeviceNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
