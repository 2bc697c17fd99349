/*
 * Binds the QA navigation activity layout, whose LinearLayout root holds a top app bar and a
 * fragment container for the navigation host. The inflate overloads turn the layout resource into
 * views and pass the root to bind. bind looks up each required child by id and builds the holder
 * with final references to them. If a child is missing, the lookup stops and throws a
 * NullPointerException naming the resource of the first absent id, so a caller gets either a
 * complete binding or an exception.
 */
package com.melletra.mobile.production.databinding;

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
import com.melletra.mobile.production.R;

public final class QaNavActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself into this field as well.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MaterialToolbar topAppBar;

  public QaNavActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FragmentContainerView navHostFragment, @NonNull MaterialToolbar topAppBar) {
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
  public static QaNavActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaNavActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand, so root is the layout's
    // own root rather than parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.qa_nav_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaNavActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so a failed lookup can report it.
    int id;
    // A failed lookup breaks out with id still holding the id that was not found. The checks run
    // in order, so if both views are absent the nav_host_fragment id is the one reported.
    missingId: {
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

      return new QaNavActivityBinding((LinearLayout) rootView, container, navHostFragment,
          topAppBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
