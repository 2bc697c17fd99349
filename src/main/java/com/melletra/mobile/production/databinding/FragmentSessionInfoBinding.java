/*
 * Gives typed access to the session info layout's id-bearing views: a card, its header row, the
 * wrapped loading layout and five text views. inflate builds the layout and forwards its root to
 * bind, and bind can also be used on its own with a root built elsewhere. bind checks each child
 * in a fixed order and throws with the resource name of the first one absent, so an instance only
 * exists once every field refers to a found view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public final class FragmentSessionInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialCardView cardSessionInfo;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvCreatedBy;

  @NonNull
  public final TextView tvSessionId;

  /**
   * Among the session layouts bound in these classes, only this one has a submit time view; the
   * details binding has none.
   */
  @NonNull
  public final TextView tvSubmitAt;

  @NonNull
  public final TextView tvTotalImpressions;

  /**
   * Copies the given references without validating them; going through bind instead ensures each
   * one came from a successful lookup.
   */
  public FragmentSessionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardSessionInfo, @NonNull LinearLayout headerLayout,
      @NonNull LoadingLayoutBinding loadingPb, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvCreatedBy, @NonNull TextView tvSessionId, @NonNull TextView tvSubmitAt,
      @NonNull TextView tvTotalImpressions) {
    this.root = rootView;
    this.cardSessionInfo = cardSessionInfo;
    this.headerLayout = headerLayout;
    this.loadingPb = loadingPb;
    this.tvCreatedAt = tvCreatedAt;
    this.tvCreatedBy = tvCreatedBy;
    this.tvSessionId = tvSessionId;
    this.tvSubmitAt = tvSubmitAt;
    this.tvTotalImpressions = tvTotalImpressions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSessionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only guides layout params, and the
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_session_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    // Each failed lookup leaves id at the view just searched and breaks to the throw below;
    // falling through to the return means all eight children were found.
    missingId: {
      id = R.id.cardSessionInfo;
      MaterialCardView cardSessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardSessionInfo == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      // The loading layout is found as a plain View and wrapped right away, before tvCreatedAt is
      // looked up.
      View loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }
      LoadingLayoutBinding bindloadingPb = LoadingLayoutBinding.bind(loadingPb);

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvCreatedBy;
      TextView tvCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedBy == null) {
        break missingId;
      }

      id = R.id.tvSessionId;
      TextView tvSessionId = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionId == null) {
        break missingId;
      }

      id = R.id.tvSubmitAt;
      TextView tvSubmitAt = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitAt == null) {
        break missingId;
      }

      id = R.id.tvTotalImpressions;
      TextView tvTotalImpressions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalImpressions == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException after all
      // lookups have already succeeded.
      return new FragmentSessionInfoBinding((ConstraintLayout) rootView, cardSessionInfo,
          headerLayout, bindloadingPb, tvCreatedAt, tvCreatedBy, tvSessionId, tvSubmitAt,
          tvTotalImpressions);
    }
    // For example, a layout missing tvSubmitAt stops at that check, tvTotalImpressions is never
    // looked up, and the message carries tvSubmitAt's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
