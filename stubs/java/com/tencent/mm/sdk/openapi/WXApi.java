/*
 * Stand-in for the WeChat open SDK (not served by any registry): the IWXAPI handle. The client
 * counts as installed when the package manager knows com.tencent.mm, and its API level is that
 * package's version code. Reports each call, with its arguments and answer, through
 * android.util.Log under the tag WXApi; sendReq reports the whole request.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WXApi implements IWXAPI
{
	static final String CLIENT_PACKAGE = "com.tencent.mm";

	/** The lowest client API level that this SDK's requests work with. */
	static final int MIN_CLIENT_API = 1;

	private final Context context;

	WXApi(Context context)
	{
		this.context = context;
	}

	private static void report(String msg)
	{
		Log.d("WXApi", msg);
	}

	/** The installed client's version code, or -1 when it is not installed. */
	private int clientVersion()
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
			return info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return -1;
		}
	}

	@Override
	public boolean registerApp(String appId)
	{
		boolean res = clientVersion() >= 0 && appId != null && appId.length() > 0;
		report("registerApp " + appId + " -> " + res);
		return res;
	}

	@Override
	public boolean isWXAppInstalled()
	{
		boolean res = clientVersion() >= 0;
		report("isWXAppInstalled -> " + res);
		return res;
	}

	@Override
	public boolean isWXAppSupportAPI()
	{
		boolean res = clientVersion() >= MIN_CLIENT_API;
		report("isWXAppSupportAPI -> " + res);
		return res;
	}

	@Override
	public int getWXAppSupportAPI()
	{
		int res = Math.max(clientVersion(), 0);
		report("getWXAppSupportAPI -> " + res);
		return res;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req)
	{
		WXMediaMessage msg = req.message;
		StringBuilder sb = new StringBuilder("sendReq");
		sb.append(" transaction=").append(req.transaction).append(" scene=").append(req.scene);
		sb.append(" title=").append(msg.title).append(" description=").append(msg.description);
		if (msg.mediaObject instanceof WXTextObject)
			sb.append(" text=").append(((WXTextObject) msg.mediaObject).text);
		if (msg.mediaObject instanceof WXWebpageObject)
			sb.append(" webpageUrl=").append(((WXWebpageObject) msg.mediaObject).webpageUrl);
		sb.append(" thumbData=").append(msg.thumbData == null ? 0 : msg.thumbData.length);
		boolean res = clientVersion() >= MIN_CLIENT_API;
		report(sb.append(" -> ").append(res).toString());
		return res;
	}
}
