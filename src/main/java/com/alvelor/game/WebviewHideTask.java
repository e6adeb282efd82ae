package com.alvelor.game;

import android.view.View;

/**
 * Hides the WebviewMgr loading view when it is showing and clears the manager's reference to it; a
 * view that is not shown is left as it is.
 */
final class WebviewHideTask implements Runnable {
	private WebviewMgr webviewMgr;

	WebviewHideTask(WebviewMgr webviewMgr) {
		this.webviewMgr = webviewMgr;
	}

	@Override
	public final void run() {
		if (null != webviewMgr.loadingView) {
			if (webviewMgr.loadingView.isShown()) {
				webviewMgr.loadingView.setVisibility(View.INVISIBLE);
				webviewMgr.loadingView = null;
			}
		}
	}
}
