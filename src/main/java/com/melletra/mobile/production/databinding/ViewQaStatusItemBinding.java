/*
 * Holds direct references to the icon and label of one QA status row whose root is a LinearLayout.
 * inflate builds the row from its layout resource and passes the root to bind. bind looks up each
 * child by id and then constructs the binding, so a missing child makes bind throw instead of
 * returning a partly filled object.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletra.mobile.production.R;

public final class ViewQaStatusItemBinding implements ViewBinding {
    @NonNull
    public final ImageView ivStatusIcon;

    @NonNull
    public final TextView tvStatusLabel;

    @NonNull
    public final LinearLayout root;

    public ViewQaStatusItemBinding(@NonNull LinearLayout root, @NonNull ImageView ivStatusIcon,
            @NonNull TextView tvStatusLabel) {
        this.root = root;
        this.ivStatusIcon = ivStatusIcon;
        this.tvStatusLabel = tvStatusLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewQaStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewQaStatusItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so bind runs on it first. When attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.view_qa_status_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewQaStatusItemBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id searched for last, so a break out of this block leaves it naming
        // the first missing child. For example, it is R.id.tvStatusLabel when only the label is
        // absent.
        missingId: {
            id = R.id.ivStatusIcon;
            ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusIcon == null) {
                break missingId;
            }

            id = R.id.tvStatusLabel;
            TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new ViewQaStatusItemBinding((LinearLayout) rootView, ivStatusIcon,
                    tvStatusLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
