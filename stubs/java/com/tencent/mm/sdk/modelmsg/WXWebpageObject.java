/*
 * Stand-in for the WeChat open SDK (not served by any registry): the web page a message shares.
 * A plain holder; IWXAPI.sendReq reports it.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
	public String webpageUrl;
}
