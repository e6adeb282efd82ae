/*
 * Cancel button of the exit dialog: it only dismisses the dialog and, unlike confirm, does not
 * call RelayNative.doExit.
 */
package com.alvelor.game;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnClickListener {

	ExitDialogCancelListener(ExitDialogTask exitDialogTask) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
