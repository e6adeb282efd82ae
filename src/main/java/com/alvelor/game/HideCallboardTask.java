package com.alvelor.game;

import android.view.View;

final class HideCallboardTask implements Runnable
{
    private WebviewMgr webviewMgr;
    
    HideCallboardTask(final WebviewMgr webviewMgr) {
        this.webviewMgr = webviewMgr;
    }
    
    @Override
    public final void run() {
        // Acts only while the view is shown. The view stays attached and is only hidden. The
        // cleared reference lets a later show start fresh.
        if (this.webviewMgr.callboardView != null && this.webviewMgr.callboardView.isShown()) {
            this.webviewMgr.callboardView.setVisibility(View.INVISIBLE);
            this.webviewMgr.callboardView = null;
        }
    }
}
