/* Stand-in for the DataEye analytics SDK: every call is reported through android.util.Log under the tag DCAgent, with its arguments. */
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent
{
	public static void setDebugMode(boolean debug) { Log.d("DCAgent", "setDebugMode " + debug); }

	public static void setReportMode(int mode) { Log.d("DCAgent", "setReportMode " + mode); }

	/**
	 * Only logs its arguments, whereas DataEye starts collecting for this app id and channel.
	 */
	public static void initConfig(Context context, String appId, String channel) { Log.d("DCAgent", "initConfig " + appId + " " + channel); }

	public static void onPause(Context context) { Log.d("DCAgent", "onPause"); }

	public static void onResume(Context context) { Log.d("DCAgent", "onResume"); }

	public static void onKillProcessOrExit() { Log.d("DCAgent", "onKillProcessOrExit"); }

	public static void uploadNow() { Log.d("DCAgent", "uploadNow"); }
}
