/*
 * Holds typed references to the login layout's views, found once so callers skip repeated lookups.
 * inflate inflates login_fragment and passes the root to bind. bind looks up each required child
 * by id in a fixed order and builds the binding only if all twelve are found; otherwise it throws,
 * naming the first absent one.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melletra.mobile.login.R;

/**
 * View binding for the login form; pageLayout is the root itself.
 */
public final class LoginFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout pageLayout;

    @NonNull
    public final ImageView loginLogo;

    @NonNull
    public final TextInputLayout username;

    @NonNull
    public final TextInputLayout password;

    @NonNull
    public final CheckBox termsCheckbox;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView forgotPasswordText;

    @NonNull
    public final TextView orTv;

    @NonNull
    public final Button ssoBt;

    @NonNull
    public final TextView endpointSelectorButton;

    @NonNull
    public final TextView appVersion;

    /**
     * Takes views already found; bind is the path that checks none of them is null.
     */
    public LoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pageLayout, @NonNull ImageView loginLogo, @NonNull TextInputLayout username, @NonNull TextInputLayout password, @NonNull CheckBox termsCheckbox, @NonNull TextView termsText, @NonNull Button loginButton, @NonNull ProgressBar loading, @NonNull TextView forgotPasswordText, @NonNull TextView orTv, @NonNull Button ssoBt, @NonNull TextView endpointSelectorButton, @NonNull TextView appVersion) {
        this.rootView = rootView;
        this.pageLayout = pageLayout;
        this.loginLogo = loginLogo;
        this.username = username;
        this.password = password;
        this.termsCheckbox = termsCheckbox;
        this.termsText = termsText;
        this.loginButton = loginButton;
        this.loading = loading;
        this.forgotPasswordText = forgotPasswordText;
        this.orTv = orTv;
        this.ssoBt = ssoBt;
        this.endpointSelectorButton = endpointSelectorButton;
        this.appVersion = appVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root's layout_* attributes have nothing to resolve against
        // and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets parent build the root's LayoutParams
        // while returning the layout root itself; inflating with attach true would return parent
        // instead, so attaching is done by hand.
        View root = inflater.inflate(R.layout.login_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFragmentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // absent.
        int id;
        // Each lookup breaks out of this block on null, skipping the constructor and landing on
        // the throw below.
        missingId: {
            // A root that is not a LinearLayout fails here with ClassCastException, before any
            // child lookup.
            LinearLayout pageLayout = (LinearLayout) rootView;

            // Lookup order decides what is reported: if both sso_bt and app_version were absent,
            // the error names sso_bt, which is checked first.
            id = R.id.login_logo;
            ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginLogo == null) {
                break missingId;
            }

            id = R.id.username;
            // The TextInputLayout is bound, not its EditText; callers reach the text field through
            // it.
            TextInputLayout username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.terms_checkbox;
            CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckbox == null) {
                break missingId;
            }

            id = R.id.terms_text;
            TextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.forgot_password_text;
            TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordText == null) {
                break missingId;
            }

            id = R.id.or_tv;
            TextView orTv = ViewBindings.findChildViewById(rootView, id);
            if (orTv == null) {
                break missingId;
            }

            id = R.id.sso_bt;
            Button ssoBt = ViewBindings.findChildViewById(rootView, id);
            if (ssoBt == null) {
                break missingId;
            }

            id = R.id.endpoint_selector_button;
            TextView endpointSelectorButton = ViewBindings.findChildViewById(rootView, id);
            if (endpointSelectorButton == null) {
                break missingId;
            }

            id = R.id.app_version;
            TextView appVersion = ViewBindings.findChildViewById(rootView, id);
            if (appVersion == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed.
            return new LoginFragmentBinding((LinearLayout) rootView, pageLayout, loginLogo, username, password, termsCheckbox, termsText, loginButton, loading, forgotPasswordText, orTv, ssoBt, endpointSelectorButton, appVersion);
        }
        // getResourceName yields the full name in the form package:id/entry, e.g. ending in
        // id/login_logo when the logo is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout no longer carries a view the binding needs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
