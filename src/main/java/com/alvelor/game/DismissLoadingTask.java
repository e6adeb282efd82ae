/*
 * Closes the WebviewMgr's loading dialog if one is stored, then clears the reference so a later
 * LoadingDialogTask creates a fresh one.
 */
package com.alvelor.game;

final class DismissLoadingTask
  implements Runnable
{
  private WebviewMgr webviewMgr;

  DismissLoadingTask(WebviewMgr webviewMgr)
  {
    this.webviewMgr = webviewMgr;
  }

  public final void run()
  {
    if (this.webviewMgr.loadingDialog != null)
    {
      this.webviewMgr.loadingDialog.cancel();
      this.webviewMgr.loadingDialog = null;
    }
  }
}
