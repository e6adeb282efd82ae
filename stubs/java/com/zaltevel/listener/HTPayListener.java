/* Stand-in for the HT login and pay SDK: the listener of a payment's result. */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayResult;

public interface HTPayListener
{
	void onHTPayCompleted(HTPayResult result);

	void onHTPayFailed(HTError error);
}
