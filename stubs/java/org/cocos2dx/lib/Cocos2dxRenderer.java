/*
 * Stand-in for the Cocos2d-x engine's renderer (no GL rendering here). setCanInit starts it; like
 * the engine after its first frame, it then has the activity's ClearBackground run on the UI thread.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer
{
	static Cocos2dxActivity activity = null;
	private static boolean started = false;

	public static void setCanInit()
	{
		Log.d("Cocos2dxRenderer", "setCanInit");
		started = true;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.ClearBackground();
			}
		});
	}

	public static boolean isInit()
	{
		return started;
	}
}
