/*
 * Shares text as a status update after authorization. initWeiboSdk must run first: it stores the
 * activity and reads key, secret and redirect URL from the "sinaWeibo" config item into statics.
 * enter then posts a SinaAuthRunnable to the UI thread. When the dialog completes,
 * SinaAuthListener turns the returned token into the Weibo access token and sends a POST.
 * SinaShareListener reports the result as a toast. All state is static, so every instance and
 * runnable shares one key, content and activity.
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

public class SinaWeiboPlatform implements IWeiboPlatform
{
	final class SinaAuthListener implements WeiboDialogListener
	{
		public final void onCancel()
		{
		}

		public final void onComplete(Bundle values)
		{
			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");

			// Without a token nothing is posted and no message is shown.
			if (token != null) 
			{
				Weibo weibo = Weibo.getInstance();
				// The token is paired with the configured app secret, and the expiry string from
				// the dialog is attached as-is.
				WeiboToken accessToken = new WeiboToken(token, appSecret);
				accessToken.setExpiresIn(expiresIn);
				weibo.setAccessToken(accessToken);
				
				// 分享到微博
				String url = Weibo.SERVER + "statuses/update.json";
				WeiboParameters params = new WeiboParameters();
				params.add("source", appKey);
				// shareContent is the text that SinaAuthRunnable stored just before authorizing.
				params.add("status", shareContent);

				// if lat and lon are not empty
				if (!TextUtils.isEmpty(""))
					params.add("lon","");
				
				if (!TextUtils.isEmpty(""))
					params.add("lat","");
				
				// The request runs asynchronously, and its outcome arrives in SinaShareListener.
				new WeiboAsyncRunner(weibo).request(sContext, url,
						params, "POST", new SinaShareListener());
			} 	
		}
	
		public final void onError(WeiboDialogError e)
		{
		}

		public final void onWeiboException(WeiboException e)
		{
		}
	}
	
	final class SinaShareListener implements WeiboAsyncRunner.RequestListener
	{
		public final void onComplete(String response)
		{
			/* 抛出一条提示消息 */
			UtilHelper.showToast(sContext, sContext.getResources().
					getString(MResource.getIdByName(sContext, "string", "eyu_share_success"))) ;
		}

		public final void onError(WeiboException e)
		{
			// For example, an exception with message "m" yields "Process error:m".
			String s = String.format("Process error:%s", e.getMessage());

			UtilHelper.showToast(sContext, s);
		}

		/**
		 * IO failures end silently, with no toast.
		 */
		public final void onIOException(IOException e)
		{
		}
	}
	
	@Override
	public void initWeiboSdk(Activity context)
	{
		sContext = context;
		
		// If the JSON is malformed, the catch leaves the statics at their previous values. Missing
		// keys become "".
		String config = ActivityMain.GetInstance().GetItemFromSdkConfig("sinaWeibo");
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
		SinaAuthRunnable sinaLogin = new SinaAuthRunnable(this, content);
		// This needs sContext, so initWeiboSdk must have been called earlier.
		sContext.runOnUiThread(sinaLogin);		
		
		// The method returns 0 before authorization even starts, so the result says nothing about
		// the share.
		return 0;
	};
	
	static String appKey			= "";
    static String appSecret			= "";
    static String redirectUrl		= "";
    
    static String shareContent		= "";
    
    static Activity sContext = null;
}
