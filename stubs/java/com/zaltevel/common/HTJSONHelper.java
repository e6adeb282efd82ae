/* Stand-in for the HT login and pay SDK: reads a JSON value as text, "" when the object or key is missing. */
package com.zaltevel.common;

import android.util.Log;

import org.json.JSONObject;

public class HTJSONHelper
{
	public static String getString(JSONObject json, String key)
	{
		Log.d("HTJSONHelper", "getString " + json + " " + key);
		return json == null ? "" : json.optString(key, "");
	}
}
