/* Stand-in for the Xiaomi app store's update agent: reports the update check and finds no update. */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent
{
	public static void update(Context context)
	{
		// Unlike the real agent, no store check runs; only the package name is logged.
		Log.d("XiaomiUpdateAgent", "update " + context.getPackageName());
	}
}
