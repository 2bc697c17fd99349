/*
 * Binds the SSO callback screen's layout, keeping its progress bar and waiting text next to the
 * root ConstraintLayout. inflate builds the tree and passes it to bind. bind finds both children
 * by ID in turn and throws with the missing ID's resource name if either one is absent.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.login.R;

public final class ActivitySsoCallbackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView waitingTv;

    public ActivitySsoCallbackBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar loading, @NonNull TextView waitingTv) {
        this.rootView = rootView;
        this.loading = loading;
        this.waitingTv = waitingTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySsoCallbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySsoCallbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the layout root is what gets bound; adding it to parent is
        // done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_sso_callback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySsoCallbackBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id left at the ID that was not found.
        missingId: {
            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.waiting_tv;
            TextView waitingTv = ViewBindings.findChildViewById(rootView, id);
            if (waitingTv == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout means a tree with any other root type throws
            // ClassCastException.
            return new ActivitySsoCallbackBinding((ConstraintLayout) rootView, loading, waitingTv);
        }
        // The resource name turns the numeric ID into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
