/*
 * Shows a non-cancelable unzip-failure dialog whose message depends on free space. It reads
 * available space from external or internal storage according to
 * Cocos2dxHelper.isUseExternalStorage(). Below the required level it reports low memory; otherwise
 * it reports a plain unzip failure, with wording for the storage in use either way. Both buttons
 * dismiss the dialog and exit.
 */
package com.alvelor.game;

import android.app.AlertDialog;

import com.alvelor.base.LocationUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

final class UnzipFailDialogTask implements Runnable {

	private ActivityMain activity;

	UnzipFailDialogTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder b = new AlertDialog.Builder(ActivityMain.instance);
		b.setTitle(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_tip"));
		long existing = 0;
		if (Cocos2dxHelper.isUseExternalStorage()) {
			existing = LocationUtils.getAvailableExternalMemorySize();
		} else {
			existing = LocationUtils.getAvailableInternalMemorySize();
		}
		// getMemLevel() is shifted left by 20 bits (times 1,048,576), so a level of 50 gives
		// 52,428,800, and any available size below that selects the low-memory message.
		if (existing < (ActivityMain.getMemLevel() << 10 << 10)) {
			int messageId = MResource.getIdByName(activity.getApplicationContext(), "string",
					Cocos2dxHelper.isUseExternalStorage() ? "eyu_sd_memory_lower" : "eyu_memory_lower");
			b.setMessage(messageId);
		} else {
			int messageId = MResource.getIdByName(activity.getApplicationContext(), "string",
					Cocos2dxHelper.isUseExternalStorage() ? "eyu_unzip_res_sd_fail" : "eyu_unzip_res_fail");
			b.setMessage(messageId);
		}
		b.setPositiveButton(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_confirm"),
				new UnzipFailConfirmListener(this));
		b.setNegativeButton(MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_cancel"),
				new UnzipFailCancelListener(this));
		AlertDialog dialog = b.create();
		dialog.show();
		dialog.setCancelable(false);
	}

}
