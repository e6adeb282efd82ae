/*
 * Shows an exit prompt as an AlertDialog whose title, message and button labels are resource ids
 * looked up by name through MResource. Confirm goes to ExitDialogConfirmListener (dismiss, then
 * exit) and cancel goes to ExitDialogCancelListener (dismiss only).
 */
package com.alvelor.game;

import android.app.AlertDialog;

final class ExitDialogTask implements Runnable {

	private ActivityMain activity;

	ExitDialogTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The builder's context is the static ActivityMain.instance, while strings resolve through
		// the stored activity's application context.
		AlertDialog.Builder b = new AlertDialog.Builder(ActivityMain.instance);
		b.setMessage(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_exit_tip"));
		b.setTitle(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_tip"));
		b.setPositiveButton(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_confirm"),
				new ExitDialogConfirmListener(this));
		b.setNegativeButton(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_cancel"),
				new ExitDialogCancelListener(this));
		b.create().show();
	}

}
