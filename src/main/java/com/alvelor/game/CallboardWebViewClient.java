/*
 * WebViewClient for the callboard page: it loads every link in the same WebView, ignores load
 * errors, and does not keep its constructor argument.
 */
package com.alvelor.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CallboardWebViewClient extends WebViewClient
{
    CallboardWebViewClient(final CallboardParseTask callboardParseTask) {
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Returning true after loadUrl tells the WebView that the client handled the navigation,
        // so the URL loads in place.
        webView.loadUrl(url);
        return true;
    }
}
