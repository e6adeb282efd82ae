package com.alvelor.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.alvelor.game.ActivityMain;

/**
 * Lazily created singleton that forwards activity callbacks to an optional plugin. The plugin
 * stays null until a share loads it, so each forwarder checks for null first.
 */
public class FacebookMgr
{
  private static FacebookMgr instance = null;
  FacebookHandler plugin = null;

  /**
   * Not synchronized. The first call creates the instance.
   */
  public static FacebookMgr GetInstance()
  {
    if (instance == null)
      instance = new FacebookMgr();
    return instance;
  }

  // Instantiates the plugin class of this package by reflection, once.
  static void loadPlugin(FacebookMgr mgr, String className)
  {
    // The plugin loads at most once and later calls keep the existing one. A failed load leaves
    // plugin null, so callers must still check it.
    if (mgr.plugin == null)
    {
      try
      {
        mgr.plugin = (FacebookHandler) Class.forName("com.alvelor.facebook" + "." + className).newInstance();
      }
      catch (IllegalAccessException | InstantiationException | ClassNotFoundException exception)
      {
      }
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (this.plugin != null)
    {
      // the handler interface declares no such callback
    }
  }

  /**
   * Returns false when no plugin is loaded, so the activity moves on to its next back handler.
   */
  public boolean onBackPressed()
  {
    boolean bRet;
    if (this.plugin == null)
      bRet = false;
    else
      bRet = this.plugin.onBackPressed();
    return bRet;
  }

  public void onDestroy()
  {
    if (this.plugin != null)
    {
      // the handler interface declares no such callback
    }
  }

  public void onPause()
  {
    if (this.plugin != null)
    {
      // the handler interface declares no such callback
    }
  }

  public void onResume()
  {
    if (this.plugin != null)
    {
      // the handler interface declares no such callback
    }
  }

  public void onSaveInstanceState(Bundle outState)
  {
    if (this.plugin != null)
    {
      // the handler interface declares no such callback
    }
  }

  /**
   * Plugin loading and sharing both run on the UI thread.
   */
  public void shareFB(String data)
  {
    ActivityMain.GetInstance().runOnUiThread(new ShareRunnable(this, data));
  }
}
