/*
 * Stand-in for the HT login and pay SDK: the base of a channel. It keeps what the channel reads
 * (the context, the keys from the manifest's meta-data, the entered game's parameters, the user,
 * the payment) and hands the channel's results to the game's listeners kept in HTDataCenter.
 */
package com.zaltevel.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTKeys;
import com.zaltevel.common.HTMapHelper;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTSDKInfo;
import com.zaltevel.model.HTUser;

import java.util.Map;

import org.json.JSONObject;

public abstract class HTBaseChannel
{
	private static final String TAG = "HTBaseChannel";

	protected Context mContext;
	protected HTSDKInfo mSDKInfo;
	protected Map<String, String> mEnterGameParsMap;
	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	protected int mRoleLevel;
	protected HTUser mUser;
	protected HTPayInfo mPayInfo;
	protected String mCustomOrderNumber;
	protected String mCustomServerId;
	protected JSONObject mCustomOrderData;

	public abstract String getChannelKey();

	public abstract String getChannelSDKVersion();

	protected abstract void doCreateFuntionMenu(boolean isShowEnterView);

	/**
	 * Reads the keys from the meta-data HTSDK_APPID, HTSDK_APPKEY and HTSDK_EXTENDKEY (text
	 * values; a missing one is null).
	 */
	public void onCreate(Context context)
	{
		Log.d(TAG, "onCreate");
		mContext = context;
		Bundle metaData = null;
		try
		{
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		if (metaData == null)
			metaData = new Bundle();
		mSDKInfo = new HTSDKInfo(metaData.getString("HTSDK_APPID"), metaData.getString("HTSDK_APPKEY"), metaData.getString("HTSDK_EXTENDKEY"));
	}

	public void onPause() { Log.d(TAG, "onPause"); }

	public void onResume() { Log.d(TAG, "onResume"); }

	public void onStop() { Log.d(TAG, "onStop"); }

	public void onDestroy() { Log.d(TAG, "onDestroy"); }

	public void onRestart() { Log.d(TAG, "onRestart"); }

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void doLogin(Map<String, String> customParsMap) { Log.d(TAG, "doLogin " + customParsMap); }

	public void doLogout(Map<String, String> customParsMap) { Log.d(TAG, "doLogout " + customParsMap); }

	/**
	 * Keeps the map and its server and role entries; a role level that is not a number is 0.
	 */
	public void onEnterGame(Map<String, String> customParsMap)
	{
		Log.d(TAG, "onEnterGame " + customParsMap);
		mEnterGameParsMap = customParsMap;
		mServerId = HTMapHelper.getString(customParsMap, HTKeys.KEY_CP_SERVER_ID);
		mServerName = HTMapHelper.getString(customParsMap, HTKeys.KEY_CP_SERVER_NAME);
		mRoleId = HTMapHelper.getString(customParsMap, HTKeys.KEY_ROLE_ID);
		mRoleName = HTMapHelper.getString(customParsMap, HTKeys.KEY_ROLE_NAME);
		try
		{
			mRoleLevel = Integer.parseInt(HTMapHelper.getString(customParsMap, HTKeys.KEY_ROLE_LEVEL));
		}
		catch (NumberFormatException e)
		{
			mRoleLevel = 0;
		}
	}

	public void onGameLevelChanged(int newLevel)
	{
		Log.d(TAG, "onGameLevelChanged " + newLevel);
		mRoleLevel = newLevel;
	}

	public void doPay(HTPayInfo payInfo)
	{
		Log.d(TAG, "doPay " + payInfo);
		mPayInfo = payInfo;
	}

	public void doExit() { Log.d(TAG, "doExit"); }

	/**
	 * pars holds the channel's "uid" and "session". The user id is the channel key and the uid,
	 * e.g. "xm_1234". The function menu is made when the game asked for it.
	 */
	protected void doLoginCompleted(Map<String, String> pars, Map<String, String> customParsMap, boolean isShowEnterView)
	{
		Log.d(TAG, "doLoginCompleted " + pars + " " + customParsMap + " " + isShowEnterView);
		mUser = new HTUser(getChannelKey() + "_" + pars.get("uid"), getChannelKey(), pars.get("session"), pars.get("uid"));
		if (HTDataCenter.getInstance().mShowFunctionMenu)
			doCreateFuntionMenu(isShowEnterView);
		HTDataCenter.getInstance().mLoginListener.onHTLoginCompleted(mUser, customParsMap);
	}

	protected void doLoginFailed(HTError error)
	{
		Log.d(TAG, "doLoginFailed " + error.message);
		HTDataCenter.getInstance().mLoginListener.onHTLoginFailed(error);
	}

	/**
	 * The user is cleared; the listener gets the one who logged out.
	 */
	protected void doLogoutCompleted(Map<String, String> customParsMap)
	{
		Log.d(TAG, "doLogoutCompleted " + customParsMap);
		HTUser user = mUser;
		mUser = null;
		HTDataCenter.getInstance().mLogoutListener.onHTLogoutCompleted(user, customParsMap);
	}

	protected void doLogoutFailed(HTError error)
	{
		Log.d(TAG, "doLogoutFailed " + error.message);
		HTDataCenter.getInstance().mLogoutListener.onHTLogoutFailed(error);
	}

	protected void doPayCompleted(HTPayResult result)
	{
		Log.d(TAG, "doPayCompleted " + result);
		HTDataCenter.getInstance().mPayListener.onHTPayCompleted(result);
	}

	protected void doPayFailed(HTError error)
	{
		Log.d(TAG, "doPayFailed " + error.message);
		HTDataCenter.getInstance().mPayListener.onHTPayFailed(error);
	}

	/**
	 * The channel has no exit screen: the game asks the player itself.
	 */
	protected void doGameExit()
	{
		Log.d(TAG, "doGameExit");
		HTDataCenter.getInstance().mExitListener.onHTGameExit();
	}

	protected void doRunnableOnMainLooper(Runnable runnable)
	{
		Log.d(TAG, "doRunnableOnMainLooper " + runnable);
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
