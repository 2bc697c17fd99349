/*
 * Button listener for a SubstrateListFragment dialog. Kind 0 opens the system Settings screen, and
 * any other kind finishes the hosting activity.
 */
package com.melletra.mobile.calibration.ui.other;

import android.content.DialogInterface;
import android.content.Intent;

public final class SettingsOrExitClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SubstrateListFragment fragment;

    public SettingsOrExitClickListener(SubstrateListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (this.kind) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starts Settings in its own
                // task.
                intent.setFlags(268435456);
                this.fragment.requireActivity().startActivity(intent);
                break;
            default:
                // requireActivity throws IllegalStateException if the fragment is detached when
                // the button is clicked.
                this.fragment.requireActivity().finish();

        }
    }

}
