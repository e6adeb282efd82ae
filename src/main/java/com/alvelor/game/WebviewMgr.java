/*
 * Coordinates a web page, a callboard panel and a loading dialog through a lazily created
 * singleton bound to ActivityMain.GetInstance(). Each open, close and loading call wraps its work
 * in a task and posts it to a Handler on the main looper, so that UI work runs on the main thread.
 * doCallBoard parses a JSON rectangle and URL and adds the screen size before posting.
 * onBackPressed and onDestoryWeb read and clear the view fields to close whatever is open.
 */
package com.alvelor.game;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewMgr {
	
	/**
	 * Created on the first GetSingleton call; activity is captured at that moment and not
	 * refreshed later.
	 */
	private static WebviewMgr instance = null;

	ProgressDialog loadingDialog = null;	
	WebView webView = null;
	View loadingView = null;
	RelativeLayout webPageLayout = null;
	
	View callboardView = null;
	ActivityMain activity = null;
	
	public static WebviewMgr GetSingleton() {
		if (instance == null) {
			instance = new WebviewMgr();
			instance.activity = ActivityMain.GetInstance();
		}
		return instance;
	}
	
	public void doOpenURL(final String url)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		ShowWebPageTask showWebPageTask = new ShowWebPageTask(this, url);
		handler.post(showWebPageTask);
	}
	
	public void doOpenUrlInRect(final String jsonString) 
	{
		Handler handler = new Handler(Looper.getMainLooper());
		CallboardParseTask callboardTask = new CallboardParseTask(this,jsonString);
		handler.post(callboardTask);
	}
	
	public void doCloseCallboard() 
	{
		Handler handler = new Handler(Looper.getMainLooper());
		HideCallboardTask hideCallboardTask = new HideCallboardTask(this);
		handler.post(hideCallboardTask);
	}

	public void doCloseCloseWebPage() {
		Handler handler = new Handler(Looper.getMainLooper());
		WebviewHideTask webviewHideTask = new WebviewHideTask(this);
		handler.post(webviewHideTask);
	}
	
	/**
	 * Expects the keys url, x, y, width and height; a missing key or malformed JSON throws
	 * JSONException, which calls RelayNative.StopIndicatorView and posts nothing.
	 */
	public void doCallBoard(String jsonString) {
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			String url = jsonObj.getString("url");
			double x = jsonObj.getDouble("x");
			double y = jsonObj.getDouble("y");
			double width = jsonObj.getDouble("width");
			double height = jsonObj.getDouble("height");
			
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			
			// The arguments are interleaved as x, screenWidth, width, screenHeight, y, height,
			// url; keep this order in step with the ShowCallboardTask constructor.
			ShowCallboardTask showCallboardTask = new ShowCallboardTask
					(this, x, screenWidth, width, screenHeight, y, height, url);
			
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(showCallboardTask);

		} catch (JSONException e) {
			RelayNative.StopIndicatorView();
		}
	}
	
	
	public void hideLoading() {
		Handler handler = new Handler(Looper.getMainLooper());
		DismissLoadingTask task = new DismissLoadingTask(this);
		handler.post(task);
	}

	public void showLoading() {
		Handler handler = new Handler(Looper.getMainLooper());
		LoadingDialogTask task = new LoadingDialogTask(this);
		handler.post(task);
	}
	
	
	/**
	 * hideLoading is posted whether or not a web page layout exists.
	 */
	public void onDestoryWeb() {
		if(webPageLayout != null)
		{
			webPageLayout.setVisibility(View.INVISIBLE);
			webPageLayout = null;
			webView = null;
		}
		hideLoading();
	}
	
	public boolean onBackPressed() {
		// An open loading dialog or web page takes priority over the callboard: either one is
		// closed through onDestoryWeb and the back press is consumed.
		if (loadingDialog != null || webPageLayout != null) {
			onDestoryWeb();
			return true;
		}
		if (callboardView != null && callboardView.isShown()) {
			callboardView.setVisibility(View.INVISIBLE);
			((ViewGroup) callboardView.getParent()).removeView(callboardView);
			callboardView = null;
			RelayNative.CloseCallboard();
			return true;
		}
		// Nothing is open, so return false and let the caller handle back as usual.
		return false;
	}
	

}
