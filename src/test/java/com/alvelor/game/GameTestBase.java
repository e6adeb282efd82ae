/*
 * Before each test, the static non-final fields of the listed classes are reset by reflection,
 * ActivityMain is built through Robolectric, and the main looper is pumped until the renderer
 * reports init. Tests then use the activity field, idle() and waitFor(), and read call lists from
 * ShadowLog. Calls handed to native code are read from the "RelayNative" log tag, and other
 * classes from their own tags.
 */
package com.alvelor.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the real ActivityMain before each test, as the system does, and waits until its
 * resource thread has let the renderer start.
 */
public abstract class GameTestBase
{
	/** Classes whose static state outlives a test in this JVM. */
	private static final String[] SINGLETONS = {
		"com.alvelor.game.ActivityMain", "com.alvelor.impt.RelayNative", "com.alvelor.game.WebviewMgr",
		"com.alvelor.game.MediaPlayerMgr", "com.alvelor.pushmsg.PushMsgMgr", "com.alvelor.weixin.WeixinMgr",
		"com.alvelor.weibo.WeiboMgr", "com.alvelor.qq.QQMgr", "com.alvelor.facebook.FacebookMgr",
		"org.cocos2dx.lib.Cocos2dxRenderer", "org.cocos2dx.lib.Cocos2dxHelper", "com.zaltevel.api.HTGameProxy",
		"com.zaltevel.common.HTDataCenter", "com.zaltevel.notification.HTNotificationCenter" };

	/**
	 * Set anew by launchGame before every test.
	 */
	protected ActivityMain activity;

	@Before
	public void launchGame()
	{
		activity = startGame();
		// The final idle also runs work posted just as the renderer came up.
		waitFor(Cocos2dxRenderer::isInit);
		idle();
	}

	/** Clears the singletons, then creates, starts and resumes ActivityMain. */
	static ActivityMain startGame()
	{
		for (String name : SINGLETONS)
		{
			try
			{
				for (Field field : Class.forName(name).getDeclaredFields())
				{
					int mod = field.getModifiers();
					// Instance fields are left alone, and final statics cannot be reassigned.
					if (!Modifier.isStatic(mod) || Modifier.isFinal(mod))
						continue;
					field.setAccessible(true);
					// References become null and booleans false; int and other primitive statics
					// keep their values between tests.
					if (!field.getType().isPrimitive())
						field.set(null, null);
					else if (field.getType() == boolean.class)
						field.setBoolean(null, false);
				}
			}
			catch (ReflectiveOperationException e)
			{
				// A missing class or inaccessible field fails the test instead of being skipped.
				throw new AssertionError(e);
			}
		}
		// setup() takes the activity through create, start and resume, as a normal launch does.
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	/** Runs what is posted to the main looper until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition)
	{
		// Uses the real clock, because the resource and download threads run in real time, and
		// allows 10000 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!idleAnd(condition))
		{
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try
			{
				// Sleeps between pumps so background threads can make progress and post more work.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	private static boolean idleAnd(BooleanSupplier condition)
	{
		// Pumping first lets the condition see results just posted to the main looper.
		idle();
		return condition.getAsBoolean();
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that the named stand-in has logged so far. */
	protected static List<String> stubCalls(String tag)
	{
		List<String> calls = new ArrayList<String>();
		// Keeps the message of each entry for the tag, in logging order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			calls.add(item.msg);
		return calls;
	}

	/** What the app has handed the native side so far. */
	protected static List<String> nativeCalls()
	{
		return stubCalls("RelayNative");
	}
}
