/*
 * Gives typed access to the session list layout: a button row, the wrapped loading layout, the
 * RecyclerView of sessions and two text views. inflate creates the layout and passes its root to
 * bind, which looks up the five children in order and either builds an instance or throws naming
 * the first one missing. The RecyclerView is only referenced here; setting its adapter and layout
 * manager is left to the caller.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public final class FragmentSessionListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout llSessionListButton;

  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the references with no checks; bind is the route that guarantees none of them were
   * missing.
   */
  public FragmentSessionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSessionListButton, @NonNull LoadingLayoutBinding loadingPb,
      @NonNull RecyclerView rvSessions, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.llSessionListButton = llSessionListButton;
    this.loadingPb = loadingPb;
    this.rvSessions = rvSessions;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    // Reaching the return means all five lookups succeeded; any null breaks out with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.ll_session_list_button;
      LinearLayout llSessionListButton = ViewBindings.findChildViewById(rootView, id);
      if (llSessionListButton == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      View loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }
      LoadingLayoutBinding bindloadingPb = LoadingLayoutBinding.bind(loadingPb);

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSessionListBinding((ConstraintLayout) rootView, llSessionListButton,
          bindloadingPb, rvSessions, tvDescription, tvTitle);
    }
    // If rvSessions is missing, the exception names it, and tv_description and tv_title are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
