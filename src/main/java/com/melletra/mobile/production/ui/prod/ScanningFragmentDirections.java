/*
 * Supplies ready-made navigation actions that lead away from the scanning screen, each a
 * NavDirections holding only an action id from R.id and no arguments. Callers pass the result to a
 * NavController's navigate method. The id must match an action reachable from the current
 * destination in the navigation graph, or navigate throws IllegalArgumentException.
 */
package com.melletra.mobile.production.ui.prod;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melletra.mobile.production.R;

public class ScanningFragmentDirections {
    @NonNull
    public static NavDirections actionQaNavToSessionList() {
        return new ActionOnlyNavDirections(R.id.action_qa_nav_to_session_list);
    }

    @NonNull
    public static NavDirections actionScanningFragmentToAdjustPara() {
        return new ActionOnlyNavDirections(R.id.action_scanningFragment_to_adjustPara);
    }

    @NonNull
    public static NavDirections actionScanningFragmentToInvestigateInstructionsFragment() {
        return new ActionOnlyNavDirections(R.id.action_scanningFragment_to_investigateInstructionsFragment);
    }

    @NonNull
    public static NavDirections actionScanningFragmentToQaNavFragment() {
        return new ActionOnlyNavDirections(R.id.action_scanningFragment_to_qaNavFragment);
    }

    @NonNull
    public static NavDirections actionScanningFragmentToWorkOrderVerify() {
        return new ActionOnlyNavDirections(R.id.action_scanningFragment_to_workOrderVerify);
    }

    @NonNull
    public static NavDirections actionScanningFragmentToWorkorderStats() {
        return new ActionOnlyNavDirections(R.id.action_scanningFragment_to_workorderStats);
    }
}
