/*
 * Click handler for the web page's confirm button; a click calls onDestoryWeb on the manager of
 * the ShowWebPageTask that created it.
 */
package com.alvelor.game;

import android.view.View;

final class CloseWebClickListener implements View.OnClickListener
{
    private ShowWebPageTask task;
    
    CloseWebClickListener(final ShowWebPageTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(final View view) {
        this.task.webviewMgr.onDestoryWeb();
    }
}
