/*
 * Stand-in for the JPush push SDK's entry point (no registry serves its Android client): every call
 * is reported through android.util.Log under the tag JPushInterface, with its arguments.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Set;

public class JPushInterface
{
	/** The broadcast action of a push notification that the user has opened. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static void report(String call, Object... args)
	{
		StringBuilder msg = new StringBuilder(call);
		for (Object arg : args)
			msg.append(' ').append(arg);
		Log.d("JPushInterface", msg.toString());
	}

	public static void setDebugMode(boolean debug) { report("setDebugMode", debug); }

	public static void init(Context context) { report("init"); }

	public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) { report("setPushNotificationBuilder", builderId, builder); }

	/**
	 * Only logs its arguments, whereas JPush sends the alias and tags to its server.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) { report("setAliasAndTags", alias, tags); }

	public static void addLocalNotification(Context context, JPushLocalNotification notification) { report("addLocalNotification", notification); }

	public static void removeLocalNotification(Context context, long notificationId) { report("removeLocalNotification", notificationId); }
}
