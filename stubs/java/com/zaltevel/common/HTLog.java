/* Stand-in for the HT login and pay SDK: its log, written to android.util.Log under the tag HTLog. */
package com.zaltevel.common;

import android.util.Log;

public class HTLog
{
	public static void d(String msg)
	{
		Log.d("HTLog", "d " + msg);
	}

	public static void e(String msg)
	{
		Log.e("HTLog", "e " + msg);
	}
}
