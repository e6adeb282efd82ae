/*
 * Switches two window flags together on the activity's window: keepScreenOn true sets
 * FLAG_DISMISS_KEYGUARD and FLAG_KEEP_SCREEN_ON, and false clears both.
 */
package com.alvelor.game;

import android.view.WindowManager;

final class ScreenFlagsUpdater implements Runnable {

	private ActivityMain activity;
	private final boolean keepScreenOn;

	ScreenFlagsUpdater(ActivityMain activity, boolean keepScreenOn) {
		this.activity = activity;
		this.keepScreenOn = keepScreenOn;
	}

	/**
	 * Needed because FLAG_DISMISS_KEYGUARD is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		if (this.keepScreenOn) {
			// Passing the same value as flag and mask changes only that bit and leaves the
			// window's other flags as they are.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

}
