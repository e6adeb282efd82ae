/*
 * Checks that local notifications requested through RelayNative turn into AlarmManager alarms and
 * later into shown notifications. An add schedules an alarm at the current time plus its "time"
 * seconds, and no notification is posted yet. When the alarm's PendingIntent is delivered back to
 * EyPushService, the service posts a notification whose content intent opens ActivityMain. Deletes
 * cancel only the matching id, and truncated JSON changes nothing. The game is already launched by
 * GameTestBase, and idle() runs the main-looper work each call posts.
 */
package com.alvelor.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvelor.game.ActivityMain;
import com.alvelor.game.GameTestBase;
import com.alvelor.impt.RelayNative;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class EyPushServiceTest extends GameTestBase
{
	private ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void addedNotificationShowsAtItsTime() throws Exception
	{
		ServiceController<EyPushService> service = Robolectric.buildService(EyPushService.class).create();
		// Taken before the add, so the expected trigger is now plus "time":60 seconds, that is now
		// + 60000 ms.
		long now = ShadowSystem.currentTimeMillis();
		RelayNative.doAddLocalNotification("{\"id\":\"7\",\"title\":\"Energy\",\"msg\":\"Full again\",\"time\":60}");
		// Lets any main-looper work from the add finish before the alarm is read.
		idle();
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(now + 60000, alarm.triggerAtTime);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Nothing is shown yet; the notification must wait for its alarm.
		assertEquals(0, notifications.size());

		// At its time the system starts the service with the alarm's intent.
		shadowOf(activity).clearStartedServices();
		// Sending the PendingIntent only records a started service, so earlier records are cleared
		// first and the recorded intent is then handed to the service as the system would.
		alarm.operation.send();
		service.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, 1);
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full again", shown.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		// Tapping the notification must bring up the game's main activity.
		assertEquals(ActivityMain.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void deleteCancelsOnlyThatIdAndMalformedJsonDoesNothing()
	{
		Robolectric.buildService(EyPushService.class).create();
		RelayNative.doAddLocalNotification("{\"id\":\"7\",\"title\":\"a\",\"msg\":\"b\",\"time\":60}");
		RelayNative.doAddLocalNotification("{\"id\":\"8\",\"title\":\"c\",\"msg\":\"d\",\"time\":90}");
		RelayNative.doDelLocalNotification("{\"id\":\"7\"}");
		// Truncated JSON for both an add and a delete must neither schedule nor cancel anything.
		RelayNative.doAddLocalNotification("{\"id\":\"9\",\"time\":");
		RelayNative.doDelLocalNotification("{\"id\":");
		idle();
		List<ScheduledAlarm> left = alarms().getScheduledAlarms();
		assertEquals(1, left.size());
		// The one alarm left carries id "8" as an extra, so deleting "7" cancelled only its own
		// alarm.
		assertEquals("8", shadowOf(left.get(0).operation).getSavedIntent().getStringExtra("id"));
	}
}
