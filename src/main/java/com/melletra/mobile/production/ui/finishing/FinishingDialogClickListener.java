/*
 * Handles a dialog button for FinishingIntroductionFragment. Depending on variant, it either
 * launches the device settings screen from the fragment's activity or navigates the fragment's nav
 * controller up.
 */
package com.melletra.mobile.production.ui.finishing;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class FinishingDialogClickListener implements DialogInterface.OnClickListener {
    // 0 opens the system settings, any other value navigates up
    public final int variant;
    public final FinishingIntroductionFragment fragment;

    public FinishingDialogClickListener(FinishingIntroductionFragment finishingIntroductionFragment, int i) {
        this.variant = i;
        this.fragment = finishingIntroductionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(268435456);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the button is clicked.
                this.fragment.requireActivity().startActivity(intent);
                return;
            case 1:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            default:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
