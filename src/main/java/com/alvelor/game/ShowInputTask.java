/*
 * Opens text entry: it shows the activity's edit text, sets its input type and starting text,
 * focuses it with the caret at the end, forces the soft keyboard up and reports this through
 * RelayNative.OnKeyboardShow. It then installs an InputKeyListener so that Back or Enter releases
 * focus; HideInputTask does the reverse.
 */
package com.alvelor.game;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvelor.impt.RelayNative;

final class ShowInputTask implements Runnable {

	/**
	 * Package-visible because InputKeyListener reads task.activity.
	 */
	ActivityMain activity;
	private final int inputType;
	private final String text;

	ShowInputTask(ActivityMain activity, int inputType, String text) {
		this.activity = activity;
		this.inputType = inputType;
		this.text = text;
	}

	@Override
	public final void run() {
		ActivityMain.getEditText(activity).setVisibility(View.VISIBLE);
		// Input type code 1 gives a masked password field, 2 or 3 a number field, and any other
		// value plain text.
		if (1 == this.inputType) {
			ActivityMain.getEditText(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (2 == this.inputType || 3 == this.inputType) {
			ActivityMain.getEditText(activity).setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			ActivityMain.getEditText(activity).setInputType(InputType.TYPE_CLASS_TEXT);
		}

		ActivityMain.getEditText(activity).setText(this.text);
		ActivityMain.getEditText(activity).setFocusable(true);
		ActivityMain.getEditText(activity).requestFocus();

		// text must not be null, since its length is read; for "abc" the caret lands at index 3,
		// after the last character.
		ActivityMain.getEditText(activity).setSelection(this.text.length());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ActivityMain.getEditText(activity), InputMethodManager.SHOW_FORCED);
		RelayNative.OnKeyboardShow(true, ActivityMain.timeoutSeconds);
		ActivityMain.getEditText(activity).setOnKeyListener(new InputKeyListener(this));
	}

}
