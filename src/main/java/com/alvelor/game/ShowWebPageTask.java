/*
 * Shows a web page in an overlay with a confirm button that closes it. The parameter is either
 * JSON holding url, x, y, width and height, which places the page in that rectangle, or anything
 * else, which fills the screen with the page above a black bar holding the button. The first run
 * builds the RelativeLayout and WebView and stores them in the manager. While webPageLayout stays
 * set, later runs only load the new URL into the existing WebView. showLoading is started here,
 * and PageFinishedWebViewClient ends it.
 */
package com.alvelor.game;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowWebPageTask implements Runnable
{
    /**
     * Package-private so that the click listener and the WebView client can reach the manager
     * through this task.
     */
    WebviewMgr webviewMgr;
    
    private final String jsonParams;
    
    ShowWebPageTask(final WebviewMgr mgr, final String jsonParams) {
        this.webviewMgr = mgr;
        this.jsonParams = jsonParams;
    }
    
    @Override
    public final void run() {
        double x = 0.0;
        double y = 0.0;
        double width = 0.0;
        double height = 0.0;
        // Cleared when the parameter cannot be read as a full JSON frame; it chooses between the
        // two layouts below.
        boolean hasFrame = true;
        String url = null;
        // Any parse failure falls to the catch, including JSON that lacks one of the five keys. In
        // that case its "url" value, if it has one, is shown full screen.
        try {
            final JSONObject jsonObject = new JSONObject(this.jsonParams);
            url = jsonObject.getString("url");
            x = jsonObject.getDouble("x");
            y = jsonObject.getDouble("y");
            width = jsonObject.getDouble("width");
            height = jsonObject.getDouble("height");
        }
        catch (JSONException ex) {
            // Not JSON: the parameter is the URL itself. Either way the page is shown full screen
            if (url == null) url = this.jsonParams;
            hasFrame = false;
        }
        final DisplayMetrics displayMetrics = this.webviewMgr.activity.getResources().getDisplayMetrics();
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        // A null webPageLayout means that no page layout exists yet; the layout is then built once
        // and reused while the field stays set.
        if (this.webviewMgr.webPageLayout == null) {
            this.webviewMgr.webPageLayout = new RelativeLayout(this.webviewMgr.activity);
            this.webviewMgr.webView = new WebView(this.webviewMgr.activity);
            this.webviewMgr.webView.setVisibility(View.VISIBLE);
            this.webviewMgr.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webviewMgr.webView.getSettings().setAllowFileAccess(true);
            this.webviewMgr.webView.getSettings().setBuiltInZoomControls(true);
            this.webviewMgr.webView.clearCache(true);
            this.webviewMgr.webView.getSettings().setJavaScriptEnabled(true);
            this.webviewMgr.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.webviewMgr.webView.loadUrl(url);
            this.webviewMgr.showLoading();
            final Button confirm = new Button(this.webviewMgr.activity);
            // The button text is a string resource found by name through MResource.
            confirm.setText(this.webviewMgr.activity.getString(MResource.getIdByName(this.webviewMgr.activity.getApplicationContext(), "string", "eyu_forum_page_confirm")));
            confirm.setOnClickListener(new CloseWebClickListener(this));
            final Button blackBar = new Button(this.webviewMgr.activity);
            blackBar.setBackgroundColor(Color.BLACK);
            blackBar.setOnClickListener(new EmptyClickListener(this));
            if (!hasFrame) {
                // The bar is 8% of the screen height: on a 1920-pixel screen it is 153, which
                // leaves 1767 for the page.
                final int barHeight = (int)(heightPixels * 0.08);
                final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(widthPixels, heightPixels - barHeight);
                final RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(widthPixels, barHeight);
                final RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(widthPixels, barHeight);
                webViewParams.leftMargin = 0;
                webViewParams.topMargin = 0;
                // Each side margin is 30% of the screen width, which is 324 pixels on a 1080-wide
                // screen.
                confirmParams.leftMargin = (int)(widthPixels * 0.3f);
                confirmParams.rightMargin = (int)(widthPixels * 0.3f);
                confirmParams.topMargin = heightPixels - barHeight;
                barParams.leftMargin = 0;
                barParams.rightMargin = 0;
                barParams.topMargin = heightPixels - barHeight;
                barParams.width = widthPixels;
                // Children are drawn in the order they are added, so the confirm button is drawn
                // above the black bar.
                this.webviewMgr.webPageLayout.addView(this.webviewMgr.webView, webViewParams);
                this.webviewMgr.webPageLayout.addView(blackBar, barParams);
                this.webviewMgr.webPageLayout.addView(confirm, confirmParams);
            }
            else {
                // In framed mode the bar is 8% of the frame height, so a height of 1000 gives 80.
                final int barHeight = (int)(0.08 * height);
                final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams((int)width, (int)height - barHeight);
                final RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams((int)width, barHeight);
                webViewParams.leftMargin = (int)x;
                webViewParams.rightMargin = (int)(widthPixels - x - width);
                webViewParams.width = (int)width;
                webViewParams.height = (int)height;
                // y counts up from the bottom: screenHeight 1920, y 200 and height 1000 give a top
                // margin of 720.
                webViewParams.topMargin = (int)(heightPixels - y - height);
                webViewParams.bottomMargin = barHeight;
                confirmParams.leftMargin = (int)(width * 0.3f);
                confirmParams.rightMargin = (int)(width * 0.3f);
                // The button starts two bar heights above the screen bottom, so barHeight 80 on a
                // 1920 screen gives 1760.
                confirmParams.topMargin = heightPixels - (barHeight << 1);
                this.webviewMgr.webPageLayout.addView(this.webviewMgr.webView, webViewParams);
                this.webviewMgr.webPageLayout.addView(confirm, confirmParams);
            }
            ActivityMain.GetInstance().addContentView(this.webviewMgr.webPageLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The client is set after the layout is attached; from then on, each finished page
            // calls hideLoading.
            this.webviewMgr.webView.setWebViewClient(new PageFinishedWebViewClient(this));
        }
        else {
            // Reuse path: only the URL changes, and the new frame values are not applied and
            // showLoading is not called.
            this.webviewMgr.webView.loadUrl(url);
        }
    }
}
