/*
 * Tests doWeixinShare against the WXApi stub, with WeChat's presence set by installing a
 * com.tencent.mm package of a chosen versionCode. Sent requests are matched by regex because
 * transaction ids end in varying digits. Without the package, no request is sent and the share
 * reports info with zeros instead.
 */
package com.alvelor.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alvelor.game.GameTestBase;
import com.alvelor.impt.RelayNative;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest extends GameTestBase
{
	private void installWeixin(int versionCode)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		// Reported back as WeixinVersion.
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** The one request sent to WeChat, as the stand-in reports it. */
	private static String sentRequest()
	{
		List<String> sent = stubCalls("WXApi");
		// Keeps only sendReq entries and requires exactly one.
		sent.removeIf(call -> !call.startsWith("sendReq "));
		assertEquals(1, sent.size());
		return sent.get(0);
	}

	@Test
	public void getWeixinInfoReportsTheInstalledClient() throws Exception
	{
		installWeixin(37);
		RelayNative.doWeixinShare("{\"Scene\":\"GetWeixinInfo\"}");
		idle();

		String id = new JSONObject(activity.GetItemFromSdkConfig("weixin")).getString("id");
		// Registration uses the id from the weixin config entry and must return true.
		assertTrue(stubCalls("WXApi").contains("registerApp " + id + " -> true"));
		assertTrue(nativeCalls().contains(
				"OnWeixinShareRst {\"bWeixinInstall\":\"1\",\"bWeixinOpenApi\":\"1\",\"WeixinVersion\":\"37\"}"));
	}

	@Test
	public void textShareSendsTextRequest()
	{
		installWeixin(37);
		RelayNative.doWeixinShare("{\"ShareType\":\"Text\",\"Text\":\"hello weixin\"}");
		idle();

		String req = sentRequest();
		// A text share puts the text in both description and text, uses scene 1 and has no
		// thumbnail bytes.
		assertTrue(req, req.matches("sendReq transaction=text\\d+ scene=1 title=null description=hello weixin"
				+ " text=hello weixin thumbData=0 -> true"));
	}

	@Test
	public void linkShareSendsWebPageWithIconThumbnail()
	{
		installWeixin(37);
		RelayNative.doWeixinShare("{\"Title\":\"T\",\"Desc\":\"D\",\"PageUrl\":\"http://localhost/page\"}");
		idle();

		String req = sentRequest();
		// A link share must carry a non-empty thumbnail, taken from the app icon.
		assertTrue(req, req.matches("sendReq transaction=webpage\\d+ scene=1 title=T description=D"
				+ " webpageUrl=http://localhost/page thumbData=[1-9]\\d* -> true"));
	}

	@Test
	public void shareWithoutWeixinReportsInfoInstead()
	{
		// With no WeChat package installed, the share falls back to reporting the client info.
		RelayNative.doWeixinShare("{\"ShareType\":\"Text\",\"Text\":\"hello weixin\"}");
		idle();

		assertTrue(stubCalls("WXApi").stream().noneMatch(call -> call.startsWith("sendReq")));
		assertTrue(nativeCalls().contains(
				"OnWeixinShareRst {\"bWeixinInstall\":\"0\",\"bWeixinOpenApi\":\"0\",\"WeixinVersion\":\"0\"}"));
	}
}
