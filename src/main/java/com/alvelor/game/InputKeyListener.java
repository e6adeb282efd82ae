/*
 * Key listener that ShowInputTask installs on the edit text: Back and Enter call doReleaseFocus on
 * key-down only, but are consumed on both down and up.
 */
package com.alvelor.game;

import android.view.KeyEvent;
import android.view.View;

final class InputKeyListener implements View.OnKeyListener {

	private ShowInputTask task;

	InputKeyListener(ShowInputTask task) {
		this.task = task;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				task.activity.doReleaseFocus();
			processed = true;
			break;
		}
		// Any other key returns false, so the edit text still handles normal typing.
		return processed;
	}

}
