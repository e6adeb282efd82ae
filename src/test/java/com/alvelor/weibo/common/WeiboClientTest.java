/*
 * Tests the Weibo authorize dialog and WeiboAsyncRunner directly, using one Recorder that
 * implements both listener interfaces and appends a line per callback to events. authorize() sets
 * up the shared Weibo instance with localhost URLs and returns the dialog it shows. The test then
 * drives a new dialog's WebViewClient or close button toward each outcome and finally checks all
 * four lines in order.
 */
package com.alvelor.weibo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alvelor.game.GameTestBase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeiboClientTest extends GameTestBase
{
	/** What the listeners received, one line each. */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	private final class Recorder implements WeiboDialogListener, WeiboAsyncRunner.RequestListener
	{
		public void onComplete(Bundle values)
		{
			// Called on success with the values gathered from the redirect URL.
			events.add("complete " + values.getString("state") + " " + values.getString("access_token"));
		}

		public void onWeiboException(WeiboException e) { events.add("exception " + e.getMessage()); }

		public void onError(WeiboDialogError e) { events.add("error"); }

		public void onCancel() { events.add("cancel"); }

		/**
		 * The String overload is the request listener's success callback, unlike the Bundle one
		 * above.
		 */
		public void onComplete(String response) { events.add("response " + response); }

		public void onError(WeiboException e) { events.add("error " + e.getStatusCode()); }

		public void onIOException(IOException e) { events.add("io"); }
	}

	/**
	 * Depth-first search for the first view of the given type; gives null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	private Dialog authorize()
	{
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig("key", "secret");
		weibo.setRedirectUrl("http://localhost/cb");
		weibo.setOperateUrl("http://localhost/api/", "", "", "", "", "", "http://localhost/authorize");
		weibo.authorize(activity, new Recorder());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void authorizeDialogReportsEachOutcome()
	{
		Dialog dialog = authorize();
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A URL that is not the redirect loads normally and keeps the dialog open.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost/login"));
		assertTrue(dialog.isShowing());
		// The redirect is handled by the client and closes the dialog. state comes from the query
		// and access_token from the fragment, decoded so %26 becomes "&".
		assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/cb?state=s1#access_token=t%261"));
		assertFalse(dialog.isShowing());

		web = find(authorize().getWindow().getDecorView(), WebView.class);
		// An error parameter in the redirect reports a WeiboException carrying its value.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/cb?error=access_denied", null);

		dialog = authorize();
		web = find(dialog.getWindow().getDecorView(), WebView.class);
		// A load error goes to onError and dismisses the dialog.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://localhost/authorize");
		assertFalse(dialog.isShowing());

		dialog = authorize();
		// The first ImageView in the dialog cancels it.
		find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
		idle();
		assertFalse(dialog.isShowing());

		assertEquals(List.of("complete s1 t&1", "exception access_denied", "error", "cancel"), events);
	}

	@Test
	public void unreachableServerReportsIOException() throws Exception
	{
		// The port is bound and then closed, so connecting to it is refused and the request must
		// end in onIOException alone.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/add";
		closed.close();
		new WeiboAsyncRunner(Weibo.getInstance()).request(activity, url, new WeiboParameters(), "POST", new Recorder());
		// The request completes on another thread, so the test polls for the callback.
		waitFor(() -> !events.isEmpty());
		assertEquals(List.of("io"), events);
	}
}
