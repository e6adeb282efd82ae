package com.alvelor.base;

import android.app.Activity;

/**
 * A Weibo share platform, made by WeiboPlatformFactory from its name.
 */
public interface IWeiboPlatform
{
	public void initWeiboSdk(Activity context);

	public int enter(int playerID, String content);
}
