/*
 * Cancel handler for an update dialog: it dismisses the dialog, then calls RelayNative.doExit
 * instead of UpdateManager.startUpdate.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UpdateDialogCancelExitListener implements DialogInterface.OnClickListener {

	UpdateDialogCancelExitListener(UpdateManager updateManager) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
