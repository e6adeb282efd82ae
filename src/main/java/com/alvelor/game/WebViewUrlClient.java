/*
 * Keeps link clicks inside the same WebView by loading the URL itself and returning true; load
 * errors are ignored.
 */
package com.alvelor.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient
{
  WebViewUrlClient(WebviewMgr webviewMgr)
  {
  }

  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
