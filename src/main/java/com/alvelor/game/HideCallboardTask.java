package com.alvelor.game;

import android.view.View;
import android.view.ViewGroup;

final class HideCallboardTask implements Runnable
{
    private WebviewMgr webviewMgr;
    
    HideCallboardTask(final WebviewMgr webviewMgr) {
        this.webviewMgr = webviewMgr;
    }
    
    @Override
    public final void run() {
        // Acts only while the view is shown. The view is hidden and removed. The cleared
        // reference lets a later show start fresh.
        if (this.webviewMgr.callboardView != null && this.webviewMgr.callboardView.isShown()) {
            this.webviewMgr.callboardView.setVisibility(View.INVISIBLE);
            ((ViewGroup) this.webviewMgr.callboardView.getParent()).removeView(this.webviewMgr.callboardView);
            this.webviewMgr.callboardView = null;
        }
    }
}
