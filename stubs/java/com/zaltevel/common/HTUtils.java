/*
 * Stand-in for the HT login and pay SDK: helpers. The dialog and the toast show on the activity
 * given to HTGameProxy.init.
 */
package com.zaltevel.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

public class HTUtils
{
	public static boolean isNullOrEmpty(String str)
	{
		Log.d("HTUtils", "isNullOrEmpty " + str);
		return str == null || str.length() == 0;
	}

	/**
	 * A dialog that only its one button closes.
	 */
	public static void doShowDialog(String title, String message, DialogInterface.OnClickListener listener)
	{
		Log.d("HTUtils", "doShowDialog " + title + " " + message);
		AlertDialog.Builder builder = new AlertDialog.Builder(HTDataCenter.getInstance().mActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", listener);
		builder.setCancelable(false);
		builder.create().show();
	}

	public static void doShowToast(String message)
	{
		Log.d("HTUtils", "doShowToast " + message);
		Toast.makeText(HTDataCenter.getInstance().mActivity, message, Toast.LENGTH_LONG).show();
	}
}
