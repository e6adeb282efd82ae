/*
 * Wraps the WeChat open API for sharing from the game. The constructor runs onCreate, which reads
 * the app id from the "weixin" SDK config entry, creates and registers the API object with it, and
 * sets the scene to timeline. shareContext parses the request JSON, takes its "Scene" value as the
 * action and posts a WeixinShareDispatcher to the UI thread. The dispatcher then calls
 * GetWeixinInfo, SendTextToWeixin or SendLinkToWeixin. All of these share the static activity, api
 * and scene set up in onCreate.
 */
package com.alvelor.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvelor.game.ActivityMain;
import com.alvelor.game.MResource;
import com.alvelor.impt.RelayNative;
import com.alvelor.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinMsg extends Activity implements WeixinShareHandler{

	/**
	 * Set only in onCreate. SendLinkToWeixin and shareContext dereference it, so they rely on the
	 * constructor having run.
	 */
	private static Activity activity = null;
	/**
	 * Package-visible so WeixinShareDispatcher can check install and API support before sending.
	 */
	static IWXAPI api;
	/**
	 * Assigned only in onCreate, to the timeline scene, and copied into every request sent here.
	 */
	private static int scene;

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static String m_AppId = "";

	/**
	 * Prefixes the current millisecond clock, so "text" becomes "text" followed by those digits; a
	 * null prefix yields the digits alone.
	 */
	private static String createTransactionId(String pre) {
		if (pre == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return pre + System.currentTimeMillis();
		}
	}

	/**
	 * Sends a JSON status to native code with "1"/"0" flags and the supported API level as a
	 * string. If a put throws, the exception is swallowed and whatever keys were already added are
	 * still sent.
	 */
	public void GetWeixinInfo() {
		int supportedApi = api.getWXAppSupportAPI();
		boolean isApiSupported = api.isWXAppSupportAPI();
		boolean isInstalled = api.isWXAppInstalled();

		JSONObject json = new JSONObject();
		try {
			json.put("bWeixinInstall", isInstalled ? "1":"0");
			json.put("bWeixinOpenApi", isApiSupported ? "1":"0");
			json.put("WeixinVersion", String.valueOf(supportedApi));
		} catch (JSONException e) {
		}
		RelayNative.OnWeixinShareRst(json.toString());
	}


	public void SendLinkToWeixin(String title, String desc, String pageUrl) {
		WXWebpageObject webpage = new WXWebpageObject();

		webpage.webpageUrl = pageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// The thumbnail is the app's drawable resource named "icon", looked up by name at run
		// time.
		int iconId = MResource.getIdByName(activity.getApplicationContext(),
				"drawable", "icon");
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), iconId);		
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	public void SendTextToWeixin(String text) {
		// A null or empty text returns without sending anything and without reporting back to
		// native code.
		if (text == null || text.length() == 0) {
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("text");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	public void onCreate() {
		
		activity = ActivityMain.GetInstance();
		
		String config = ActivityMain.GetInstance().GetItemFromSdkConfig("weixin");
		try {
			JSONObject json = new JSONObject(config);			
			// If the config is not valid JSON or lacks "id", the exception is swallowed and
			// m_AppId keeps its previous value.
			m_AppId = json.getString("id");
		} catch (JSONException e) {
		}		
		
		api = WXAPIFactory.createWXAPI(activity, m_AppId, false);
		boolean res = api.registerApp(m_AppId);
		// When registration with the configured id fails, the app registers again with APP_ID and
		// records it in m_AppId; the API object itself keeps the id it was created with.
		if(!res)
		{
			api.registerApp(APP_ID);
			m_AppId = APP_ID;
		}
		scene = SendMessageToWX.Req.WXSceneTimeline;
	}

	public WeixinMsg() {
		// WeixinMgr.createWeixin builds this handler through the no-argument constructor, so this
		// call is where all setup happens.
		this.onCreate();
	}

	@Override
	public void shareContext(String data) {		

		try {
			// When "Scene" is absent the action stays empty, and the dispatcher takes the share
			// path.
			String action = "";
			JSONObject json = new JSONObject(data);
			if(json.has("Scene"))
				action = json.getString("Scene");			
			activity.runOnUiThread(new WeixinShareDispatcher(this, action, data));
		} catch (JSONException e) {
			// For input that is not JSON, the exception is logged and nothing is posted.
			RelayNative.LogMsg("Weixin Info");
		}
	}

}
