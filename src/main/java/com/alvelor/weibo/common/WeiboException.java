/*
 * A checked exception that reaches the code through listener callbacks; getStatusCode tells HTTP
 * errors apart from those that came through the redirect.
 */
package com.alvelor.weibo.common;

/**
 * An error the Weibo server answered with: its message and the HTTP status (0 when it came
 * through the authorize redirect).
 */
public class WeiboException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public WeiboException(String message, int statusCode)
	{
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
}
