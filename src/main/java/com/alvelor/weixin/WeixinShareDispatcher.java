/*
 * Runs on the UI thread and routes one request. The action "GetWeixinInfo" only reports status.
 * Any other action sends when WeChat is installed and supports the API; otherwise it reports
 * status so native code learns why nothing was sent. Each branch parses the content again on its
 * own.
 */
package com.alvelor.weixin;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

final class WeixinShareDispatcher implements Runnable {

	private final String action;
	private final String content;
	private WeixinMsg weixinMsg;
	
	WeixinShareDispatcher(WeixinMsg weixinMsg, String action, String content) {
		this.weixinMsg = weixinMsg;
		this.action = action;
		this.content = content;
	}
	
	@Override
	public final void run() {

		if(this.action != null && this.action.equals("GetWeixinInfo"))
		{
			weixinMsg.GetWeixinInfo();
		}
		else
		{
			if(WeixinMsg.api.isWXAppInstalled() && WeixinMsg.api.isWXAppSupportAPI()) {
				String shareType = "";
				try {
					JSONObject json = new JSONObject(content);
					shareType = json.getString("ShareType");
				} catch (JSONException e) {
					RelayNative.LogMsg("Weixin Info");
				}
				
				// Only "Text" picks the text path; any other ShareType, or a missing one (which
				// logs and leaves ""), sends a link.
				if(shareType != null && shareType.equals("Text"))
				{
					String text = "";
					try {
						JSONObject json = new JSONObject(content);
						text = json.getString("Text");
					} catch (JSONException e) {
						RelayNative.LogMsg("WeixinText");
					}
					// A missing "Text" leaves text empty, so SendTextToWeixin returns without
					// sending.
					weixinMsg.SendTextToWeixin(text);
				}
				else
				{
					String title = "";
					String desc = "";
					String pageUrl = "";
					try {
						JSONObject json = new JSONObject(content);
						// Fields are read in order, so a missing "Desc" still keeps the title,
						// while desc and pageUrl stay "" and the link is still sent.
						title = json.getString("Title");
						desc = json.getString("Desc");
						pageUrl = json.getString("PageUrl");
					} catch (JSONException e) {
						RelayNative.LogMsg("WeixinURL");
					}
					weixinMsg.SendLinkToWeixin(title, desc, pageUrl);
				}
			}
			else
			{			
				weixinMsg.GetWeixinInfo();
			}
		}
	}
}
