/*
 * Runs on the UI thread, posted by the manager's share call, and loads the FacebookShare plugin
 * into the shared manager before checking whether it loaded.
 */
package com.alvelor.facebook;

final class ShareRunnable
  implements Runnable
{
  private FacebookMgr manager;
  private final String message;

  ShareRunnable(FacebookMgr manager, String message)
  {
    this.manager = manager;
    this.message = message;
  }

  public final void run()
  {
    FacebookMgr.loadPlugin(this.manager, "FacebookShare");
    if (this.manager.plugin != null)
    {
      // the handler interface declares no share operation
    }
  }
}
