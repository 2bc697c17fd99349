/*
 * Gives typed access to the views of the production QA layout. inflate builds the tree from
 * R.layout.fragment_production_qa and passes the root to bind. bind resolves sixteen child views
 * by ID in a fixed order and then calls the constructor, which just stores them. If a lookup
 * fails, bind throws one NullPointerException naming that view's ID, so a binding returned by bind
 * has every field set.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.production.R;

public final class FragmentProductionQaBinding implements ViewBinding {
    /**
     * This is the root passed to bind, cast to ConstraintLayout. getRoot returns it, and all the
     * fields are final and set once.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AutoCompleteTextView actvSession;

    @NonNull
    public final MaterialButton btnSubmit;

    @NonNull
    public final MaterialCardView cardQaStatus;

    @NonNull
    public final MaterialCheckBox cbManualReference;

    @NonNull
    public final MaterialCheckBox cbOnlyShowOpen;

    @NonNull
    public final TextInputEditText etImpressions;

    @NonNull
    public final LinearLayout headerSection;

    @NonNull
    public final MaterialRadioButton rbFinishing;

    @NonNull
    public final MaterialRadioButton rbMakeReady;

    @NonNull
    public final MaterialRadioButton rbPhotoRun;

    @NonNull
    public final MaterialRadioButton rbReferencing;

    @NonNull
    public final RadioGroup rgQaStatus;

    @NonNull
    public final TextInputLayout tilImpressions;

    @NonNull
    public final TextInputLayout tilSession;

    @NonNull
    public final TextView tvMoId;

    @NonNull
    public final TextView tvWarning;

    /**
     * Stores its arguments without checking them. A binding built directly through this
     * constructor carries none of the guarantees that bind gives.
     */
    public FragmentProductionQaBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AutoCompleteTextView actvSession,
                                         @NonNull MaterialButton btnSubmit,
                                         @NonNull MaterialCardView cardQaStatus,
                                         @NonNull MaterialCheckBox cbManualReference,
                                         @NonNull MaterialCheckBox cbOnlyShowOpen,
                                         @NonNull TextInputEditText etImpressions,
                                         @NonNull LinearLayout headerSection,
                                         @NonNull MaterialRadioButton rbFinishing,
                                         @NonNull MaterialRadioButton rbMakeReady,
                                         @NonNull MaterialRadioButton rbPhotoRun,
                                         @NonNull MaterialRadioButton rbReferencing,
                                         @NonNull RadioGroup rgQaStatus,
                                         @NonNull TextInputLayout tilImpressions,
                                         @NonNull TextInputLayout tilSession,
                                         @NonNull TextView tvMoId,
                                         @NonNull TextView tvWarning) {
        this.rootView = rootView;
        this.actvSession = actvSession;
        this.btnSubmit = btnSubmit;
        this.cardQaStatus = cardQaStatus;
        this.cbManualReference = cbManualReference;
        this.cbOnlyShowOpen = cbOnlyShowOpen;
        this.etImpressions = etImpressions;
        this.headerSection = headerSection;
        this.rbFinishing = rbFinishing;
        this.rbMakeReady = rbMakeReady;
        this.rbPhotoRun = rbPhotoRun;
        this.rbReferencing = rbReferencing;
        this.rgQaStatus = rgQaStatus;
        this.tilImpressions = tilImpressions;
        this.tilSession = tilSession;
        this.tvMoId = tvMoId;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductionQaBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false. The root is neither attached nor given
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductionQaBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false here on purpose: the parent only contributes layout params, and
        // attaching happens below under the caller's flag. A true flag with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_production_qa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind sees the same root in both cases. A required view missing from the layout makes
        // this call throw, even after the root was added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentProductionQaBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still names the view that was not found.
        int id;
        // Any null lookup breaks out of this labeled block straight to the throw. Only a full run
        // through all sixteen lookups reaches the return.
        missingId: {
            // Order matters for diagnostics: only the first missing view is reported. If
            // actvSession and tvWarning are both absent, the message names actvSession.
            id = R.id.actvSession;
            AutoCompleteTextView actvSession = ViewBindings.findChildViewById(rootView, id);
            if (actvSession == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            MaterialButton btnSubmit =
                ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.cardQaStatus;
            MaterialCardView cardQaStatus = ViewBindings.findChildViewById(rootView, id);
            if (cardQaStatus == null) {
                break missingId;
            }

            id = R.id.cbManualReference;
            MaterialCheckBox cbManualReference =
                ViewBindings.findChildViewById(rootView, id);
            if (cbManualReference == null) {
                break missingId;
            }

            id = R.id.cbOnlyShowOpen;
            MaterialCheckBox cbOnlyShowOpen =
                ViewBindings.findChildViewById(rootView, id);
            if (cbOnlyShowOpen == null) {
                break missingId;
            }

            id = R.id.etImpressions;
            TextInputEditText etImpressions = ViewBindings.findChildViewById(rootView, id);
            if (etImpressions == null) {
                break missingId;
            }

            id = R.id.headerSection;
            LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
            if (headerSection == null) {
                break missingId;
            }

            // The radio buttons are looked up by their own IDs, independently of rgQaStatus, so
            // each one gets its own field.
            id = R.id.rbFinishing;
            MaterialRadioButton rbFinishing =
                ViewBindings.findChildViewById(rootView, id);
            if (rbFinishing == null) {
                break missingId;
            }

            id = R.id.rbMakeReady;
            MaterialRadioButton rbMakeReady =
                ViewBindings.findChildViewById(rootView, id);
            if (rbMakeReady == null) {
                break missingId;
            }

            id = R.id.rbPhotoRun;
            MaterialRadioButton rbPhotoRun =
                ViewBindings.findChildViewById(rootView, id);
            if (rbPhotoRun == null) {
                break missingId;
            }

            id = R.id.rbReferencing;
            MaterialRadioButton rbReferencing =
                ViewBindings.findChildViewById(rootView, id);
            if (rbReferencing == null) {
                break missingId;
            }

            id = R.id.rgQaStatus;
            // Assignment to each declared type depends on the generic return of findChildViewById.
            // A view found under this ID with a different class throws ClassCastException instead
            // of the missing-view exception.
            RadioGroup rgQaStatus = ViewBindings.findChildViewById(rootView, id);
            if (rgQaStatus == null) {
                break missingId;
            }

            id = R.id.tilImpressions;
            TextInputLayout tilImpressions = ViewBindings.findChildViewById(rootView, id);
            if (tilImpressions == null) {
                break missingId;
            }

            id = R.id.tilSession;
            TextInputLayout tilSession = ViewBindings.findChildViewById(rootView, id);
            if (tilSession == null) {
                break missingId;
            }

            id = R.id.tvMoId;
            TextView tvMoId = ViewBindings.findChildViewById(rootView, id);
            if (tvMoId == null) {
                break missingId;
            }

            id = R.id.tvWarning;
            TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // The root is cast only after every child was found. A root of another class fails
            // here with ClassCastException.
            return new FragmentProductionQaBinding((ConstraintLayout) rootView,
                actvSession, btnSubmit, cardQaStatus, cbManualReference, cbOnlyShowOpen,
                etImpressions, headerSection, rbFinishing, rbMakeReady, rbPhotoRun,
                rbReferencing, rgQaStatus, tilImpressions, tilSession, tvMoId, tvWarning);
        }
        // The numeric ID still held in id is turned into its resource name, so the message
        // identifies the view in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
