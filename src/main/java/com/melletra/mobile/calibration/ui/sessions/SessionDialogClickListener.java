/*
 * Dialog button listener shared by two fragment types. Kind 0 opens system Settings and kind 1
 * finishes the activity, both for a NewSessionFragment. Any other kind navigates up from a
 * Setup2FAWebFragment.
 */
package com.melletra.mobile.calibration.ui.sessions;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.melletra.mobile.login.ui.setup.Setup2FAWebFragment;

public final class SessionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public SessionDialogClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (this.kind) {
            case 0:
                intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which launches Settings in its own
                // task.
                intent.setFlags(268435456);
                ((NewSessionFragment) fragment).requireActivity().startActivity(intent);
                break;
            case 1: ((NewSessionFragment) fragment).requireActivity().finish();
                break;

            // Any kind other than 0 or 1 needs the fragment to be a Setup2FAWebFragment, otherwise
            // a ClassCastException follows. navigateUp pops it through its NavController.
            default:
                Setup2FAWebFragment.Companion companion = Setup2FAWebFragment.Companion;
                FragmentKt.findNavController((Setup2FAWebFragment) fragment)
                        .navigateUp();
        }
    }
}
