/*
 * Confirm button handler for the exit dialog built by ExitDialogTask: it dismisses the dialog,
 * then calls RelayNative.doExit.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

	ExitDialogConfirmListener(ExitDialogTask exitDialogTask) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
