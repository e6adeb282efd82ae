package com.alvelor.game;

import android.view.KeyEvent;
import android.view.View;

final class InputKeyListener implements View.OnKeyListener {

	private ShowInputTask task;

	InputKeyListener(ShowInputTask task) {
		this.task = task;
	}

	/**
	 * The key action is not checked, so doReleaseFocus runs on both key down and key up.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ENTER:
			task.activity.doReleaseFocus();
			processed = true;
			break;
		}
		return processed;
	}

}
