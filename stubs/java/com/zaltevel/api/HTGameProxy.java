/*
 * Stand-in for the HT login and pay SDK: the game's entry point. init keeps the game info in
 * HTDataCenter and makes the one channel, com.zaltevel.channel.HTChannel; the calls are forwarded
 * to it, and from onCreate on it also gets the activity's pause, resume, stop and destroy.
 */
package com.zaltevel.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.zaltevel.channel.HTBaseChannel;
import com.zaltevel.channel.HTChannel;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;

import java.util.Map;

public class HTGameProxy
{
	private static final String TAG = "HTGameProxy";

	private static HTBaseChannel sChannel = null;
	private static Application sApplication = null;
	private static Application.ActivityLifecycleCallbacks sLifecycle = null;

	public static void init(Activity activity, HTGameInfo gameInfo)
	{
		Log.d(TAG, "init " + gameInfo);
		HTDataCenter.getInstance().mActivity = activity;
		HTDataCenter.getInstance().mGameInfo = gameInfo;
		sChannel = new HTChannel();
	}

	public static void setLogEnable(boolean enable)
	{
		Log.d(TAG, "setLogEnable " + enable);
		HTDataCenter.getInstance().mLogEnable = enable;
	}

	public static void setDebugEnable(boolean enable)
	{
		Log.d(TAG, "setDebugEnable " + enable);
		HTConsts.HTSDK_DEBUG = enable;
	}

	public static void setShowFunctionMenu(boolean show)
	{
		Log.d(TAG, "setShowFunctionMenu " + show);
		HTDataCenter.getInstance().mShowFunctionMenu = show;
	}

	public static void setLogoinListener(HTLoginListener listener)
	{
		Log.d(TAG, "setLogoinListener " + listener);
		HTDataCenter.getInstance().mLoginListener = listener;
	}

	public static void setLogoutListener(HTLogoutListener listener)
	{
		Log.d(TAG, "setLogoutListener " + listener);
		HTDataCenter.getInstance().mLogoutListener = listener;
	}

	public static void setExitListener(HTExitListener listener)
	{
		Log.d(TAG, "setExitListener " + listener);
		HTDataCenter.getInstance().mExitListener = listener;
	}

	public static void setAppUpdateListener(HTAppUpdateListener listener)
	{
		Log.d(TAG, "setAppUpdateListener " + listener);
		HTDataCenter.getInstance().mAppUpdateListener = listener;
	}

	/**
	 * Creates the channel, then follows the activity's lifecycle through the application's
	 * callbacks (replacing those of an earlier onCreate).
	 */
	public static void onCreate(final Activity activity)
	{
		Log.d(TAG, "onCreate");
		sChannel.onCreate(activity);
		if (sApplication != null)
			sApplication.unregisterActivityLifecycleCallbacks(sLifecycle);
		sApplication = activity.getApplication();
		sLifecycle = new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

			@Override
			public void onActivityStarted(Activity a) {}

			@Override
			public void onActivityResumed(Activity a) { if (a == activity) sChannel.onResume(); }

			@Override
			public void onActivityPaused(Activity a) { if (a == activity) sChannel.onPause(); }

			@Override
			public void onActivityStopped(Activity a) { if (a == activity) sChannel.onStop(); }

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

			@Override
			public void onActivityDestroyed(Activity a) { if (a == activity) sChannel.onDestroy(); }
		};
		sApplication.registerActivityLifecycleCallbacks(sLifecycle);
	}

	public static void doLogin(Map<String, String> customParsMap, HTLoginListener listener)
	{
		Log.d(TAG, "doLogin " + customParsMap + " " + listener);
		HTDataCenter.getInstance().mLoginListener = listener;
		sChannel.doLogin(customParsMap);
	}

	public static void doLogout(Map<String, String> customParsMap, HTLogoutListener listener)
	{
		Log.d(TAG, "doLogout " + customParsMap + " " + listener);
		HTDataCenter.getInstance().mLogoutListener = listener;
		sChannel.doLogout(customParsMap);
	}

	public static void onEnterGame(Map<String, String> customParsMap)
	{
		Log.d(TAG, "onEnterGame " + customParsMap);
		sChannel.onEnterGame(customParsMap);
	}

	public static void onGameLevelChanged(int newLevel)
	{
		Log.d(TAG, "onGameLevelChanged " + newLevel);
		sChannel.onGameLevelChanged(newLevel);
	}

	public static void doPay(HTPayInfo payInfo, HTPayListener listener)
	{
		Log.d(TAG, "doPay " + payInfo + " " + listener);
		HTDataCenter.getInstance().mPayListener = listener;
		sChannel.doPay(payInfo);
	}

	public static void doExit(HTExitListener listener)
	{
		Log.d(TAG, "doExit " + listener);
		HTDataCenter.getInstance().mExitListener = listener;
		sChannel.doExit();
	}
}
