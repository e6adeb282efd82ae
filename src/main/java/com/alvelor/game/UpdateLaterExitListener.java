/*
 * Later button handler: it dismisses the dialog, sets the manager's update flag to true through
 * UpdateManager.setUpdateFlag, then calls RelayNative.doExit.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UpdateLaterExitListener implements DialogInterface.OnClickListener {

	private UpdateManager updateManager;

	UpdateLaterExitListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateManager.setUpdateFlag(updateManager, true);
		RelayNative.doExit();
	}

}
