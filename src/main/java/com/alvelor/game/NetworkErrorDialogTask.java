/*
 * Shows a no-network AlertDialog whose strings are looked up by name through the holder's
 * activity. Confirm goes to NetworkErrorConfirmListener; cancel goes to NetworkErrorExitListener,
 * which dismisses the dialog and calls RelayNative.doExit.
 */
package com.alvelor.game;

import android.app.AlertDialog;

final class NetworkErrorDialogTask implements Runnable {

	private ActivityMain.ResourceInitThread holder;

	NetworkErrorDialogTask(ActivityMain.ResourceInitThread holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		AlertDialog.Builder b = new AlertDialog.Builder(ActivityMain.instance);
		b.setTitle(MResource.getIdByName(holder.activity.getApplicationContext(), "string", "eyu_tip"));
		b.setMessage(MResource.getIdByName(holder.activity.getApplicationContext(), "string", "eyu_network_none"));
		b.setPositiveButton(MResource.getIdByName(holder.activity.getApplicationContext(), "string", "eyu_confirm"),
				new NetworkErrorConfirmListener(this));
		b.setNegativeButton(MResource.getIdByName(holder.activity.getApplicationContext(), "string", "eyu_cancel"),
				new NetworkErrorExitListener(this));
		AlertDialog dialog = b.create();
		dialog.show();
		// Made non-cancelable once shown, so the back key cannot close it and the user has to pick
		// a button.
		dialog.setCancelable(false);
	}

}
