/*
 * Runs the browser part of Weibo.authorize. onCreate builds a framed WebView with a close button,
 * using drawables and dimens looked up by name, then loads the authorize URL. Navigations pass
 * through handleRedirect, which catches the first URL beginning with the redirect URL, merges its
 * query and fragment parameters into a Bundle, dismisses the dialog and reports to the listener.
 * Load errors dismiss and report onError; the close button and the back key go through cancel to
 * onCancel.
 */
package com.alvelor.weibo.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvelor.game.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The authorize page in a WebView. Reaching the redirect URL dismisses the dialog and reports
 * the redirect's parameters; closing it (close button or back key) reports onCancel.
 */
class WeiboDialog extends Dialog
{
	private final String url;
	private final String redirectUrl;
	private final WeiboDialogListener listener;

	WeiboDialog(Activity activity, String url, String redirectUrl, WeiboDialogListener listener)
	{
		// The translucent theme leaves the game visible around the framed panel.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOnCancelListener(new CancelListener());

		FrameLayout frame = new FrameLayout(getContext());
		// Resources are looked up by name rather than through R fields, so weibo_dialog_bg and the
		// dimens below must exist in the app's resources.
		frame.setBackgroundResource(resId("drawable", "weibo_dialog_bg"));
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The margins sit on the framed panel, so the translucent area shows around it.
		frameParams.setMargins(dimen("dialog_left_margin"), dimen("dialog_top_margin"),
				dimen("dialog_right_margin"), dimen("dialog_bottom_margin"));

		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// Set before loadUrl so that the first redirect is already caught.
		webView.setWebViewClient(new AuthWebViewClient());
		frame.addView(webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView close = new ImageView(getContext());
		close.setImageResource(resId("drawable", "weibo_button_close_press"));
		close.setOnClickListener(new CloseClickListener());
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		closeParams.setMargins(0, dimen("dialog_btn_close_top_margin"), dimen("dialog_btn_close_right_margin"), 0);
		frame.addView(close, closeParams);

		FrameLayout root = new FrameLayout(getContext());
		root.addView(frame, frameParams);
		setContentView(root);

		// Loaded last, once the views and listeners exist, so handleRedirect always dismisses a
		// fully built dialog.
		webView.loadUrl(url);
	}

	private int resId(String type, String name)
	{
		return MResource.getIdByName(getContext(), type, name);
	}

	private int dimen(String name)
	{
		return getContext().getResources().getDimensionPixelSize(resId("dimen", name));
	}

	/**
	 * If url is the redirect URL, dismisses the dialog and hands its query and fragment
	 * parameters to the listener: onWeiboException when they hold "error", else onComplete.
	 */
	private boolean handleRedirect(String url)
	{
		// A plain prefix test: a redirect URL ending in /cb also matches .../cb#access_token=...
		// and .../cb2.
		if (!url.startsWith(redirectUrl))
			return false;
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url);
		parseParameters(uri.getEncodedQuery(), values);
		// The fragment is parsed after the query, so a key present in both keeps the fragment's
		// value; the implicit grant puts the token there.
		parseParameters(uri.getEncodedFragment(), values);
		// Dismissed before the listener runs, so the listener can show new UI; dismiss does not
		// fire the cancel listener, so onCancel is not also called.
		dismiss();

		String error = values.getString("error");
		if (error == null)
			listener.onComplete(values);
		else
			listener.onWeiboException(new WeiboException(error, 0));
		return true;
	}

	private static void parseParameters(String encoded, Bundle values)
	{
		if (encoded == null)
			return;
		for (String pair : encoded.split("&"))
		{
			int eq = pair.indexOf('=');
			// Pairs without '=' or with an empty key are skipped, and "a=" stores a as "".
			// Decoding turns access_token=ab%2Bc into "ab+c", while a literal + becomes a space.
			if (eq <= 0)
				continue;
			try
			{
				values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
			}
		}
	}

	private final class AuthWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true stops the WebView from loading the redirect URL; other URLs load as
			// usual.
			return handleRedirect(url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Also checked here because some loads, such as the first one or a server redirect,
			// may not pass through shouldOverrideUrlLoading; stopLoading keeps the redirect page
			// from being fetched.
			if (handleRedirect(url))
			{
				view.stopLoading();
				return;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Any load error reported here ends the dialog before onError runs.
			dismiss();
			listener.onError(new WeiboDialogError(description, errorCode, failingUrl));
		}
	}

	private final class CloseClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// cancel rather than dismiss, so the cancel listener reports onCancel just as the back
			// key does.
			cancel();
		}
	}

	private final class CancelListener implements DialogInterface.OnCancelListener
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			listener.onCancel();
		}
	}
}
