/*
 * Provides the single argument-free navigation direction from the session info screen to the
 * session list, as an ActionOnlyNavDirections built from its action id.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melletra.mobile.production.R;

public class SessionInfoFragmentDirections {
    @NonNull
    public static NavDirections actionSessionInfoToSessionList() {
        return new ActionOnlyNavDirections(R.id.action_sessionInfo_to_sessionList);
    }
}
