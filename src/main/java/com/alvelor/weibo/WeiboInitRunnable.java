/*
 * Creates a platform by name through WeiboPlatformFactory and stores it in WeiboMgr. It then
 * initializes the platform with the stored activity and shares the content.
 */
package com.alvelor.weibo;

import com.alvelor.base.WeiboPlatformFactory;

final class WeiboInitRunnable implements Runnable
{
	private final String platformName;
	private final String content;
	
	WeiboInitRunnable(WeiboMgr weiboMgr, String platformName, String content) 
	{
		this.platformName = platformName;
		this.content = content;
	}

	public final void run() 
	{
		// Each run replaces the previously stored platform.
		WeiboMgr.weiboPlatform = WeiboPlatformFactory.getSingleton().createSdkPlatform(platformName);
				
		// initWeiboSdk must come before enter, since enter posts through the activity that init
		// stores.
		WeiboMgr.weiboPlatform.initWeiboSdk(WeiboMgr.activity);
		WeiboMgr.weiboPlatform.enter(0, content);
	}
}
