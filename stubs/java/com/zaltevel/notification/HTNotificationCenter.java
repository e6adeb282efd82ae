/*
 * Stand-in for the HT login and pay SDK: delivers a posted name, on the caller's thread, to every
 * listener registered for it, in the order they registered.
 */
package com.zaltevel.notification;

import android.util.Log;

import com.zaltevel.listener.HTNotificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTNotificationCenter
{
	private static HTNotificationCenter instance = null;
	private final Map<String, List<HTNotificationListener>> listeners = new HashMap<String, List<HTNotificationListener>>();

	public static HTNotificationCenter getInstance()
	{
		Log.d("HTNotificationCenter", "getInstance");
		if (instance == null)
			instance = new HTNotificationCenter();
		return instance;
	}

	public synchronized void register(String name, HTNotificationListener listener)
	{
		Log.d("HTNotificationCenter", "register " + name);
		if (!listeners.containsKey(name))
			listeners.put(name, new ArrayList<HTNotificationListener>());
		listeners.get(name).add(listener);
	}

	public void postNotification(String name, Object data)
	{
		Log.d("HTNotificationCenter", "postNotification " + name + " " + data);
		List<HTNotificationListener> receivers;
		synchronized (this)
		{
			receivers = listeners.containsKey(name) ? new ArrayList<HTNotificationListener>(listeners.get(name))
					: new ArrayList<HTNotificationListener>();
		}
		HTNotification notification = new HTNotification(name, data);
		for (HTNotificationListener listener : receivers)
			listener.onHTNotificationReceived(notification);
	}
}
