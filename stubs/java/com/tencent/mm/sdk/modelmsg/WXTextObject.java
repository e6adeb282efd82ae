/*
 * Stand-in for the WeChat open SDK (not served by any registry): the text a message shares.
 * A plain holder; IWXAPI.sendReq reports it.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject
{
	public String text;
}
