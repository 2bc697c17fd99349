/*
 * Holds typed references to the views of the calibration activity layout: its LinearLayout root, a
 * toolbar and a fragment container. inflate builds the view tree from
 * R.layout.activity_calibration and passes it to bind. bind looks up each required child by id and
 * throws if a lookup returns null, naming the missing id. The root LinearLayout is stored twice,
 * as rootView and as container.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melletra.mobile.calibration.R;

public final class ActivityCalibrationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MaterialToolbar topAppBar;

  public ActivityCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull FragmentContainerView navHostFragment,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragment = navHostFragment;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params only; attaching is
    // done by addView so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalibrationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before the null check, so breaking out of the labeled block leaves
    // the id of the first missing view for the message.
    missingId: {
      // The root itself serves as the container with no lookup; a root of another view type fails
      // here with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new ActivityCalibrationBinding((LinearLayout) rootView, container, navHostFragment,
          topAppBar);
    }
    // getResourceName gives the full name in the form package:id/name, for example the entry for
    // R.id.topAppBar when the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
