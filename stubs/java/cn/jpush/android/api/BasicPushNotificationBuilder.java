/*
 * Stand-in for the JPush push SDK's notification builder: holds the icon, flags and defaults that
 * the app gives it; its creation is reported through android.util.Log under the tag
 * BasicPushNotificationBuilder.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class BasicPushNotificationBuilder
{
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context)
	{
		Log.d("BasicPushNotificationBuilder", "BasicPushNotificationBuilder");
	}

	@Override
	public String toString()
	{
		return "statusBarDrawable=" + statusBarDrawable + ",notificationFlags=" + notificationFlags
			+ ",notificationDefaults=" + notificationDefaults;
	}
}
