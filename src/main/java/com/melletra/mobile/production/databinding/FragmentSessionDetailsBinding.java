/*
 * Holds typed references to the session details layout's id-bearing views, so calling code reaches
 * them without repeated lookups. A caller gets an instance from inflate, which builds the layout
 * and hands its root to bind, or calls bind directly on a root it already has. bind finds each
 * required child in a fixed order, wraps the four status rows and the loading view in their own
 * bindings, and throws naming the first id it cannot find. Every field is final and set once in
 * the constructor, so an instance never changes which views it points to.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public final class FragmentSessionDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnCloseSession;

  @NonNull
  public final MaterialCardView cardDetails;

  /**
   * Each of the four status rows is an included layout wrapped in its own ViewQaStatusItemBinding,
   * so its inner views are reached through that field rather than from this class.
   */
  @NonNull
  public final ViewQaStatusItemBinding itemFinishing;

  @NonNull
  public final ViewQaStatusItemBinding itemMakeReady;

  @NonNull
  public final ViewQaStatusItemBinding itemPR;

  @NonNull
  public final ViewQaStatusItemBinding itemReferencing;

  @NonNull
  public final LinearLayout layoutImpressions;

  @NonNull
  public final LinearLayout layoutQaStatus;

  @NonNull
  public final LinearLayout layoutSubmissions;

  @NonNull
  public final LinearLayout llSessionDetailsButton;

  /**
   * Wraps the included loading layout; the same loading_pb id is also looked up by the session
   * info and session list bindings.
   */
  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvCreatedBy;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSessionId;

  @NonNull
  public final TextView tvSubmissions;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalImpressions;

  /**
   * Stores the views exactly as given without checking them; bind is the path that guarantees each
   * one was found, so calling this directly puts that duty on the caller.
   */
  public FragmentSessionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseSession, @NonNull MaterialCardView cardDetails,
      @NonNull ViewQaStatusItemBinding itemFinishing,
      @NonNull ViewQaStatusItemBinding itemMakeReady, @NonNull ViewQaStatusItemBinding itemPR,
      @NonNull ViewQaStatusItemBinding itemReferencing,
      @NonNull LinearLayout layoutImpressions, @NonNull LinearLayout layoutQaStatus,
      @NonNull LinearLayout layoutSubmissions, @NonNull LinearLayout llSessionDetailsButton,
      @NonNull LoadingLayoutBinding loadingPb, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvCreatedBy, @NonNull TextView tvDescription,
      @NonNull TextView tvSessionId, @NonNull TextView tvSubmissions, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalImpressions) {
    this.root = rootView;
    this.btnCloseSession = btnCloseSession;
    this.cardDetails = cardDetails;
    this.itemFinishing = itemFinishing;
    this.itemMakeReady = itemMakeReady;
    this.itemPR = itemPR;
    this.itemReferencing = itemReferencing;
    this.layoutImpressions = layoutImpressions;
    this.layoutQaStatus = layoutQaStatus;
    this.layoutSubmissions = layoutSubmissions;
    this.llSessionDetailsButton = llSessionDetailsButton;
    this.loadingPb = loadingPb;
    this.tvCreatedAt = tvCreatedAt;
    this.tvCreatedBy = tvCreatedBy;
    this.tvDescription = tvDescription;
    this.tvSessionId = tvSessionId;
    this.tvSubmissions = tvSubmissions;
    this.tvTitle = tvTitle;
    this.tvTotalImpressions = tvTotalImpressions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSessionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not resolved against any
    // container; a caller that attaches the view later must supply layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done below with addView, so the
    // parent only supplies layout params here; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_session_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    // Any failed lookup breaks out of this block to the throw after it, with id still holding the
    // id that failed; only reaching the return at the end means all 18 children were found.
    missingId: {
      id = R.id.btnCloseSession;
      MaterialButton btnCloseSession = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSession == null) {
        break missingId;
      }

      id = R.id.cardDetails;
      MaterialCardView cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.itemFinishing;
      // Included layouts are found as plain Views and bound at once, so a nested binding is built
      // as soon as its root is found, before the lookups that follow it.
      View itemFinishing = ViewBindings.findChildViewById(rootView, id);
      if (itemFinishing == null) {
        break missingId;
      }
      ViewQaStatusItemBinding binditemFinishing = ViewQaStatusItemBinding.bind(itemFinishing);

      id = R.id.itemMakeReady;
      View itemMakeReady = ViewBindings.findChildViewById(rootView, id);
      if (itemMakeReady == null) {
        break missingId;
      }
      ViewQaStatusItemBinding binditemMakeReady = ViewQaStatusItemBinding.bind(itemMakeReady);

      id = R.id.itemPR;
      View itemPR = ViewBindings.findChildViewById(rootView, id);
      if (itemPR == null) {
        break missingId;
      }
      ViewQaStatusItemBinding binditemPR = ViewQaStatusItemBinding.bind(itemPR);

      id = R.id.itemReferencing;
      View itemReferencing = ViewBindings.findChildViewById(rootView, id);
      if (itemReferencing == null) {
        break missingId;
      }
      ViewQaStatusItemBinding binditemReferencing = ViewQaStatusItemBinding.bind(itemReferencing);

      id = R.id.layoutImpressions;
      LinearLayout layoutImpressions = ViewBindings.findChildViewById(rootView, id);
      if (layoutImpressions == null) {
        break missingId;
      }

      id = R.id.layoutQaStatus;
      LinearLayout layoutQaStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutQaStatus == null) {
        break missingId;
      }

      id = R.id.layoutSubmissions;
      LinearLayout layoutSubmissions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmissions == null) {
        break missingId;
      }

      // Id names here do not always match field names (ll_session_details_button feeds
      // llSessionDetailsButton, tv_title feeds tvTitle), so search by id when tracing a missing
      // view.
      id = R.id.ll_session_details_button;
      LinearLayout llSessionDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (llSessionDetailsButton == null) {
        break missingId;
      }

      id = R.id.loading_pb;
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

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSessionId;
      TextView tvSessionId = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionId == null) {
        break missingId;
      }

      id = R.id.tvSubmissions;
      TextView tvSubmissions = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmissions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalImpressions;
      TextView tvTotalImpressions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalImpressions == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentSessionDetailsBinding((ConstraintLayout) rootView, btnCloseSession,
          cardDetails, binditemFinishing, binditemMakeReady, binditemPR, binditemReferencing,
          layoutImpressions, layoutQaStatus, layoutSubmissions, llSessionDetailsButton,
          bindloadingPb, tvCreatedAt, tvCreatedBy, tvDescription, tvSessionId, tvSubmissions,
          tvTitle, tvTotalImpressions);
    }
    // Only the first missing view in lookup order is reported: if both tvCreatedAt and tvTitle are
    // absent, id still holds R.id.tvCreatedAt when the block exits, and getResourceName turns it
    // into a package:id/tvCreatedAt style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
