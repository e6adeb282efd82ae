/*
 * OK button handler for an update dialog: it dismisses the dialog, then starts the update through
 * the static UpdateManager.startUpdate with the stored manager.
 */
package com.alvelor.game;

import android.content.DialogInterface;

final class UpdateDialogOkListener implements DialogInterface.OnClickListener {

	private UpdateManager updateManager;

	UpdateDialogOkListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateManager.startUpdate(updateManager);
	}

}
