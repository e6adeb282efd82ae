/*
 * Tests PushMsgMgr and PushMsgReceiver against the JPush stub: setup when the activity is created,
 * local notifications built from JSON, the hour tag and device alias set at login, and relaunching
 * ActivityMain when a notification is opened. Expected tags use hour(), which formats LOGIN in the
 * default locale and time zone, so results match whatever zone the test runs in.
 */
package com.alvelor.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.alvelor.base.EyPushService;
import com.alvelor.game.ActivityMain;
import com.alvelor.game.GameTestBase;
import com.alvelor.impt.RelayNative;
import com.zaltevel.eva.ksyun1.mi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class PushMsgMgrTest extends GameTestBase
{
	/**
	 * Seconds since the epoch; hour() multiplies by 1000 for Date, giving a yyyyMMddHH text such
	 * as the one appended to the tag.
	 */
	private static final long LOGIN = 1700000000L;

	private static String hour()
	{
		return new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date(LOGIN * 1000));
	}

	@Test
	public void onCreateInitialisesJPushAndStartsTheService()
	{
		// Activity creation alone must produce these three JPush calls in this order; the builder
		// carries the app icon.
		assertEquals("[setDebugMode false, init, setPushNotificationBuilder 1 statusBarDrawable=" + R.drawable.icon
			+ ",notificationFlags=16,notificationDefaults=5]", stubCalls("JPushInterface").toString());
		Intent start = shadowOf(activity).getNextStartedService();
		// The service started at creation must resolve to EyPushService.
		assertEquals(EyPushService.class.getName(), activity.getPackageManager().resolveService(start, 0).serviceInfo.name);
	}

	@Test
	public void jpushLocalNotificationsTakeTheJson()
	{
		long now = ShadowSystem.currentTimeMillis();
		// "time" is in seconds: 30 schedules the notification at now plus 30000 ms. This relies on
		// the shadow clock not moving in between.
		PushMsgMgr.GetSingleton().addJPushNotification("{\"id\":\"7\",\"title\":\"t\",\"msg\":\"m\",\"style\":1,\"time\":30}");
		// A notification whose id is not numeric makes no JPush call, so besides the three
		// creation calls there are only the add and the remove, five in all.
		PushMsgMgr.GetSingleton().addJPushNotification("{\"id\":\"x\"}");
		PushMsgMgr.GetSingleton().delJPushNotification("{\"id\":\"7\"}");
		idle();
		assertEquals("addLocalNotification id=7,builderId=1,title=t,content=m,extras=,broadcastTime=" + (now + 30000),
			stubCalls("JPushInterface").get(3));
		assertEquals("removeLocalNotification 7", stubCalls("JPushInterface").get(4));
		assertEquals(5, stubCalls("JPushInterface").size());
	}

	@Test
	public void loginTagsTheHourAndAliasesTheDevice()
	{
		// The ANDROID_ID becomes the alias, sent in its own call with null tags.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		RelayNative.doLoginComplete("{\"time\":\"" + LOGIN + "\"}");
		assertTrue(stubCalls("JPushInterface").contains("setAliasAndTags null [eva_mi_" + hour() + "]"));
		assertTrue(stubCalls("JPushInterface").contains("setAliasAndTags dev42 null"));

		// Without a time the push manager is skipped.
		int before = stubCalls("JPushInterface").size();
		RelayNative.doLoginComplete("{\"serverId\":\"s1\"}");
		assertEquals(before, stubCalls("JPushInterface").size());
	}

	@Test
	public void missingTagFallsBackToPackageAndInvalidOnesSendNothing() throws Exception
	{
		Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		// Without JPUSH_TAG metadata, the tag falls back to the package name with dots replaced by
		// underscores; onInitJPush is called again so the changed metadata is read.
		meta.remove("JPUSH_TAG");
		PushMsgMgr.GetSingleton().onInitJPush();
		PushMsgMgr.GetSingleton().loginComplete(LOGIN);
		assertTrue(stubCalls("JPushInterface").contains("setAliasAndTags null [com_zaltevel_eva_ksyun1_mi" + hour() + "]"));

		int before = stubCalls("JPushInterface").size();
		// A tag with a space and a dot and an id with a colon must lead to neither setAliasAndTags
		// call.
		meta.putString("JPUSH_TAG", "bad tag.");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "bad:id");
		PushMsgMgr.GetSingleton().onInitJPush();
		PushMsgMgr.GetSingleton().loginComplete(LOGIN);
		assertEquals(before, stubCalls("JPushInterface").size());
	}

	@Test
	public void openedNotificationStartsTheGameWithItsExtras()
	{
		shadowOf(activity).clearNextStartedActivities();
		// A notification that has only been received, not opened, must start nothing.
		new PushMsgReceiver().onReceive(activity, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An opened notification with the package category starts ActivityMain in a new task,
		// carrying the "extra" JSON through unchanged.
		activity.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(activity.getPackageName()).putExtra("extra", "{\"k\":1}"));
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("{\"k\":1}", started.getStringExtra("extra"));
	}
}
