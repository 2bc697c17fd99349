/*
 * Handles a button press on a dialog shown by a SessionDetailsFragment, and one class serves
 * several buttons through the kind fixed at construction. Kind 0 opens the system Settings screen,
 * and every other kind moves the fragment's navigation back one level through its NavController.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class SessionDetailsDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button behaviour this listener performs
    public final int kind;
    public final SessionDetailsFragment fragment;

    public SessionDetailsDialogClickListener(SessionDetailsFragment sessionDetailsFragment, int i) {
        this.kind = i;
        this.fragment = sessionDetailsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // The settings action opens the system Settings app, and FLAG_ACTIVITY_NEW_TASK
                // launches it as its own task rather than on top of this app's screens.
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the button is pressed.
                this.fragment.requireActivity().startActivity(intent);
                return;
            }
            case 1:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            case 2:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            default:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
