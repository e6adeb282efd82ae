/*
 * Stand-in for the WeChat open SDK (not served by any registry): the message of a share request,
 * wrapping one media object (text or web page). A plain holder; IWXAPI.sendReq reports its content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage
{
	/** What a message carries: WXTextObject or WXWebpageObject. */
	public interface IMediaObject
	{
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage()
	{
	}

	public WXMediaMessage(IMediaObject mediaObject)
	{
		this.mediaObject = mediaObject;
	}
}
