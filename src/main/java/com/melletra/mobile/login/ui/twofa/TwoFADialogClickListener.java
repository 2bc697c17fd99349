/*
 * Dismisses the dialog, then acts on the fragment according to the action code fixed at
 * construction: codes 0 and 3 navigate up one destination, 1 finishes the hosting activity, 2
 * finishes that activity together with the activities below it that share its affinity, and any
 * other code opens the system settings screen.
 */
package com.melletra.mobile.login.ui.twofa;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class TwoFADialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chosen once for each listener instance. onClick ignores the button index it receives, so a
     * listener attached to several buttons behaves the same for each of them.
     */
    public final int actionId;
    public final TwoFAFragment fragment;

    public TwoFADialogClickListener(TwoFAFragment twoFAFragment, int i) {
        this.actionId = i;
        this.fragment = twoFAFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                dialogInterface.dismiss();
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            case 1:
                dialogInterface.dismiss();
                this.fragment.requireActivity().finish();
                return;
            case 2:
                dialogInterface.dismiss();
                this.fragment.requireActivity().finishAffinity();
                return;
            case 3:
                dialogInterface.dismiss();
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            default:
                // Open the system settings screen in a new task
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(268435456);
                this.fragment.requireActivity().startActivity(intent);
                return;
        }
    }
}
