/*
 * Builds the navigation actions available from the QA navigation screen. Most factory methods
 * return an ActionOnlyNavDirections holding just an action id. The scanning-screen action instead
 * returns a nested class that carries a title argument. Its getArguments writes the same "title"
 * bundle key that ScanningFragmentArgs.fromBundle reads, with "Scan" when no title was set.
 * Callers can chain setTitle on that object before passing it to a NavController.
 */
package com.melletra.mobile.production.ui.qanav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melletra.mobile.production.R;

import java.util.HashMap;

public class QaNavFragmentDirections {
    @NonNull
    public static NavDirections actionQaNavFragmentToAdjustPara() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_adjustPara);
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToFinishingIntroductionFragment() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_finishingIntroductionFragment);
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToFinishingScanningFragment() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_finishingScanningFragment);
    }

    /**
     * Returns the concrete type rather than NavDirections so callers can call setTitle before
     * navigating.
     */
    @NonNull
    public static ActionQaNavFragmentToScanningFragment actionQaNavFragmentToScanningFragment() {
        return new ActionQaNavFragmentToScanningFragment();
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToSessionListPage() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_sessionListPage);
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToWorkOrderVerify() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_workOrderVerify);
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToWorkorderDetails() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_workorderDetails);
    }

    @NonNull
    public static NavDirections actionQaNavFragmentToWorkorderStats() {
        return new ActionOnlyNavDirections(R.id.action_qaNavFragment_to_workorderStats);
    }

    public static class ActionQaNavFragmentToScanningFragment implements NavDirections {
        /**
         * Holds at most the "title" entry, and the constructor creates it empty.
         */
        public final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_qaNavFragment_to_scanningFragment;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionQaNavFragmentToScanningFragment actionQaNavFragmentToScanningFragment = (ActionQaNavFragmentToScanningFragment) obj;
            // A title set on one action but absent on the other makes them unequal, even though
            // the absent side would send "Scan".
            if (this.arguments.containsKey("title") != actionQaNavFragmentToScanningFragment.arguments.containsKey("title")) {
                return false;
            }
            // Titles are compared null-safely, and the action ids are compared only when the
            // titles match.
            if (getTitle() == null ? actionQaNavFragmentToScanningFragment.getTitle() == null : getTitle().equals(actionQaNavFragmentToScanningFragment.getTitle())) {
                return getActionId() == actionQaNavFragmentToScanningFragment.getActionId();
            }
            return false;
        }

        @Override // androidx.navigation.NavDirections
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changing the returned bundle does not alter
            // this action; with no title set, it carries "Scan".
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            } else {
                bundle.putString("title", "Scan");
            }
            return bundle;
        }

        @NonNull
        public String getTitle() {
            // Returns null until setTitle is called, even though getArguments would supply "Scan".
            return (String) this.arguments.get("title");
        }

        @Override // java.lang.Object
        public int hashCode() {
            int i;
            if (getTitle() != null) {
                i = getTitle().hashCode();
            } else {
                i = 0;
            }
            // With a null title this is (0 + 31) * 31 + actionId, which is 961 plus the action id.
            return ((i + 31) * 31) + getActionId();
        }

        @Override // java.lang.Object
        public String toString() {
            return "ActionQaNavFragmentToScanningFragment(actionId=" + getActionId() + "){title=" + getTitle() + "}";
        }

        /**
         * Starts with no title, so navigating without setTitle passes the "Scan" default through
         * getArguments.
         */
        public ActionQaNavFragmentToScanningFragment() {
            this.arguments = new HashMap();
        }

        @NonNull
        public ActionQaNavFragmentToScanningFragment setTitle(@NonNull String str) {
            // Null is rejected, so the map never holds a null title through this path. Returning
            // this allows chaining, as in actionQaNavFragmentToScanningFragment().setTitle(t).
            if (str != null) {
                this.arguments.put("title", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
    }
}
