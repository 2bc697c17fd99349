/*
 * Binds the 2FA setup web page layout. inflate inflates setup2_f_a_web_fragment, and bind finds
 * the WebView and the included loading view, wraps the latter in its own LoadingLayoutBinding and
 * returns both under the ConstraintLayout root.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.login.R;

/**
 * View binding for the 2FA setup web page layout; progressbar is the binding of the included loading layout.
 */
public final class Setup2FAWebFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WebView webView;

    @NonNull
    public final LoadingLayoutBinding progressbar;

    public Setup2FAWebFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView, @NonNull LoadingLayoutBinding progressbar) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressbar = progressbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Setup2FAWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Setup2FAWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root, not parent, comes back for bind.
        View root = inflater.inflate(R.layout.setup2_f_a_web_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Setup2FAWebFragmentBinding bind(@NonNull View rootView) {
        // Holds the last id tried; on a break it names the missing view.
        int id;
        missingId: {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.progressbar;
            // Looked up as a plain View; its contents are typed by LoadingLayoutBinding.bind
            // below.
            View progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never receives null.
            LoadingLayoutBinding binding_progressbar = LoadingLayoutBinding.bind(progressbar);

            // The root is cast to ConstraintLayout here, after both lookups have succeeded.
            return new Setup2FAWebFragmentBinding((ConstraintLayout) rootView, webView, binding_progressbar);
        }
        // E.g. a layout without the webView id throws naming that id before progressbar is looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
