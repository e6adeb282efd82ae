/*
 * Stand-in for the UMeng analytics SDK (not served as the code calls it): every call is reported
 * through android.util.Log under the tag MobclickAgent, with its arguments.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent
{
	/**
	 * Unlike the real agent, which stores sessions and events and uploads them to the UMeng
	 * analytics service, nothing is stored or sent here, and the Context is never used.
	 */
	private static void report(String call, Object... args)
	{
		StringBuilder msg = new StringBuilder(call);
		for (Object arg : args)
			msg.append(' ').append(arg);
		Log.d("MobclickAgent", msg.toString());
	}

	public static void updateOnlineConfig(Context context) { report("updateOnlineConfig"); }

	public static void onError(Context context) { report("onError"); }

	public static void onPause(Context context) { report("onPause"); }

	public static void onResume(Context context) { report("onResume"); }

	public static void onKillProcess(Context context) { report("onKillProcess"); }

	public static void onEvent(Context context, String eventId) { report("onEvent", eventId); }

	public static void onEvent(Context context, String eventId, Map<String, String> map) { report("onEvent", eventId, map); }

	public static void onEvent(Context context, String eventId, String label) { report("onEvent", eventId, label); }

	public static void onEventBegin(Context context, String eventId) { report("onEventBegin", eventId); }

	public static void onEventEnd(Context context, String eventId) { report("onEventEnd", eventId); }

	public static void onEventDuration(Context context, String eventId, long duration) { report("onEventDuration", eventId, duration); }

	public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) { report("onEventDuration", eventId, map, duration); }

	public static void onEventDuration(Context context, String eventId, String label, long duration) { report("onEventDuration", eventId, label, duration); }

	public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String primaryKey) { report("onKVEventBegin", eventId, map, primaryKey); }

	public static void onKVEventEnd(Context context, String eventId, String primaryKey) { report("onKVEventEnd", eventId, primaryKey); }
}
