/* Stand-in for the HT login and pay SDK: the listener of a logout's result. */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

public interface HTLogoutListener
{
	void onHTLogoutCompleted(HTUser user, Map<String, String> customParsMap);

	void onHTLogoutFailed(HTError error);
}
