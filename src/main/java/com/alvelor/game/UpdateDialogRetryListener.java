/*
 * Retry button handler: it dismisses the dialog and calls UpdateManager.startUpdate again on the
 * stored manager, exactly as UpdateDialogOkListener does.
 */
package com.alvelor.game;

import android.content.DialogInterface;

final class UpdateDialogRetryListener implements DialogInterface.OnClickListener {

	private UpdateManager updateManager;

	UpdateDialogRetryListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateManager.startUpdate(updateManager);
	}

}
