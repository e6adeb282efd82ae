/*
 * Shows a toast with the given text and duration when run. UtilHelper posts it to the UI thread.
 */
package com.alvelor.weibo;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable
{
	private final Activity activity;
	private final String message;
	private final int duration;

	ToastRunnable(Activity context, String message, int duration) 
    {
		activity = context;
		this.message = message;
		this.duration = duration;
	}

	public final void run() 
	{
		// Duration is passed straight to Toast. The helpers give Toast.LENGTH_SHORT by default.
		Toast.makeText(activity, message, duration).show();
	}	
}
