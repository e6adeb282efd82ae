/* Stand-in for the HT login and pay SDK: the listener of an order number request. */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;

import org.json.JSONObject;

public interface HTPayOrderListener
{
	void onHTPayOrderNumberCompleted(String orderNumber, String customServerId, JSONObject customData);

	void onHTPayOrderNumberFailed(HTError error);
}
