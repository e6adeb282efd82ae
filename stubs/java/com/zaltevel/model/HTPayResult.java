/* Stand-in for the HT login and pay SDK: the result of a completed payment. */
package com.zaltevel.model;

import android.util.Log;

import java.util.Map;

public class HTPayResult
{
	public Map<String, String> customParsMap;

	public HTPayResult(Map<String, String> customParsMap)
	{
		Log.d("HTPayResult", "HTPayResult " + customParsMap);
		this.customParsMap = customParsMap;
	}

	public static HTPayResult getPayCompleteRestlt(Map<String, String> customParsMap)
	{
		Log.d("HTPayResult", "getPayCompleteRestlt " + customParsMap);
		return new HTPayResult(customParsMap);
	}
}
