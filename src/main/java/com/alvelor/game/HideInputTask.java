/*
 * Ends on-screen text entry: it hides the activity's edit text, passes its current text to
 * RelayNative.OnInputString, hides the soft keyboard for that view's window, and reports the
 * keyboard as hidden along with ActivityMain.timeoutSeconds.
 */
package com.alvelor.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvelor.impt.RelayNative;

final class HideInputTask implements Runnable {

	private ActivityMain activity;

	HideInputTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActivityMain.getEditText(activity).setVisibility(View.INVISIBLE);
		RelayNative.OnInputString(ActivityMain.getEditText(activity).getText().toString());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ActivityMain.getEditText(activity).getWindowToken(), 0);
		RelayNative.OnKeyboardShow(false, ActivityMain.timeoutSeconds);
	}

}
