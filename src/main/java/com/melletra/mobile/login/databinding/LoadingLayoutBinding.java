/*
 * Binds the loading overlay layout, whose only view held is its FrameLayout root. inflate builds
 * it from the loading layout and passes it to bind, which ConfirmSsoFragmentBinding also calls on
 * its included copy.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melletra.mobile.login.R;

public final class LoadingLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout loadingLayout;

    public LoadingLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingLayout) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the FrameLayout root is returned; adding it to parent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.loading_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View rootView) {
        // There is no child lookup that could come back null, so the root itself is checked and
        // reported by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // loadingLayout and rootView are the same FrameLayout; a root of any other type fails this
        // cast.
        FrameLayout loadingLayout = (FrameLayout) rootView;
        return new LoadingLayoutBinding((FrameLayout) rootView, loadingLayout);
    }
}
