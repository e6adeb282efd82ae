/*
 * WebViewClient for the page shown by ShowWebPageTask: when a page finishes, it calls hideLoading
 * on the manager, ending the display that showLoading started, and it loads every link in the same
 * WebView.
 */
package com.alvelor.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishedWebViewClient extends WebViewClient
{
    private ShowWebPageTask task;
    
    PageFinishedWebViewClient(final ShowWebPageTask task) {
        this.task = task;
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        this.task.webviewMgr.hideLoading();
        super.onPageFinished(webView, url);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        webView.loadUrl(url);
        return true;
    }
}
