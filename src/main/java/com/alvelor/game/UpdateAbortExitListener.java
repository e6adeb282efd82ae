/*
 * Update-dialog button handler that dismisses the dialog, then calls RelayNative.doExit without
 * touching the UpdateManager.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UpdateAbortExitListener implements DialogInterface.OnClickListener {

	UpdateAbortExitListener(UpdateManager updateManager) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
