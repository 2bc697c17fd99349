/*
 * Navigation directions out of the session list screen. Three actions need no data and return
 * ActionOnlyNavDirections. The two that open session details or session info wrap a required
 * FlexibleQaSession in a direction object whose getArguments puts it into a Bundle under
 * "sessionItem", the key that SessionDetailsFragmentArgs and SessionInfoFragmentArgs read back.
 * Each such object's session can be replaced through its setter before the object is passed to
 * navigation.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melletra.mobile.android_api.model.QA.FlexibleQaSession;
import com.melletra.mobile.production.R;

import java.io.Serializable;
import java.util.HashMap;

public class SessionListFragmentDirections {
    @NonNull
    public static NavDirections actionSessionListToOldQaNav() {
        return new ActionOnlyNavDirections(R.id.action_sessionList_to_old_qa_nav);
    }

    @NonNull
    public static ActionSessionListToSessionDetailsFragment actionSessionListToSessionDetailsFragment(@NonNull FlexibleQaSession flexibleQaSession) {
        return new ActionSessionListToSessionDetailsFragment(flexibleQaSession);
    }

    @NonNull
    public static ActionSessionListToSessionInfo actionSessionListToSessionInfo(@NonNull FlexibleQaSession flexibleQaSession) {
        return new ActionSessionListToSessionInfo(flexibleQaSession);
    }

    @NonNull
    public static NavDirections actionSessionListToWorkOrderVerify() {
        return new ActionOnlyNavDirections(R.id.action_sessionList_to_workOrderVerify);
    }

    @NonNull
    public static NavDirections actionSessionListToWorkorderDetails() {
        return new ActionOnlyNavDirections(R.id.action_sessionList_to_workorderDetails);
    }

    /**
     * Direction to the session details screen; its action id is fixed and its only argument is the
     * session.
     */
    public static class ActionSessionListToSessionDetailsFragment implements NavDirections {
        /**
         * Holds the session under "sessionItem"; the constructor and setter both refuse null, so
         * the entry is present and non-null.
         */
        public final HashMap arguments = new HashMap();

        public ActionSessionListToSessionDetailsFragment(@NonNull FlexibleQaSession flexibleQaSession) {
            if (flexibleQaSession != null) {
                this.arguments.put("sessionItem", flexibleQaSession);
                return;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSessionListToSessionDetailsFragment actionSessionListToSessionDetailsFragment = (ActionSessionListToSessionDetailsFragment) obj;
            if (this.arguments.containsKey("sessionItem") != actionSessionListToSessionDetailsFragment.arguments.containsKey("sessionItem")) {
                return false;
            }
            if (getSessionItem() == null ? actionSessionListToSessionDetailsFragment.getSessionItem() != null : !getSessionItem().equals(actionSessionListToSessionDetailsFragment.getSessionItem())) {
                return false;
            }
            if (getActionId() == actionSessionListToSessionDetailsFragment.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int getActionId() {
            return R.id.action_session_list_to_session_details_fragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sessionItem")) {
                FlexibleQaSession flexibleQaSession = (FlexibleQaSession) this.arguments.get("sessionItem");
                // Parcelable is tried before Serializable, and a null value takes the Parcelable
                // branch, the same order the args classes use when writing this key.
                if (Parcelable.class.isAssignableFrom(FlexibleQaSession.class) || flexibleQaSession == null) {
                    bundle.putParcelable("sessionItem", (Parcelable) Parcelable.class.cast(flexibleQaSession));
                } else if (Serializable.class.isAssignableFrom(FlexibleQaSession.class)) {
                    bundle.putSerializable("sessionItem", (Serializable) Serializable.class.cast(flexibleQaSession));
                } else {
                    throw new UnsupportedOperationException(FlexibleQaSession.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            return bundle;
        }

        @NonNull
        public FlexibleQaSession getSessionItem() {
            return (FlexibleQaSession) this.arguments.get("sessionItem");
        }

        @Override
        public int hashCode() {
            // Combines session hash h and action id a as (31 + h) * 31 + a; with h = 2 this gives
            // 33 * 31 + a = 1023 + a.
            return ((31 + (getSessionItem() != null ? getSessionItem().hashCode() : 0)) * 31) + getActionId();
        }

        @NonNull
        public ActionSessionListToSessionDetailsFragment setSessionItem(@NonNull FlexibleQaSession flexibleQaSession) {
            if (flexibleQaSession != null) {
                this.arguments.put("sessionItem", flexibleQaSession);
                return this;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }

        @Override
        public String toString() {
            // The text holds the numeric action id followed by the session's own toString.
            return "ActionSessionListToSessionDetailsFragment(actionId=" + getActionId() + "){sessionItem=" + getSessionItem() + "}";
        }
    }

    /**
     * Direction to the session info screen, built the same way as the details direction but with
     * its own constant action id.
     */
    public static class ActionSessionListToSessionInfo implements NavDirections {
        /**
         * Stores the session under "sessionItem"; the null checks in the constructor and setter
         * keep that entry present and non-null.
         */
        public final HashMap arguments = new HashMap();

        public ActionSessionListToSessionInfo(@NonNull FlexibleQaSession flexibleQaSession) {
            if (flexibleQaSession != null) {
                this.arguments.put("sessionItem", flexibleQaSession);
                return;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSessionListToSessionInfo actionSessionListToSessionInfo = (ActionSessionListToSessionInfo) obj;
            if (this.arguments.containsKey("sessionItem") != actionSessionListToSessionInfo.arguments.containsKey("sessionItem")) {
                return false;
            }
            if (getSessionItem() == null ? actionSessionListToSessionInfo.getSessionItem() != null : !getSessionItem().equals(actionSessionListToSessionInfo.getSessionItem())) {
                return false;
            }
            if (getActionId() == actionSessionListToSessionInfo.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int getActionId() {
            return R.id.action_sessionList_to_session_info;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sessionItem")) {
                FlexibleQaSession flexibleQaSession = (FlexibleQaSession) this.arguments.get("sessionItem");
                // A null value or any Parcelable type is written with putParcelable;
                // putSerializable is only the fallback for Serializable types.
                if (Parcelable.class.isAssignableFrom(FlexibleQaSession.class) || flexibleQaSession == null) {
                    bundle.putParcelable("sessionItem", (Parcelable) Parcelable.class.cast(flexibleQaSession));
                } else if (Serializable.class.isAssignableFrom(FlexibleQaSession.class)) {
                    bundle.putSerializable("sessionItem", (Serializable) Serializable.class.cast(flexibleQaSession));
                } else {
                    throw new UnsupportedOperationException(FlexibleQaSession.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            return bundle;
        }

        @NonNull
        public FlexibleQaSession getSessionItem() {
            return (FlexibleQaSession) this.arguments.get("sessionItem");
        }

        @Override
        public int hashCode() {
            // The formula is (31 + h) * 31 + a for session hash h and action id a; with no session
            // this is 961 + a.
            return ((31 + (getSessionItem() != null ? getSessionItem().hashCode() : 0)) * 31) + getActionId();
        }

        @NonNull
        public ActionSessionListToSessionInfo setSessionItem(@NonNull FlexibleQaSession flexibleQaSession) {
            if (flexibleQaSession != null) {
                this.arguments.put("sessionItem", flexibleQaSession);
                return this;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }

        @Override
        public String toString() {
            // Prints the action id and then the session's toString.
            return "ActionSessionListToSessionInfo(actionId=" + getActionId() + "){sessionItem=" + getSessionItem() + "}";
        }
    }
}
