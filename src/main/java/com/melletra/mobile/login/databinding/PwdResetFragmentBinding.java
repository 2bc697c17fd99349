/*
 * Binds the password reset layout. inflate inflates pwd_reset_fragment and hands the root to bind,
 * which finds email, reset_button and loading in that order and throws on the first one absent.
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
 * View binding for the password reset layout.
 */
public final class PwdResetFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextInputLayout email;

    @NonNull
    public final Button resetButton;

    @NonNull
    public final ProgressBar loading;

    /**
     * Stores views already found; bind is where their presence is checked.
     */
    public PwdResetFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout email, @NonNull Button resetButton, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.email = email;
        this.resetButton = resetButton;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PwdResetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout_* attributes go unused.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PwdResetFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so inflate returns the layout root rather than parent; addView then
        // attaches it when asked.
        View root = inflater.inflate(R.layout.pwd_reset_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PwdResetFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the throw below can name it.
        int id;
        missingId: {
            id = R.id.email;
            TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.reset_button;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The root is cast only here, after all three lookups, so a root of another type
            // passes the checks and fails with ClassCastException at this point.
            return new PwdResetFragmentBinding((LinearLayout) rootView, email, resetButton, loading);
        }
        // E.g. a layout without reset_button reaches here with id set to R.id.reset_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
