package com.alvelor.facebook;

final class ShareRunnable
  implements Runnable
{
  private FacebookMgr manager;
  private final String message;

  ShareRunnable(FacebookMgr paramFacebookMgr, String paramString)
  {
    this.manager = paramFacebookMgr;
    this.message = paramString;
  }

  /**
   * Loads the FacebookShare plugin on first use. If loading fails, the share is skipped.
   */
  public final void run()
  {
    FacebookMgr.loadPlugin(this.manager, "FacebookShare");
    if (this.manager.plugin != null)
    {
      FacebookHandler handler = this.manager.plugin;
      String text = this.message;
    }
  }
}
