/*
 * Handles a dialog button click on behalf of StartActivity, running the action picked by the code
 * given at construction. Codes 0 and 1 open the app store, 2 asks the view model to show terms or
 * proceed, and 3 records that the terms were accepted; these four also dismiss the dialog. The
 * other codes finish the activity or open system settings, and they do not dismiss the dialog
 * here.
 */
package com.melletra.mobile.qa;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler for {@link StartActivity}; the action code selects what the click does.
 */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final StartActivity activity;

    public DialogOptionListener(final StartActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i;
        switch(action) {
            case(1): {
                i = StartActivity.initialValue;
                activity.openAppStore();
                dialog.dismiss();
            }
            break;
            case(2): {
                i = StartActivity.initialValue;
                activity.getViewModel().showTermsOrProceed();
                dialog.dismiss();
            }
            break;
            case(3): {
                i = StartActivity.initialValue;
                activity.getViewModel().termsAccepted();
                dialog.dismiss();
            }
            break;
            case(0): {
                i = StartActivity.initialValue;
                activity.openAppStore();
                dialog.dismiss();
            }
            break;
            case(4): {
                i = StartActivity.initialValue;
                activity.finish();
            }
            break;
            case(5): {
                i = StartActivity.initialValue;
                activity.finishAffinity();
            }
            break;
            case(6): {
                i = StartActivity.initialValue;
                // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task, and this case
                // does not finish the activity.
                Intent data = new Intent(android.provider.Settings.ACTION_SETTINGS);
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(data);
            }
            break;
            case(7): {
                i = StartActivity.initialValue;
                activity.finish();
            }
            break;
            case(8): {
                i = StartActivity.initialValue;
                activity.finish();
            }
            break;
            // Any code outside 0 to 8, for example -1, falls here and calls finishAffinity, as
            // code 5 does.
            default: {
                i = StartActivity.initialValue;
                activity.finishAffinity();
            }
        }
    }
}
