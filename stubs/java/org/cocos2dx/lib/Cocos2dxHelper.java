/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): chooses external
 * storage when it is mounted, else internal, and keeps the paths that the engine reads.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class Cocos2dxHelper
{
	private static final String TAG = "Cocos2dxHelper";

	private static Activity activity = null;
	private static boolean useExternalStorage = false;
	private static String rootPath = "";

	public static void initResPath(Activity context)
	{
		activity = context;
		useExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		File root = useExternalStorage
				? new File(Environment.getExternalStorageDirectory(), context.getPackageName())
				: context.getFilesDir();
		rootPath = root.getPath();
		Log.d(TAG, "initResPath " + rootPath);
	}

	public static boolean isUseExternalStorage()
	{
		return useExternalStorage;
	}

	public static String getExternalAssetPath()
	{
		return rootPath + "/assets/";
	}

	public static String getExternalDocPath()
	{
		return rootPath + "/doc";
	}

	public static void setExternalOperatorPath(String path)
	{
		Log.d(TAG, "setExternalOperatorPath " + path);
	}

	public static String getCocos2dxPackageName()
	{
		return activity.getPackageName();
	}

	public static String getDeviceId()
	{
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
