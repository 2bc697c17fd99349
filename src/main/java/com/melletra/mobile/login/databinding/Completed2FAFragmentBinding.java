/*
 * Builds the 2FA completion screen in code rather than inflating a layout: a vertical LinearLayout
 * holding the done message above an OK button. Only inflate creates it, and the caller gets the
 * button so it can attach its own click handling.
 */
package com.melletra.mobile.login.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melletra.mobile.login.R;

/**
 * Binding of the 2FA setup's last screen. Login's R names no layout for it, so its views are built
 * here: the message and the button that leaves the screen.
 */
public final class Completed2FAFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    private Completed2FAFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Completed2FAFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Each view takes the inflater's context, so the views follow the theme that inflater
        // carries.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.done_2fa_setup);
        Button button = new Button(inflater.getContext());
        button.setText(android.R.string.ok);
        // The add order sets the vertical order: message first, button below it.
        root.addView(message);
        root.addView(button);
        if (attachToParent) {
            parent.addView(root);
        }
        // getRoot returns this LinearLayout whether or not it was attached to parent.
        return new Completed2FAFragmentBinding(root, button);
    }
}
