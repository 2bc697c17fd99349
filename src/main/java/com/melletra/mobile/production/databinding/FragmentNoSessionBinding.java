/*
 * Gives typed access to the views of the no-session layout. The two-argument inflate creates the
 * view tree from R.layout.fragment_no_session. bind then resolves fifteen child views by ID and
 * hands them to the constructor, which only stores them. If any lookup fails, the whole bind stops
 * with one exception naming the missing ID, so a binding returned by bind holds no null view.
 * getRoot exposes the outer ConstraintLayout.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.production.R;

public final class FragmentNoSessionBinding implements ViewBinding {
    /**
     * This is the same object as the view passed to bind, cast to ConstraintLayout. It and every
     * field below are final and assigned once, in the constructor.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AutoCompleteTextView actvSessionReference;

    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnConfirm;

    @NonNull
    public final MaterialButton btnCreateSession;

    @NonNull
    public final MaterialCardView cardContent;

    @NonNull
    public final TextInputEditText etDeviceName;

    @NonNull
    public final TextInputEditText etFinishingStation;

    @NonNull
    public final TextInputEditText etQaReference;

    @NonNull
    public final TextInputLayout tilDeviceName;

    @NonNull
    public final TextInputLayout tilFinishingStation;

    @NonNull
    public final TextInputLayout tilQaReference;

    @NonNull
    public final TextInputLayout tilSessionReference;

    @NonNull
    public final TextView tvCreateSessionTitle;

    @NonNull
    public final TextView tvMoId;

    @NonNull
    public final TextView tvMoIdLabel;

    /**
     * Performs no lookup or validation. Only the bind path ensures that each argument was actually
     * found in the layout.
     */
    public FragmentNoSessionBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AutoCompleteTextView actvSessionReference,
                                      @NonNull MaterialButton btnCancel,
                                      @NonNull MaterialButton btnConfirm,
                                      @NonNull MaterialButton btnCreateSession,
                                      @NonNull MaterialCardView cardContent,
                                      @NonNull TextInputEditText etDeviceName,
                                      @NonNull TextInputEditText etFinishingStation,
                                      @NonNull TextInputEditText etQaReference,
                                      @NonNull TextInputLayout tilDeviceName,
                                      @NonNull TextInputLayout tilFinishingStation,
                                      @NonNull TextInputLayout tilQaReference,
                                      @NonNull TextInputLayout tilSessionReference,
                                      @NonNull TextView tvCreateSessionTitle,
                                      @NonNull TextView tvMoId,
                                      @NonNull TextView tvMoIdLabel) {
        this.rootView = rootView;
        this.actvSessionReference = actvSessionReference;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnCreateSession = btnCreateSession;
        this.cardContent = cardContent;
        this.etDeviceName = etDeviceName;
        this.etFinishingStation = etFinishingStation;
        this.etQaReference = etQaReference;
        this.tilDeviceName = tilDeviceName;
        this.tilFinishingStation = tilFinishingStation;
        this.tilQaReference = tilQaReference;
        this.tilSessionReference = tilSessionReference;
        this.tvCreateSessionTitle = tvCreateSessionTitle;
        this.tvMoId = tvMoId;
        this.tvMoIdLabel = tvMoIdLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoSessionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root receives no parent layout params and is not attached
        // to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNoSessionBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent still supplies
        // layout params while the add happens explicitly below. attachToParent true therefore
        // requires a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_no_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached. A layout that lacks a required
        // ID throws here, after the root may already have been added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentNoSessionBinding bind(@NonNull View rootView) {
        // id always holds the ID of the most recent lookup, which is what the message after the
        // labeled block reports.
        int id;
        // Each failed lookup breaks out of this labeled block. The throw is skipped only when
        // control reaches the return with all fifteen views found.
        missingId: {
            // Lookups run in this fixed order, so when several views are missing only the first
            // one in this order is named. For example, if both btnConfirm and tvMoId are absent,
            // the message cites btnConfirm.
            id = R.id.actvSessionReference;
            AutoCompleteTextView actvSessionReference = ViewBindings.findChildViewById(rootView, id);
            if (actvSessionReference == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            MaterialButton btnCancel =
                ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            MaterialButton btnConfirm =
                ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btnCreateSession;
            MaterialButton btnCreateSession =
                ViewBindings.findChildViewById(rootView, id);
            if (btnCreateSession == null) {
                break missingId;
            }

            id = R.id.cardContent;
            // Like every lookup here, this relies on the generic return type of findChildViewById.
            // A view with this ID but of another type fails with ClassCastException rather than
            // the missing-view message.
            MaterialCardView cardContent = ViewBindings.findChildViewById(rootView, id);
            if (cardContent == null) {
                break missingId;
            }

            id = R.id.etDeviceName;
            TextInputEditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (etDeviceName == null) {
                break missingId;
            }

            id = R.id.etFinishingStation;
            TextInputEditText etFinishingStation = ViewBindings.findChildViewById(rootView, id);
            if (etFinishingStation == null) {
                break missingId;
            }

            id = R.id.etQaReference;
            TextInputEditText etQaReference = ViewBindings.findChildViewById(rootView, id);
            if (etQaReference == null) {
                break missingId;
            }

            id = R.id.tilDeviceName;
            TextInputLayout tilDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tilDeviceName == null) {
                break missingId;
            }

            id = R.id.tilFinishingStation;
            TextInputLayout tilFinishingStation = ViewBindings.findChildViewById(rootView, id);
            if (tilFinishingStation == null) {
                break missingId;
            }

            id = R.id.tilQaReference;
            TextInputLayout tilQaReference = ViewBindings.findChildViewById(rootView, id);
            if (tilQaReference == null) {
                break missingId;
            }

            id = R.id.tilSessionReference;
            TextInputLayout tilSessionReference = ViewBindings.findChildViewById(rootView, id);
            if (tilSessionReference == null) {
                break missingId;
            }

            id = R.id.tvCreateSessionTitle;
            TextView tvCreateSessionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateSessionTitle == null) {
                break missingId;
            }

            id = R.id.tvMoId;
            TextView tvMoId = ViewBindings.findChildViewById(rootView, id);
            if (tvMoId == null) {
                break missingId;
            }

            id = R.id.tvMoIdLabel;
            TextView tvMoIdLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMoIdLabel == null) {
                break missingId;
            }

            // Casts the root itself, so a layout whose root is not a ConstraintLayout throws
            // ClassCastException here even when every child was found.
            return new FragmentNoSessionBinding((ConstraintLayout) rootView,
                actvSessionReference, btnCancel, btnConfirm, btnCreateSession,
                cardContent, etDeviceName, etFinishingStation, etQaReference,
                tilDeviceName, tilFinishingStation, tilQaReference,
                tilSessionReference, tvCreateSessionTitle, tvMoId, tvMoIdLabel);
        }
        // getResourceName turns the numeric ID left in id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
