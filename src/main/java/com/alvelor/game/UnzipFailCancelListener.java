/*
 * Cancel button of the unzip-failure dialog: it dismisses the dialog and calls RelayNative.doExit,
 * the same as confirm.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UnzipFailCancelListener implements DialogInterface.OnClickListener {

	UnzipFailCancelListener(UnzipFailDialogTask unzipFailDialogTask) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
