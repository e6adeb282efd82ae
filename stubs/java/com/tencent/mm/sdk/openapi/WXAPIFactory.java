/*
 * Stand-in for the WeChat open SDK (not served by any registry): makes the IWXAPI handle.
 * Reports each call through android.util.Log under the tag WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory
{
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
	{
		Log.d("WXAPIFactory", "createWXAPI " + appId + " " + checkSignature);
		return new WXApi(context);
	}
}
