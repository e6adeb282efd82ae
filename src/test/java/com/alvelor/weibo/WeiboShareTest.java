/*
 * Runs Weibo sharing end to end through doProcWeiboShare, with a loopback HttpServer answering the
 * API calls. share() waits for the authorize dialog, points Weibo.SERVER at the server and checks
 * the authorize URL query. It then feeds the redirect URL with a token fragment to the dialog's
 * WebViewClient and waits for the toast. The server handler runs on its own thread: it records
 * each request and replies with the current status and answer, which a test sets before calling
 * share.
 */
package com.alvelor.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvelor.game.GameTestBase;
import com.alvelor.impt.RelayNative;
import com.alvelor.weibo.common.Weibo;
import com.sun.net.httpserver.HttpServer;
import com.zaltevel.eva.ksyun1.mi.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest extends GameTestBase
{
	private HttpServer server;
	/** "METHOD path body" of each request the API server received. */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * Read by the handler when a request arrives; refusedShareToastsServerError changes it to 400.
	 */
	private int status = 200;
	private String answer = "{\"id\":1}";

	@Before
	public void startApiServer() throws Exception
	{
		// Port 0 lets the system choose a free port; share() reads it back through getAddress().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The body is read in full before the answer is sent. Method, path and body are
			// recorded, so an assertion covers all three in one text.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopApiServer()
	{
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Depth-first search for the first WebView in child order; gives null when the tree has none.
	 */
	static WebView findWebView(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static String enc(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Shares through the entry point, points the API at the loopback server, lets the authorize
	 * page go to the redirect URL with the given fragment, and returns the toast that follows.
	 */
	private String share(String platform, String fragment) throws Exception
	{
		RelayNative.doProcWeiboShare("{\"platform\":\"" + platform + "\",\"content\":\"hello weibo\"}");
		idle();
		// Setting this after the dialog has opened is enough, since the status post only happens
		// after the redirect below.
		Weibo.SERVER = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/";
		// Sina reads the sinaWeibo config entry; any other platform name reads tencentWeibo.
		JSONObject keys = new JSONObject(activity.GetItemFromSdkConfig(platform.equals("Sina") ? "sinaWeibo" : "tencentWeibo"));
		WebView web = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The authorize query must be exactly these four parameters in this order, with the
		// redirect URL form-encoded.
		assertEquals("client_id=" + keys.getString("key") + "&response_type=token&redirect_uri="
				+ enc(keys.getString("url")) + "&display=mobile", shadowOf(web).getLastLoadedUrl().split("\\?")[1]);

		// The token travels in the fragment after "#"; the return value is not checked.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, keys.getString("url") + "#" + fragment);
		// The toast only comes after the HTTP round trip, so the test polls instead of asserting
		// at once.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sinaShareAuthorizesAndPostsStatus() throws Exception
	{
		assertEquals(activity.getString(R.string.eyu_share_success), share("Sina", "access_token=tok1&expires_in=3600"));
		String key = new JSONObject(activity.GetItemFromSdkConfig("sinaWeibo")).getString("key");
		// Sina posts to statuses/update.json with the app key as source. The content is
		// form-encoded, so its space becomes "+".
		assertEquals("POST /statuses/update.json source=" + key + "&status=hello+weibo&access_token=tok1", requests.get(0));
	}

	@Test
	public void tecentShareAuthorizesAndPostsToAdd() throws Exception
	{
		assertEquals(activity.getString(R.string.eyu_share_success),
				share("Tecent", "access_token=tok2&expires_in=60&openid=oid"));
		String key = new JSONObject(activity.GetItemFromSdkConfig("tencentWeibo")).getString("key");
		// Tencent posts to /add with its fixed fields (format, clientip, oauth_version, scope)
		// plus key, token and the openid from the fragment.
		assertEquals("POST /add format=json&content=hello+weibo&clientip=115.239.210.26&oauth_consumer_key=" + key
				+ "&access_token=tok2&openid=oid&oauth_version=2.a&scope=all", requests.get(0));
	}

	@Test
	public void refusedShareToastsServerError() throws Exception
	{
		status = 400;
		answer = "{\"error\":\"expired_token\",\"error_code\":21327}";
		// With a 400 reply, the toast is "Process error:" followed by the body's error field.
		assertEquals("Process error:expired_token", share("Sina", "access_token=tok1&expires_in=3600"));
	}

	@Test
	public void missingPlatformOrContentDoesNothing()
	{
		RelayNative.doProcWeiboShare("{\"content\":\"hello weibo\"}");
		RelayNative.doProcWeiboShare("{\"platform\":\"Sina\"}");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog at all, or one without a WebView, both pass: neither a missing platform nor
		// missing content may start authorization.
		assertNull(dialog == null ? null : findWebView(dialog.getWindow().getDecorView()));
	}
}
