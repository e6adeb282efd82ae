/*
 * An ordered key/value list for request parameters, encoded into form text by WeiboAsyncRunner and
 * Weibo.authorize.
 */
package com.alvelor.weibo.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request parameters, kept in the order they are added.
 */
public class WeiboParameters
{
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value)
	{
		// The parallel lists keep insertion order and let a key repeat, and each repeat appears in
		// the encoded text.
		keys.add(key);
		values.add(value);
	}

	boolean has(String key)
	{
		return keys.contains(key);
	}

	/**
	 * application/x-www-form-urlencoded text, UTF-8; a null value is sent empty.
	 */
	String encode()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (int i = 0; i < keys.size(); i++)
			{
				if (i > 0)
					sb.append('&');
				String value = values.get(i) == null ? "" : values.get(i);
				// URLEncoder turns a space into + and reserved bytes into %XX, so key "a b" with
				// value "x&y" gives a+b=x%26y.
				sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return sb.toString();
	}
}
