/*
 * Confirm button of the unzip-failure dialog: it dismisses the dialog and calls
 * RelayNative.doExit, the same as cancel.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class UnzipFailConfirmListener implements DialogInterface.OnClickListener {

	UnzipFailConfirmListener(UnzipFailDialogTask unzipFailDialogTask) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
