/* Stand-in for the HT login and pay SDK: the listener of a login's result. */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

public interface HTLoginListener
{
	void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap);

	void onHTLoginFailed(HTError error);
}
