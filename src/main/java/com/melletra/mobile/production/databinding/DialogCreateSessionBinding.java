/*
 * View binding for dialog_create_session. inflate loads the layout, and bind looks up the
 * session-reference text field and wraps it with the root LinearLayout, throwing if the field is
 * absent.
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

public final class DialogCreateSessionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etSessionRef;

  public DialogCreateSessionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etSessionRef) {
    this.rootView = rootView;
    this.etSessionRef = etSessionRef;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so a parent only supplies layout params. Attaching is
    // done by hand below, and parent must be non-null then.
    View root = inflater.inflate(R.layout.dialog_create_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateSessionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls to the throw, which names the
    // missing id from the resources.
    missingId: {
      id = R.id.etSessionRef;
      TextInputEditText etSessionRef = ViewBindings.findChildViewById(rootView, id);
      if (etSessionRef == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new DialogCreateSessionBinding((LinearLayout) rootView, etSessionRef);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
