/*
 * Holds one process-wide client setup for the OAuth flows: keys, redirect URL and endpoint URLs
 * set through the setters, plus the current access token that WeiboAsyncRunner adds to requests.
 * authorize builds the implicit-grant URL from appKey, redirectUrl and oauth2AuthorizeUrl and
 * hands it to WeiboDialog. setupConsumerConfig, setRedirectUrl and setOperateUrl must therefore
 * run before it.
 */
package com.alvelor.weibo.common;

import android.app.Activity;

/**
 * The one Weibo client: consumer keys, redirect URL, endpoints and the access token, shared by
 * the Sina and Tencent flows, which configure it anew before each authorize.
 */
public class Weibo
{
	/**
	 * The API base that requests are built on, set by setOperateUrl.
	 */
	public static String SERVER = "";

	private static Weibo instance = null;

	private String appKey = "";
	private String appSecret = "";
	private String redirectUrl = "";
	private String requestTokenUrl = "";
	private String authorizeUrl = "";
	private String accessTokenUrl = "";
	private String authenticateUrl = "";
	private String oauth2AccessTokenUrl = "";
	private String oauth2AuthorizeUrl = "";
	private WeiboToken accessToken = null;

	/**
	 * Synchronized, so threads racing on the first call still share one instance.
	 */
	public static synchronized Weibo getInstance()
	{
		if (instance == null)
		{
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String consumerKey, String consumerSecret)
	{
		appKey = consumerKey;
		appSecret = consumerSecret;
	}

	public void setRedirectUrl(String url)
	{
		redirectUrl = url;
	}

	/**
	 * The API base, then the OAuth1 request-token, authorize, access-token and authenticate URLs,
	 * then the OAuth2 access-token and authorize URLs. authorize() uses the last one.
	 */
	public void setOperateUrl(String server, String requestToken, String authorize,
			String accessToken, String authenticate, String oauth2AccessToken, String oauth2Authorize)
	{
		// Static, so every flow sees the base from the last setOperateUrl call.
		SERVER = server;
		requestTokenUrl = requestToken;
		authorizeUrl = authorize;
		accessTokenUrl = accessToken;
		authenticateUrl = authenticate;
		oauth2AccessTokenUrl = oauth2AccessToken;
		oauth2AuthorizeUrl = oauth2Authorize;
	}

	public void setAccessToken(WeiboToken token)
	{
		accessToken = token;
	}

	public WeiboToken getAccessToken()
	{
		return accessToken;
	}

	/**
	 * OAuth2 implicit grant: shows the authorize page in a WebView dialog. When the page goes to
	 * the redirect URL, the parameters of its query and fragment reach the listener.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener)
	{
		WeiboParameters params = new WeiboParameters();
		params.add("client_id", appKey);
		// With response_type=token the token comes back in the redirect itself, which WeiboDialog
		// reads from the fragment; appSecret is never sent.
		params.add("response_type", "token");
		params.add("redirect_uri", redirectUrl);
		params.add("display", "mobile");
		// Gives e.g. client_id=123&response_type=token&redirect_uri=...&display=mobile, with the
		// redirect URL percent-encoded.
		String url = oauth2AuthorizeUrl + "?" + params.encode();
		new WeiboDialog(activity, url, redirectUrl, listener).show();
	}
}
