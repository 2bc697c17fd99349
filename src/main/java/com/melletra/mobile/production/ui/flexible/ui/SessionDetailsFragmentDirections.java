/*
 * Builds argument-free navigation directions out of the session details screen, one factory per
 * action id.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melletra.mobile.production.R;

public class SessionDetailsFragmentDirections {
    @NonNull
    public static NavDirections actionSessionDetailsFragmentToSessionListFragment() {
        // ActionOnlyNavDirections carries just the action id and an empty argument bundle, so each
        // call returns a fresh but equal object.
        return new ActionOnlyNavDirections(R.id.action_sessionDetailsFragment_to_sessionListFragment);
    }

    @NonNull
    public static NavDirections actionSessionDetailsToOldQaNav() {
        return new ActionOnlyNavDirections(R.id.action_session_details_to_old_qa_nav);
    }
}
