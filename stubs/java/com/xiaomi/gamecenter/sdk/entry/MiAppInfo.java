/* Stand-in for the Xiaomi game SDK: the game's app id, app key and type, given to MiCommplatform.Init. */
package com.xiaomi.gamecenter.sdk.entry;

import android.util.Log;

public class MiAppInfo
{
	private String appId;
	private String appKey;
	private MiAppType appType;

	public void setAppId(String appId)
	{
		Log.d("MiAppInfo", "setAppId " + appId);
		this.appId = appId;
	}

	public void setAppKey(String appKey)
	{
		Log.d("MiAppInfo", "setAppKey " + appKey);
		this.appKey = appKey;
	}

	public void setAppType(MiAppType appType)
	{
		Log.d("MiAppInfo", "setAppType " + appType);
		this.appType = appType;
	}
}
