/*
 * Builds the callboard overlay on the main thread from the values that CallboardParseTask parsed.
 * It inflates the eyu_callboard layout and hides everything but the WebView. It then places the
 * WebView by margins computed from the given rectangle, loads the URL, and adds the whole layout
 * as a transparent content view over the activity. The position y is counted up from the bottom
 * edge of the screen, and the top margin turns it into a distance from the top.
 */
package com.alvelor.game;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ShowCallboardLayoutTask implements Runnable
{
    private CallboardParseTask task;
    
    private final double x;
    private final int screenWidth;
    private final double width;
    private final int screenHeight;
    private final double y;
    private final double height;
    private final String url;
    
    /**
     * screenWidth and screenHeight are display pixels, while x, y, width and height come from the
     * JSON unchanged; all are cut to int when applied.
     */
    ShowCallboardLayoutTask(final CallboardParseTask task, final double x, final int screenWidth, final double width, final int screenHeight, final double y, final double height, final String url) {
        this.task = task;
        this.x = x;
        this.screenWidth = screenWidth;
        this.width = width;
        this.screenHeight = screenHeight;
        this.y = y;
        this.height = height;
        this.url = url;
    }
    
    @Override
    public final void run() {
        // The inflated view is kept in loadingView, while HideCallboardTask checks and removes
        // only callboardView.
        this.task.webviewMgr.loadingView = LayoutInflater.from(this.task.webviewMgr.activity)
                .inflate(MResource.getIdByName(this.task.webviewMgr.activity, "layout", "eyu_callboard"), null);
        final ImageView imageView = (ImageView)this.task.webviewMgr.loadingView.findViewById(MResource.getIdByName(this.task.webviewMgr.activity, "id", "imgBackground"));
        final Button mask = (Button)this.task.webviewMgr.loadingView.findViewById(MResource.getIdByName(this.task.webviewMgr.activity, "id", "callboard_mask"));
        final WebView webView = (WebView)this.task.webviewMgr.loadingView.findViewById(MResource.getIdByName(this.task.webviewMgr.activity, "id", "callboard_webview"));
        final Button confirm = (Button)this.task.webviewMgr.loadingView.findViewById(MResource.getIdByName(this.task.webviewMgr.activity, "id", "confirm"));
        // RelativeLayout alignment rules take a view id rather than a view, so the mask id is
        // looked up again as an int.
        final int maskId = MResource.getIdByName(this.task.webviewMgr.activity, "id", "callboard_mask");
        // Only the WebView remains visible.
        imageView.setVisibility(View.INVISIBLE);
        mask.setVisibility(View.INVISIBLE);
        confirm.setVisibility(View.INVISIBLE);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
        // The WebView is aligned to the mask's edges.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, maskId);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, maskId);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, maskId);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, maskId);
        layoutParams.leftMargin = (int)this.x;
        // The right margin is the width left after the rectangle, so with screenWidth 1080, x 100
        // and width 800 it is 180.
        layoutParams.rightMargin = (int)(this.screenWidth - this.x - this.width);
        // With screenHeight 1920, y 200 and height 1000, the top margin is 720 and the bottom
        // margin is 200.
        layoutParams.topMargin = (int)(this.screenHeight - this.y - this.height);
        layoutParams.bottomMargin = (int)this.y;
        layoutParams.width = (int)this.width;
        layoutParams.height = (int)this.height;
        webView.setLayoutParams(layoutParams);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Passing false clears only the in-memory cache; cached files on disk are kept.
        webView.clearCache(false);
        webView.loadUrl(this.url);
        webView.setWebViewClient(new CallboardWebViewClient(this.task));
        webView.getSettings().setJavaScriptEnabled(true);
        // Transparent, so only the WebView area covers the game.
        this.task.webviewMgr.loadingView.setBackgroundColor(Color.TRANSPARENT);
        // addContentView puts the layout above the activity's current content, and MATCH_PARENT
        // makes it fill the activity both ways.
        this.task.webviewMgr.activity.addContentView(this.task.webviewMgr.loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
