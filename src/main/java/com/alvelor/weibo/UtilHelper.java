/*
 * Helpers that wrap toasts and text updates in runnables and post them to the activity's UI
 * thread. This lets network callbacks on other threads touch views.
 */
package com.alvelor.weibo;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 工具类
 * 
 */
public class UtilHelper
{
	protected static void showToast(Activity activity, String error) 
    {
    	// The short form always uses Toast.LENGTH_SHORT.
    	showToast(activity, error, Toast.LENGTH_SHORT);
    }
    
    protected static void showToast(Activity activity, String error, int length) 
    {
    	// activity must be non-null, because the post is made through it.
    	activity.runOnUiThread(new ToastRunnable(activity, error, length));
	}
    
    protected static void setTextViewContent(Activity activity, TextView view, String content)
    {
    	activity.runOnUiThread(new SetTextRunnable(view, content));
    }
}
