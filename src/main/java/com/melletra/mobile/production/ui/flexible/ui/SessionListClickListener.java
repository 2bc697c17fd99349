/*
 * Answers dialog button presses for a SessionListFragment, dispatching on the kind fixed at
 * construction. Kind 0 opens system Settings, kinds 1 and 2 navigate up, and kind 3 closes the
 * dialog and clears the fragment's record of it. Any other kind finishes the hosting activity.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class SessionListClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button behaviour this listener performs
    public final int kind;
    public final SessionListFragment fragment;

    public SessionListClickListener(SessionListFragment sessionListFragment, int i) {
        this.kind = i;
        this.fragment = sessionListFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // requireActivity throws IllegalStateException if the fragment is detached by the
                // time the button is pressed.
                this.fragment.requireActivity().startActivity(intent);
                return;
            }
            case 1:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            case 2:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            case 3:
                // Clearing the dialog after dismissing leaves the fragment holding no reference
                // to a closed dialog.
                dialogInterface.dismiss();
                this.fragment.setDialog(null);
                return;
            default:
                // Finishing the activity closes everything it hosts, not only the session list, so
                // this branch reaches further than navigating up.
                this.fragment.requireActivity().finish();
                return;
        }
    }
}
