/*
 * Holds a token and secret fixed at construction plus an optional expiry string set later; only
 * the token is exposed.
 */
package com.alvelor.weibo.common;

public class WeiboToken
{
	private final String token;
	private final String secret;
	private String expiresIn = null;

	public WeiboToken(String token, String secret)
	{
		this.token = token;
		this.secret = secret;
	}

	/**
	 * Seconds of validity as the authorize redirect gave them; may be null.
	 */
	public void setExpiresIn(String expiresIn)
	{
		this.expiresIn = expiresIn;
	}

	public String getToken()
	{
		return token;
	}
}
