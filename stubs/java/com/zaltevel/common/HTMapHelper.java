/* Stand-in for the HT login and pay SDK: reads a map value, "" when the map or key is missing. */
package com.zaltevel.common;

import android.util.Log;

import java.util.Map;

public class HTMapHelper
{
	public static String getString(Map<String, String> map, String key)
	{
		Log.d("HTMapHelper", "getString " + map + " " + key);
		String value = map == null ? null : map.get(key);
		return value == null ? "" : value;
	}
}
