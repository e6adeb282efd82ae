/*
 * Singleton entry point for sharing. shareWeibo parses a JSON request with "platform" and
 * "content". If both are non-empty, it posts a WeiboInitRunnable to the UI thread, which creates,
 * initializes and runs the named platform. The activity and current platform are static and shared
 * with that runnable.
 */
package com.alvelor.weibo;

import android.app.Activity;

import com.alvelor.base.IWeiboPlatform;
import com.alvelor.game.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboMgr 
{
	public static WeiboMgr GetSingleton()
	{
		// The instance is created lazily on first call. Its constructor captures ActivityMain's
		// instance, which therefore must exist by then.
		if (null == weiboMgr)
		{
			weiboMgr = new WeiboMgr();			
		}
		return weiboMgr;
	}

	public void init()
	{
		activity = ActivityMain.GetInstance();
	}

	public void onDestroy()
	{
	}
	
	public void shareWeibo(String json)
    {	
    	try
    	{
    		JSONObject inputRoot = new JSONObject(json);
    		
    		String platform = "";
    		String content = "";
    		
    		if (inputRoot.has("platform"))
    			platform = inputRoot.getString("platform");      		
    		if (inputRoot.has("content"))
    			content = inputRoot.getString("content");   		

    		// Both fields must be non-empty. For example, {"platform":"x","content":""} posts
    		// nothing.
    		if (!platform.isEmpty() && !content.isEmpty())
    		{
    			// The platform is created on the UI thread, not on the caller's thread.
    			activity.runOnUiThread(new WeiboInitRunnable(this, platform, content));
    		}    		
    	}
    	catch (JSONException e)
    	{    		
    	}
    }	
	
	public WeiboMgr()
	{
		// The constructor runs init, so creating the object captures the activity.
		init();
	}

	static Activity 		activity = null;
	public static WeiboMgr 		weiboMgr = null;

	/**
	 * This holds the most recently created platform, set by WeiboInitRunnable.
	 */
	public static IWeiboPlatform  weiboPlatform = null;
}
