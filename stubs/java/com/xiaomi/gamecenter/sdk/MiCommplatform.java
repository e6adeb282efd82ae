/*
 * Stand-in for the Xiaomi game SDK's platform (sign-in and billing). A login answers, on the main
 * looper, the local player (a uid made once and kept in the app's preferences, a new session
 * each time) with code 0, unless a test set another code for the next login. A payment answers
 * -18003 (not paid), unless a test set another code for the next payment.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform
{
	private static final String TAG = "MiCommplatform";
	private static final int PAY_FAILED = -18003;

	private static MiCommplatform sInstance = null;
	private static int sNextLoginCode = 0;
	private static int sNextPayCode = PAY_FAILED;

	private final Context mContext;

	private MiCommplatform(Context context)
	{
		mContext = context;
	}

	public static void Init(Context context, MiAppInfo appInfo)
	{
		Log.d(TAG, "Init " + appInfo);
		sInstance = new MiCommplatform(context);
	}

	public static MiCommplatform getInstance()
	{
		Log.d(TAG, "getInstance");
		return sInstance;
	}

	/** For tests: the code the next login answers (then 0 again). */
	public static void setNextLoginCode(int code)
	{
		Log.d(TAG, "setNextLoginCode " + code);
		sNextLoginCode = code;
	}

	/** For tests: the code the next payment answers (then -18003 again); 0 pays. */
	public static void setNextPayCode(int code)
	{
		Log.d(TAG, "setNextPayCode " + code);
		sNextPayCode = code;
	}

	public void update_screen_orientation(ScreenOrientation orientation)
	{
		Log.d(TAG, "update_screen_orientation " + orientation);
	}

	/**
	 * The real SDK opens its own sign-in screen and answers after the player acts; here no screen
	 * shows, the answer is fixed at call time and only posted to the main looper, so it arrives
	 * after miLogin returns.
	 */
	public void miLogin(Activity activity, final OnLoginProcessListener listener)
	{
		Log.d(TAG, "miLogin");
		final int code = sNextLoginCode;
		sNextLoginCode = 0;
		final MiAccountInfo account = code == 0 ? new MiAccountInfo(localUid(), UUID.randomUUID().toString()) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.finishLoginProcess(code, account);
			}
		});
	}

	/**
	 * As in miLogin, no payment screen shows and no order reaches a server; buyInfo and bundle are
	 * only logged.
	 */
	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle bundle, final OnPayProcessListener listener)
	{
		Log.d(TAG, "miUniPayOnline " + buyInfo + " " + bundle);
		final int code = sNextPayCode;
		sNextPayCode = PAY_FAILED;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.finishPayProcess(code);
			}
		});
	}

	private long localUid()
	{
		SharedPreferences sp = mContext.getSharedPreferences(TAG, 0);
		if (!sp.contains("uid"))
			sp.edit().putLong("uid", 1 + new Random().nextInt(Integer.MAX_VALUE - 1)).commit();
		return sp.getLong("uid", 0);
	}
}
