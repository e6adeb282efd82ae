/*
 * Stand-in for the WeChat open SDK (not served by any registry): the share request that
 * IWXAPI.sendReq hands to the WeChat client. A plain holder; sendReq reports its content.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX
{
	public static class Req
	{
		/** Share to the WeChat moments timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
