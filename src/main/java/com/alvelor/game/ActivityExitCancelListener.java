/*
 * Dialog button handler that dismisses the clicked dialog, then calls RelayNative.doExit; it acts
 * exactly like ActivityExitConfirmListener.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class ActivityExitCancelListener implements DialogInterface.OnClickListener {
    ActivityExitCancelListener(ActivityMain activityMain) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RelayNative.doExit();
    }
}
