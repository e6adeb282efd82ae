/*
 * Starts the authorization for SinaWeiboPlatform. It stores the text to share, loads the
 * platform's static key, secret and redirect URL into the shared Weibo instance, and opens the
 * authorize flow. Its listener then posts the status.
 */
package com.alvelor.weibo;

import com.alvelor.weibo.common.Weibo;

final class SinaAuthRunnable implements Runnable
{
	private SinaWeiboPlatform platform;
	
	SinaAuthRunnable(SinaWeiboPlatform platform, String shareContent)
	{
		this.platform = platform;
		content = shareContent;
	}

	private final String content;
	
	public final void run()
	{
		// The listener reads this static after authorization, so it must be set before authorize
		// is called.
		SinaWeiboPlatform.shareContent	= content;
		
		Weibo weibo = Weibo.getInstance(); //初始化Weibo
		
		// These statics are still "" unless initWeiboSdk ran first.
		weibo.setupConsumerConfig(SinaWeiboPlatform.appKey, SinaWeiboPlatform.appSecret);
		weibo.setRedirectUrl(SinaWeiboPlatform.redirectUrl);
		weibo.setOperateUrl(
				"https://api.weibo.com/2/",
				"http://api.t.sina.com.cn/oauth/request_token", 
				"http://api.t.sina.com.cn/oauth/authorize", 
				"http://api.t.sina.com.cn/oauth/access_token",
				"http://api.t.sina.com.cn/oauth/authenticate", 
				"https://api.weibo.com/oauth2/access_token", 
				"https://api.weibo.com/oauth2/authorize");
		
		// The listener is an inner instance of this platform, so its callbacks use this platform's
		// statics.
		weibo.authorize(SinaWeiboPlatform.sContext, platform.new SinaAuthListener());		
		
	}
}
