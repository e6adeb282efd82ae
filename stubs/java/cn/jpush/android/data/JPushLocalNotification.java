/*
 * Stand-in for the JPush push SDK's local notification: holds what the app sets; every call is
 * reported through android.util.Log under the tag JPushLocalNotification, with its arguments.
 */
package cn.jpush.android.data;

import android.util.Log;

public class JPushLocalNotification
{
	private long builderId;
	private String title;
	private String content;
	private String extras;
	private long notificationId;
	private long broadcastTime;

	private static void report(String call, Object arg)
	{
		Log.d("JPushLocalNotification", call + " " + arg);
	}

	public void setBuilderId(long builderId) { report("setBuilderId", builderId); this.builderId = builderId; }

	public void setTitle(String title) { report("setTitle", title); this.title = title; }

	public void setContent(String content) { report("setContent", content); this.content = content; }

	public void setExtras(String extras) { report("setExtras", extras); this.extras = extras; }

	public void setNotificationId(long notificationId) { report("setNotificationId", notificationId); this.notificationId = notificationId; }

	public void setBroadcastTime(long broadcastTime) { report("setBroadcastTime", broadcastTime); this.broadcastTime = broadcastTime; }

	@Override
	public String toString()
	{
		return "id=" + notificationId + ",builderId=" + builderId + ",title=" + title + ",content=" + content
			+ ",extras=" + extras + ",broadcastTime=" + broadcastTime;
	}
}
