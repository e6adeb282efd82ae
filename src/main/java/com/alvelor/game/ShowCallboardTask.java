/*
 * Builds the callboard overlay from values passed straight to the constructor, and stores the
 * inflated layout in the manager's callboardView, where HideCallboardTask later finds it to hide
 * and remove it. It hides the background, mask and confirm button, and fits the WebView to the
 * given rectangle by margins. It then makes the WebView transparent, loads the URL with a
 * WebViewUrlClient, and adds the layout over the ActivityMain instance. It creates and attaches
 * views, so it has to run on the main thread.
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

final class ShowCallboardTask implements Runnable
{
    private WebviewMgr webviewMgr;
 
    
	private final double x;
	private final int screenWidth;
	private final double width;
	private final int screenHeight;
	private final double y;
	private final double height;
	private final String url;
	
	/**
	 * x and width are measured from the left edge and y from the bottom edge; the screen sizes are
	 * in pixels.
	 */
	ShowCallboardTask(WebviewMgr mgr, double x, int screenWidth, double width, int screenHeight,
			double y, double height, String url) {
		super();
		this.webviewMgr = mgr;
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
		
			
	// Each run inflates a new layout and replaces the stored reference, so HideCallboardTask acts
	// only on the latest view.
	this.webviewMgr.callboardView = LayoutInflater.from(this.webviewMgr.activity)
		.inflate(MResource.getIdByName(this.webviewMgr.activity, "layout", "eyu_callboard"), null);
	ImageView backgroundImg = (ImageView)this.webviewMgr.callboardView.findViewById(MResource.getIdByName(this.webviewMgr.activity, "id", "imgBackground"));
	Button mask = (Button)this.webviewMgr.callboardView.findViewById(MResource.getIdByName(this.webviewMgr.activity, "id", "callboard_mask"));
	WebView webView = (WebView)this.webviewMgr.callboardView.findViewById(MResource.getIdByName(this.webviewMgr.activity, "id", "callboard_webview"));
	Button confirm = (Button)this.webviewMgr.callboardView.findViewById(MResource.getIdByName(this.webviewMgr.activity, "id", "confirm"));
	
	// The alignment rules below take the mask's id, not the Button, so the id is looked up again
	// as an int.
	int maskId = MResource.getIdByName(this.webviewMgr.activity, "id", "callboard_mask");
	
	backgroundImg.setVisibility(View.INVISIBLE);
	mask.setVisibility(View.INVISIBLE);
	confirm.setVisibility(View.INVISIBLE);
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)webView.getLayoutParams();
	params.addRule(RelativeLayout.ALIGN_LEFT, maskId);
	params.addRule(RelativeLayout.ALIGN_TOP, maskId);
	params.addRule(RelativeLayout.ALIGN_RIGHT, maskId);
	params.addRule(RelativeLayout.ALIGN_BOTTOM, maskId);
	// The int casts truncate toward zero, so an x of 100.9 gives a left margin of 100.
	params.leftMargin = (int)x;
	params.rightMargin = (int)(screenWidth - x - width);
	// y counts up from the bottom: screenHeight 1920, y 200 and height 1000 give a top margin of
	// 720, and the bottom margin is y itself.
	params.topMargin = (int)(screenHeight - y - height);
	params.bottomMargin = (int)y ;
	
	params.width = (int)width;
	params.height = (int)height;

	webView.setLayoutParams(params);
	webView.setVerticalScrollBarEnabled(true);
	webView.setHorizontalScrollBarEnabled(false);
	webView.clearCache(false);
	// Fully transparent, so the game shows through outside the page content.
	webView.setBackgroundColor(Color.TRANSPARENT);
	webView.loadUrl(url);
	webView.setWebViewClient(new WebViewUrlClient(this.webviewMgr));
	webView.getSettings().setJavaScriptEnabled(true);
	
	// The layout is attached to the ActivityMain instance rather than to webviewMgr.activity, and
	// it fills that instance both ways.
	ActivityMain.GetInstance().addContentView(this.webviewMgr.callboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
