/*
 * Starts the authorization for TecentWeiboPlatform. It saves the share text, configures the shared
 * Weibo instance with the platform's key, secret and redirect URL, sets the base API URL and an
 * OAuth2 authorize URL, and opens the authorize dialog.
 */
package com.alvelor.weibo;

import com.alvelor.weibo.common.Weibo;

final class TecentAuthRunnable implements Runnable
{
	private TecentWeiboPlatform platform;
	
	TecentAuthRunnable(TecentWeiboPlatform platform, String shareContent)
	{
		this.platform = platform;
		content = shareContent;
	}

	private final String content;
	
	public final void run()
	{
		// The listener reads this static after the dialog completes.
		TecentWeiboPlatform.shareContent	= content;
		
		Weibo weibo = Weibo.getInstance(); //初始化Weibo
		weibo.setupConsumerConfig(TecentWeiboPlatform.appKey, TecentWeiboPlatform.appSecret);
		weibo.setRedirectUrl(TecentWeiboPlatform.redirectUrl);
		// Only the first URL (API base) and the last (authorize) are given. The other operation
		// URLs are left empty.
		weibo.setOperateUrl(
				"https://open.t.qq.com/api/t/",
				"", 
				"", 
				"",
				"", 
				"",  
				"https://open.t.qq.com/cgi-bin/oauth2/authorize");
		
		weibo.authorize(TecentWeiboPlatform.sContext, platform.new TecentAuthListener());		
	}
}
