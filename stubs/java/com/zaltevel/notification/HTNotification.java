/* Stand-in for the HT login and pay SDK: a posted notification, its name and data. */
package com.zaltevel.notification;

import android.util.Log;

public class HTNotification
{
	public String name;
	public Object data;

	public HTNotification(String name, Object data)
	{
		Log.d("HTNotification", "HTNotification " + name + " " + data);
		this.name = name;
		this.data = data;
	}
}
