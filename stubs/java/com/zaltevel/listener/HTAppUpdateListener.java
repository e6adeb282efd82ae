/* Stand-in for the HT login and pay SDK: the listener of an app update notice. */
package com.zaltevel.listener;

import com.zaltevel.model.HTAppUpdateInfo;

public interface HTAppUpdateListener
{
	void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo);
}
