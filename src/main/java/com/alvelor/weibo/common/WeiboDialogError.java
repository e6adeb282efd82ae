/*
 * Wraps a WebView load failure; its message joins the description, code and failing URL, e.g.
 * "timeout (-8) " then the URL.
 */
package com.alvelor.weibo.common;

/**
 * A page of the authorize dialog failed to load.
 */
public class WeiboDialogError extends Throwable
{
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message, int errorCode, String failingUrl)
	{
		super(message + " (" + errorCode + ") " + failingUrl);
	}
}
