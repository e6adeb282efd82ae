/*
 * Runs one HTTP request per call on a fresh thread. request attaches the shared access token,
 * encodes the parameters and starts a RequestThread, which opens the connection, sends the form
 * and reports to one listener method. The callbacks run on that background thread, so a listener
 * must switch to the UI thread itself before touching views. Each request lasts until it answers
 * or a 20-second timeout ends it.
 */
package com.alvelor.weibo.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one API request on its own thread and reports to the listener from that thread.
 */
public class WeiboAsyncRunner
{
	public static interface RequestListener
	{
		/** The response body of a successful request. */
		public void onComplete(String response);

		/** The server answered with an error status. */
		public void onError(WeiboException e);

		/** The request could not be sent or its answer not read. */
		public void onIOException(IOException e);
	}

	private final Weibo weibo;

	public WeiboAsyncRunner(Weibo weibo)
	{
		this.weibo = weibo;
	}

	/**
	 * Sends params form-encoded, in the body for POST and in the query for GET, with the access
	 * token added as access_token when params lack one.
	 */
	public void request(Context context, String url, WeiboParameters params, String httpMethod,
			RequestListener listener)
	{
		WeiboToken token = weibo.getAccessToken();
		// The token is added to the caller's params object itself, so reusing that object keeps
		// access_token; an access_token the caller set wins.
		if (token != null && !params.has("access_token"))
			params.add("access_token", token.getToken());
		// Encoding happens here on the calling thread, so later changes to params don't affect
		// this request.
		new RequestThread(url, params.encode(), httpMethod, listener).start();
	}

	private static final class RequestThread extends Thread
	{
		private final String url;
		private final String form;
		private final String httpMethod;
		private final RequestListener listener;

		RequestThread(String url, String form, String httpMethod, RequestListener listener)
		{
			this.url = url;
			this.form = form;
			this.httpMethod = httpMethod;
			this.listener = listener;
		}

		@Override
		public void run()
		{
			String response;
			try
			{
				// onComplete is called outside the try, so an exception it throws is never
				// reported as onError or onIOException.
				response = openUrl();
			}
			catch (WeiboException e)
			{
				listener.onError(e);
				return;
			}
			catch (IOException e)
			{
				listener.onIOException(e);
				return;
			}
			listener.onComplete(response);
		}

		private String openUrl() throws IOException, WeiboException
		{
			boolean isGet = "GET".equalsIgnoreCase(httpMethod);
			// For GET the form goes into the query, e.g. url?a=1&access_token=x; an empty form
			// still appends "?".
			HttpURLConnection conn = (HttpURLConnection) new URL(isGet ? url + "?" + form : url).openConnection();
			try
			{
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod(httpMethod.toUpperCase());
				if (!isGet)
				{
					byte[] body = form.getBytes("UTF-8");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Content-Length comes from the UTF-8 byte count, not the character count, so
					// multi-byte text is sized correctly.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				int status = conn.getResponseCode();
				// Statuses of 400 and above become a WeiboException carrying the status, with the
				// message read from the error stream; anything lower, including a redirect that is
				// not followed, is read as the answer.
				if (status >= 400)
					throw new WeiboException(serverMessage(read(conn.getErrorStream()), conn.getResponseMessage()), status);
				return read(conn.getInputStream());
			}
			finally
			{
				// Runs after the body has been fully read into a string.
				conn.disconnect();
			}
		}

		/**
		 * The "error" of a JSON error body, else the body itself, else the status line's text.
		 */
		private static String serverMessage(String body, String statusText)
		{
			// e.g. {"error":"expired_token"} gives expired_token, an HTML error page comes back
			// whole, and an empty body gives the status text.
			if (body.length() == 0)
				return statusText;
			try
			{
				JSONObject json = new JSONObject(body);
				if (json.has("error"))
					return json.getString("error");
			}
			catch (JSONException e)
			{
			}
			return body;
		}

		private static String read(InputStream in) throws IOException
		{
			// getErrorStream can be null when the server sent no body; this returns "", and
			// serverMessage then falls back to the status text.
			if (in == null)
				return "";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			try
			{
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			}
			finally
			{
				in.close();
			}
			return out.toString("UTF-8");
		}
	}
}
