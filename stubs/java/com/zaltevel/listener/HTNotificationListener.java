/* Stand-in for the HT login and pay SDK: a listener registered with HTNotificationCenter. */
package com.zaltevel.listener;

import com.zaltevel.notification.HTNotification;

public interface HTNotificationListener
{
	void onHTNotificationReceived(HTNotification notification);
}
