/*
 * View-binding holder for loading_layout, whose root is itself the FrameLayout exposed as
 * loadingLayout, so both fields point at the same view. inflate always inflates without attaching
 * and adds the view to the parent itself when asked; bind wraps an existing root.
 */
package com.melletra.mobile.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melletra.mobile.core.R;

public final class LoadingLayoutBinding implements ViewBinding {

  public final FrameLayout root;

  @NonNull
  public final FrameLayout loadingLayout;

  public LoadingLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingLayout) {
    this.root = rootView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is always the layout root;
    // when attachToParent is true and parent is null, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout loadingLayout = (FrameLayout) rootView;

    return new LoadingLayoutBinding((FrameLayout) rootView, loadingLayout);
  }
}
