/*
 * Binds the login activity layout: the root LinearLayout, the fragment container that hosts
 * navigation, and the top toolbar. inflate creates the tree from the activity layout and hands it
 * to bind. bind resolves the two children by ID and stops at the first missing one with an error
 * that names it.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melletra.mobile.login.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final MaterialToolbar topAppBar;

    public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull FragmentContainerView navHostFragment, @NonNull MaterialToolbar topAppBar) {
        this.rootView = rootView;
        this.container = container;
        this.navHostFragment = navHostFragment;
        this.topAppBar = topAppBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the root view, not the parent, is returned. Attaching
        // happens just after when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // container is the root itself cast to LinearLayout, so container and rootView are the
            // same view; it needs no lookup and cannot be reported missing.
            LinearLayout container = (LinearLayout) rootView;

            // Lookups run in order, so if both children are absent the error names
            // nav_host_fragment.
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }

            return new ActivityLoginBinding((LinearLayout) rootView, container, navHostFragment,
                    topAppBar);
        }
        // id still holds the last ID tried, which is the one whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
