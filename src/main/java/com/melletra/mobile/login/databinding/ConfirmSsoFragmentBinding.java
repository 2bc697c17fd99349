/*
 * Binds the SSO confirmation screen's layout: a continue button, three text views and an included
 * loading layout. inflate builds the tree and passes it to bind, which looks up five children by
 * ID in a fixed order. The last child is not kept as a plain view but is wrapped in its own
 * LoadingLayoutBinding. The first lookup to fail ends the search with an error naming that ID.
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

import com.melletra.mobile.login.R;

public final class ConfirmSsoFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final TextView org;

    @NonNull
    public final TextView orgString2Tv;

    @NonNull
    public final TextView orgStringTv;

    /**
     * Holds the included loading layout as a nested binding, so its views are reached through
     * progressbar rather than as fields here.
     */
    @NonNull
    public final LoadingLayoutBinding progressbar;

    public ConfirmSsoFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button continueButton, @NonNull TextView org, @NonNull TextView orgString2Tv,
            @NonNull TextView orgStringTv, @NonNull LoadingLayoutBinding progressbar) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.org = org;
        this.orgString2Tv = orgString2Tv;
        this.orgStringTv = orgStringTv;
        this.progressbar = progressbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmSsoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmSsoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the layout root is returned; attaching to parent
        // afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.confirm_sso_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmSsoFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block with id still holding the ID that failed.
        missingId: {
            id = R.id.continue_button;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.org;
            TextView org = ViewBindings.findChildViewById(rootView, id);
            if (org == null) {
                break missingId;
            }

            id = R.id.org_string2_tv;
            TextView orgString2Tv = ViewBindings.findChildViewById(rootView, id);
            if (orgString2Tv == null) {
                break missingId;
            }

            id = R.id.org_string_tv;
            TextView orgStringTv = ViewBindings.findChildViewById(rootView, id);
            if (orgStringTv == null) {
                break missingId;
            }

            id = R.id.progressbar;
            // Looked up as a plain View because here it only has to exist; its typed views come
            // from the nested bind below.
            View progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }
            // The nested bind casts this view to FrameLayout, so the included layout must keep a
            // FrameLayout root or this throws ClassCastException.
            LoadingLayoutBinding binding_progressbar = LoadingLayoutBinding.bind(progressbar);

            // The root is cast to ConstraintLayout, so a different root type fails here rather
            // than in the lookups.
            return new ConfirmSsoFragmentBinding((ConstraintLayout) rootView, continueButton, org,
                    orgString2Tv, orgStringTv, binding_progressbar);
        }
        // Turns the numeric ID of the missing view into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
