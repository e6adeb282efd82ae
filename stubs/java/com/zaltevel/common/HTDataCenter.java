/*
 * Stand-in for the HT login and pay SDK: what HTGameProxy keeps (the activity, the game info, the
 * flags and the game's listeners), read by the channel.
 */
package com.zaltevel.common;

import android.app.Activity;
import android.util.Log;

import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTGameInfo;

public class HTDataCenter
{
	private static HTDataCenter instance = null;

	public Activity mActivity;
	public HTGameInfo mGameInfo;
	public boolean mLogEnable;
	public boolean mShowFunctionMenu;
	public HTLoginListener mLoginListener;
	public HTLogoutListener mLogoutListener;
	public HTPayListener mPayListener;
	public HTExitListener mExitListener;
	public HTAppUpdateListener mAppUpdateListener;

	public static HTDataCenter getInstance()
	{
		Log.d("HTDataCenter", "getInstance");
		if (instance == null)
			instance = new HTDataCenter();
		return instance;
	}
}
