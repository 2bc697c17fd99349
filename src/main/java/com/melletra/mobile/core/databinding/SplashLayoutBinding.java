/*
 * Binds the splash layout's views into final typed fields so callers reach them without repeated
 * lookups. inflate builds the tree from the splash layout and passes it to bind. bind looks up
 * each required child by ID and wraps them, with the root, in a new instance. Lookups run in a
 * fixed order, and the first one that returns null ends the search with an error naming that ID.
 */
package com.melletra.mobile.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.core.R;

public final class SplashLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ImageView splashLogo;

    public SplashLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
            @NonNull Guideline guideline2, @NonNull ImageView splashLogo) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.splashLogo = splashLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the layout's own root is returned rather than the parent.
        // Attaching happens by hand below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.splash_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the error code after it, with id still
        // holding the ID that was missing.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.splash_logo;
            ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
            if (splashLogo == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a tree with another root type throws
            // ClassCastException here.
            return new SplashLayoutBinding((ConstraintLayout) rootView, guideline, guideline2,
                    splashLogo);
        }
        // getResourceName turns the numeric ID back into its package:type/name form, for example
        // one ending in id/guideline2, so the message shows which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
