/*
 * Posts shared text through a second provider's API. initWeiboSdk loads key, secret and redirect
 * URL from the "tencentWeibo" config item and stores the activity. enter posts a
 * TecentAuthRunnable on the UI thread. On completion, TecentAuthListener records the token and
 * openid, then POSTs to the "add" endpoint. TecentShareListener shows a toast on success or error.
 * State lives in statics shared by all instances and runnables.
 */
package com.alvelor.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvelor.base.IWeiboPlatform;
import com.alvelor.game.ActivityMain;
import com.alvelor.game.MResource;
import com.alvelor.weibo.common.Weibo;
import com.alvelor.weibo.common.WeiboAsyncRunner;
import com.alvelor.weibo.common.WeiboDialogError;
import com.alvelor.weibo.common.WeiboDialogListener;
import com.alvelor.weibo.common.WeiboException;
import com.alvelor.weibo.common.WeiboParameters;
import com.alvelor.weibo.common.WeiboToken;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TecentWeiboPlatform implements IWeiboPlatform
{
	final class TecentAuthListener implements WeiboDialogListener
	{
		public final void onCancel()
		{}

		public final void onComplete(Bundle values)
		{
			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			// openId is overwritten even when no token comes back.
			openId = values.getString("openid");

			// A null token ends the flow silently.
			if (token != null) 
			{
				Weibo weibo = Weibo.getInstance();
				WeiboToken accessToken = new WeiboToken(token, appSecret);
				accessToken.setExpiresIn(expiresIn);
				weibo.setAccessToken(accessToken);
				
				// 分享到微博
				String url = Weibo.SERVER + "add";
				WeiboParameters params = new WeiboParameters();
				params.add("format","json");
				// The text, app key, token and openid are all sent as form parameters alongside
				// the token held by the Weibo instance.
				params.add("content", shareContent);
				params.add("clientip", "115.239.210.26"); 	//要修改
				params.add("oauth_consumer_key", appKey); 
				// This reads back the token that was just stored, so it equals the dialog's
				// access_token.
				params.add("access_token", weibo.getAccessToken().getToken()); 
				params.add("openid", openId); 
				params.add("oauth_version", "2.a"); 
				params.add("scope", "all"); 

				// if lat and lon are not empty
				if (!TextUtils.isEmpty(""))
					params.add("lon","");
				
				if (!TextUtils.isEmpty(""))
					params.add("lat","");
				
				// The POST is asynchronous, and its result goes to TecentShareListener.
				new WeiboAsyncRunner(weibo).request(sContext, url,
						params, "POST", new TecentShareListener());
			} 	
		}
	
		public final void onError(WeiboDialogError e)
		{}

		public final void onWeiboException(WeiboException e)
		{}
	}
	
	final class TecentShareListener implements WeiboAsyncRunner.RequestListener
	{
		public final void onComplete(String response)
		{
			/* 抛出一条提示消息 */
			UtilHelper.showToast(sContext, sContext.getResources().
					getString(MResource.getIdByName(sContext, "string", "eyu_share_success"))) ;
		}

		public final void onError(WeiboException e)
		{
			String s = String.format("Process error:%s", e.getMessage());

			UtilHelper.showToast(sContext, s);
		}

		/**
		 * IO failures show nothing.
		 */
		public final void onIOException(IOException e)
		{}
	}
	
	@Override
	public void initWeiboSdk(Activity context)
	{
		sContext = context;
		
		// On malformed JSON the statics keep their earlier values. Absent keys become "".
		String config = ActivityMain.GetInstance().GetItemFromSdkConfig("tencentWeibo");
		try 
		{
			JSONObject root = new JSONObject(config);
			appKey		= root.has("key") ? root.getString("key") : "";
			appSecret	= root.has("secret") ? root.getString("secret") : "";
			redirectUrl	= root.has("url") ? root.getString("url") : "";
			
		} 
		catch (JSONException e) 
		{			
		}		
	}
	
	@Override
	public int enter(int playerID, String content)
	{
		TecentAuthRunnable tecentLogin = new TecentAuthRunnable(this, content);
		// sContext must already be set by initWeiboSdk.
		sContext.runOnUiThread(tecentLogin);		
		
		// The method always returns 0, whatever the outcome of the share.
		return 0;
	};
	
	static String appKey			= "";
    static String appSecret			= "";
    static String redirectUrl		= "";
    
    private static String openId	= "";
    
    static String shareContent		= "";
    
    static Activity sContext = null;
}
