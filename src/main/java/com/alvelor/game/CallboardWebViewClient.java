package com.alvelor.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for the callboard WebView.
 */
final class CallboardWebViewClient extends WebViewClient
{
    CallboardWebViewClient(final CallboardParseTask callboardParseTask) {
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // Keeps link navigation inside this WebView. Returning true marks the load as handled.
        webView.loadUrl(s);
        return true;
    }
}
