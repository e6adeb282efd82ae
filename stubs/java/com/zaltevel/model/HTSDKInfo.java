/*
 * Stand-in for the HT login and pay SDK: the channel's keys, read from the manifest's meta-data
 * HTSDK_APPID, HTSDK_APPKEY and HTSDK_EXTENDKEY.
 */
package com.zaltevel.model;

import android.util.Log;

public class HTSDKInfo
{
	public String appId;
	public String appKey;
	public String extendKey;

	public HTSDKInfo(String appId, String appKey, String extendKey)
	{
		Log.d("HTSDKInfo", "HTSDKInfo " + appId + " " + appKey + " " + extendKey);
		this.appId = appId;
		this.appKey = appKey;
		this.extendKey = extendKey;
	}
}
