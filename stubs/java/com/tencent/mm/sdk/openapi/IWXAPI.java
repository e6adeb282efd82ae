/*
 * Stand-in for the WeChat open SDK (not served by any registry): the app's handle on the WeChat
 * client, made by WXAPIFactory; WXApi implements it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI
{
	/** Registers the app id with the client; false when the client is missing. */
	boolean registerApp(String appId);

	/** Whether the WeChat client (package com.tencent.mm) is installed. */
	boolean isWXAppInstalled();

	/** Whether the installed client is new enough for this SDK's requests. */
	boolean isWXAppSupportAPI();

	/** The API level of the installed client (its version code), 0 when none is installed. */
	int getWXAppSupportAPI();

	/** Hands a share request to the client; false when it cannot take it. */
	boolean sendReq(SendMessageToWX.Req req);
}
