/*
 * Binds the SSO company layout. inflate inflates sso_fragment and passes the root to bind, which
 * finds company_id, slug_instructions, continue_button and the included progressbar in that order.
 * The progressbar view is wrapped in a nested LoadingLayoutBinding, and the whole binding is built
 * on a ConstraintLayout root.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.login.R;

/**
 * View binding for the SSO company layout; progressbar is the binding of the included loading layout.
 */
public final class SsoFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextInputLayout companyId;

    @NonNull
    public final TextView slugInstructions;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final LoadingLayoutBinding progressbar;

    /**
     * Accepts views already resolved; the null checks live in bind.
     */
    public SsoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout companyId, @NonNull TextView slugInstructions, @NonNull Button continueButton, @NonNull LoadingLayoutBinding progressbar) {
        this.rootView = rootView;
        this.companyId = companyId;
        this.slugInstructions = slugInstructions;
        this.continueButton = continueButton;
        this.progressbar = progressbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes are not turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given for LayoutParams but the root is not attached, so inflate returns the
        // layout root that bind expects.
        View root = inflater.inflate(R.layout.sso_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsoFragmentBinding bind(@NonNull View rootView) {
        // Keeps the id of each lookup so the error after a break can name it.
        int id;
        missingId: {
            id = R.id.company_id;
            TextInputLayout companyId = ViewBindings.findChildViewById(rootView, id);
            if (companyId == null) {
                break missingId;
            }

            // Order decides the report: with both slug_instructions and continue_button absent,
            // the error names slug_instructions.
            id = R.id.slug_instructions;
            TextView slugInstructions = ViewBindings.findChildViewById(rootView, id);
            if (slugInstructions == null) {
                break missingId;
            }

            id = R.id.continue_button;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.progressbar;
            // Found as a plain View and typed only through the nested binding below.
            View progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }
            // Reached only when progressbar is non-null.
            LoadingLayoutBinding binding_progressbar = LoadingLayoutBinding.bind(progressbar);

            return new SsoFragmentBinding((ConstraintLayout) rootView, companyId, slugInstructions, continueButton, binding_progressbar);
        }
        // getResourceName gives the full package:id/entry name of the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
