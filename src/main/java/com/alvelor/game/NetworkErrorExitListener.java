/*
 * Negative button handler of the no-network dialog: it dismisses the dialog, then calls
 * RelayNative.doExit.
 */
package com.alvelor.game;

import android.content.DialogInterface;

import com.alvelor.impt.RelayNative;

final class NetworkErrorExitListener implements DialogInterface.OnClickListener {

	NetworkErrorExitListener(NetworkErrorDialogTask networkErrorDialogTask) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelayNative.doExit();
	}

}
