/*
 * Dialog button listener that closes the dialog it is attached to. One class serves many dialogs,
 * told apart by an integer kind given at construction. Every case from 0 to 28, and the default
 * branch, makes the same dismiss call. Whichever kind is passed, including negative or
 * out-of-range values, a click on the button always dismisses the dialog and does nothing more.
 */
package com.melletra.mobile.calibration.ui.other;

import android.content.DialogInterface;

/**
 * Holds no reference to a fragment or view model, so the only effect of a click is on the
 * DialogInterface passed to onClick.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Selector chosen by the code that builds the listener. Because every branch behaves alike,
     * its value changes nothing at present.
     */
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * The which argument, meaning the pressed button, is ignored, so the same listener can be set
     * as the positive, negative or neutral button.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (this.kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            case 17:
                dialog.dismiss();
                break;
            case 18:
                dialog.dismiss();
                break;
            case 19:
                dialog.dismiss();
                break;
            case 20:
                dialog.dismiss();
                break;
            case 21:
                dialog.dismiss();
                break;
            case 22:
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25:
                dialog.dismiss();
                break;
            case 26:
                dialog.dismiss();
                break;
            case 27:
                dialog.dismiss();
                break;
            case 28:
                dialog.dismiss();
                break;
            // Covers any kind above 28 or below 0, which keeps the click from being a no-op.
            default:
                dialog.dismiss();
        }

    }
}
