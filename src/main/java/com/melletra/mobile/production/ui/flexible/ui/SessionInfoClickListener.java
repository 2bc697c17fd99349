/*
 * Serves the buttons of dialogs shown by a SessionInfoFragment, choosing the behaviour from the
 * kind given at construction. Kind 0 sends the user to the system Settings screen in a new task,
 * and any other value navigates up from the fragment.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class SessionInfoClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button behaviour this listener performs
    public final int kind;
    public final SessionInfoFragment fragment;

    public SessionInfoClickListener(SessionInfoFragment sessionInfoFragment, int i) {
        this.kind = i;
        this.fragment = sessionInfoFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // requireActivity throws IllegalStateException if the fragment has been detached
                // before the button is pressed.
                this.fragment.requireActivity().startActivity(intent);
                return;
            }
            // Every kind other than 0 lands here, so a newly used kind gets the navigate-up
            // behaviour unless a case is added for it.
            default:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
