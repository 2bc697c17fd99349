/*
 * Binds the 2FA code layout. inflate inflates two_f_a_fragment and hands its root to bind, which
 * resolves code_2fa_input, verify and loading in that order and fails on the first one absent.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.login.R;

/**
 * View binding for the 2FA code layout.
 */
public final class TwoFAFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextInputLayout code2faInput;

    @NonNull
    public final Button verify;

    @NonNull
    public final ProgressBar loading;

    /**
     * Views arrive already resolved; presence is checked in bind, not here.
     */
    public TwoFAFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout code2faInput, @NonNull Button verify, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.code2faInput = code2faInput;
        this.verify = verify;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoFAFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so layout_* attributes on the root are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoFAFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the layout root comes back; addView does the attaching when the
        // caller asks.
        View root = inflater.inflate(R.layout.two_f_a_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoFAFragmentBinding bind(@NonNull View rootView) {
        // Set before each lookup, so it names the absent view after a break.
        int id;
        missingId: {
            id = R.id.code_2fa_input;
            // Each null result leaves the labeled block at once, and later lookups do not run.
            TextInputLayout code2faInput = ViewBindings.findChildViewById(rootView, id);
            if (code2faInput == null) {
                break missingId;
            }

            id = R.id.verify;
            Button verify = ViewBindings.findChildViewById(rootView, id);
            if (verify == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Cast to LinearLayout only after all three views are found.
            return new TwoFAFragmentBinding((LinearLayout) rootView, code2faInput, verify, loading);
        }
        // E.g. a layout lacking verify throws with the full name of R.id.verify.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
