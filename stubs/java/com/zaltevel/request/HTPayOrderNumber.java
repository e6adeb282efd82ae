/*
 * Stand-in for the HT login and pay SDK's order server: an order number made here (the time in ms
 * and a running count), psid as the custom server id, the request's parameters as custom data.
 */
package com.zaltevel.request;

import android.util.Log;

import com.zaltevel.listener.HTPayOrderListener;

import java.util.Map;

import org.json.JSONObject;

public class HTPayOrderNumber
{
	private static int sOrderCount = 0;

	public HTPayOrderNumber()
	{
		Log.d("HTPayOrderNumber", "HTPayOrderNumber");
	}

	public void doCreatePayOrderNumber(Map<String, String> parsMap, HTPayOrderListener listener)
	{
		Log.d("HTPayOrderNumber", "doCreatePayOrderNumber " + parsMap);
		String orderNumber = String.format("%d%04d", System.currentTimeMillis(), ++sOrderCount);
		listener.onHTPayOrderNumberCompleted(orderNumber, parsMap.get("psid"), new JSONObject(parsMap));
	}
}
