/*
 * Writes unzip progress into activity.mTipText by formatting the eyu_unzip_res string resource
 * with the progress integer.
 */
package com.alvelor.game;

final class UnzipProgressUpdater implements Runnable {

	private ActivityMain activity;
	private final int progress;

	UnzipProgressUpdater(ActivityMain activity, int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public final void run() {
		String unzipTxt = activity.getResources().getString(
				MResource.getIdByName(activity.getApplicationContext(), "string", "eyu_unzip_res"));
		activity.mTipText.setText(String.format(unzipTxt, progress));
	}

}
