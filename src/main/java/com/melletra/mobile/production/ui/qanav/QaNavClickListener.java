/*
 * Handles dialog buttons for a QaNavFragment according to the kind given at construction. Kind 0
 * opens system Settings in a new task, kind 1 navigates up, and kinds 2 and 3 finish the hosting
 * activity. Any other kind calls acceptMrPhaseAndCreateANewRPhase on the fragment's QaNav view
 * model.
 */
package com.melletra.mobile.production.ui.qanav;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.navigation.fragment.FragmentKt;

public final class QaNavClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button behaviour this listener performs
    public final int kind;
    public final QaNavFragment fragment;

    public QaNavClickListener(QaNavFragment qaNavFragment, int i) {
        this.kind = i;
        this.fragment = qaNavFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // requireActivity throws IllegalStateException if the fragment is detached when
                // the button is pressed.
                this.fragment.requireActivity().startActivity(intent);
                return;
            }
            case 1:
                FragmentKt.findNavController(this.fragment).navigateUp();
                return;
            case 2:
                this.fragment.requireActivity().finish();
                return;
            case 3:
                this.fragment.requireActivity().finish();
                return;
            default:
                // The default branch is the only one here that starts work in the view model
                // rather than changing screens, so an unexpected kind triggers it as well.
                this.fragment.getQaNavViewModel().acceptMrPhaseAndCreateANewRPhase();
                return;
        }
    }
}
