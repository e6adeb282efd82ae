/*
 * Handles the confirm button of the network-error dialog by retrying start-up.
 */
package com.alvelor.game;

import android.content.DialogInterface;

final class NetworkErrorConfirmListener implements DialogInterface.OnClickListener {

	NetworkErrorConfirmListener(NetworkErrorDialogTask networkErrorDialogTask) {
	}

	/**
	 * Confirm closes the dialog and runs the resource and network check again.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Starts a new thread on every click, created as an inner object of ActivityMain.instance,
		// which must already be set.
		ActivityMain.instance.new ResourceInitThread().start();
	}

}
