/*
 * Shows an indeterminate, cancelable loading dialog for the WebviewMgr. It creates one only when
 * none is stored, so repeated posts don't stack dialogs; DismissLoadingTask clears the stored
 * dialog.
 */
package com.alvelor.game;

import android.app.ProgressDialog;

final class LoadingDialogTask
  implements Runnable
{
  private WebviewMgr webviewMgr;

  LoadingDialogTask(WebviewMgr webviewMgr)
  {
    this.webviewMgr = webviewMgr;
  }

  public final void run()
  {
    if (webviewMgr.loadingDialog == null)
    {
      webviewMgr.loadingDialog = new ProgressDialog(webviewMgr.activity);
      String msg = webviewMgr.activity.getResources().getString(MResource.getIdByName(webviewMgr.activity.getApplicationContext(), "string", "eyu_loading"));
      if (msg != null)
        webviewMgr.loadingDialog.setMessage(msg);
      webviewMgr.loadingDialog.setIndeterminate(true);
      webviewMgr.loadingDialog.setCancelable(true);
      webviewMgr.loadingDialog.show();
    }
  }
}
