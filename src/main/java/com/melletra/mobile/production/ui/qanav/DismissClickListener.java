/*
 * Dialog button listener that closes the dialog it is attached to, whatever kind it was built
 * with. Every branch of the switch calls dismiss, and kind 9 also reads a static field of
 * MainActivity first. Apart from that read, the kind has no effect on behaviour.
 */
package com.melletra.mobile.production.ui.qanav;

import android.content.DialogInterface;

import com.melletra.mobile.qa.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    // Identifies the dialog this listener belongs to; every kind dismisses it
    public final int kind;

    /**
     * Any int is accepted, and values outside 0 to 13, negative ones included, take the default
     * branch, which also dismisses.
     */
    public DismissClickListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // dismiss closes the dialog, and the button index i passed to onClick is ignored
                // in every branch.
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            case 6:
                dialogInterface.dismiss();
                return;
            case 7:
                dialogInterface.dismiss();
                return;
            case 8:
                dialogInterface.dismiss();
                return;
            case 9: {
                // Reading the static field makes sure MainActivity's class is initialised
                int requestCode = MainActivity.requestCode;
                dialogInterface.dismiss();
                return;
            }
            case 10:
                dialogInterface.dismiss();
                return;
            case 11:
                dialogInterface.dismiss();
                return;
            case 12:
                dialogInterface.dismiss();
                return;
            case 13:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
