/*
 * Exit button handler for an update dialog that dismisses the dialog, then calls
 * RelayNative.doExit.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UpdateDialogExitListener implements DialogInterface.OnClickListener {

	UpdateDialogExitListener(UpdateManager updateManager) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
