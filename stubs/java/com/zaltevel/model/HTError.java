/* Stand-in for the HT login and pay SDK: an error handed to a failure listener, with its message. */
package com.zaltevel.model;

import android.util.Log;

public class HTError
{
	public String message;

	public HTError(String message)
	{
		Log.d("HTError", "HTError " + message);
		this.message = message;
	}

	public static HTError getCustomError(String message)
	{
		Log.d("HTError", "getCustomError " + message);
		return new HTError(message);
	}

	public static HTError getLoginFailError()
	{
		Log.d("HTError", "getLoginFailError");
		return new HTError("登录失败");
	}

	public static HTError getPayCancelError()
	{
		Log.d("HTError", "getPayCancelError");
		return new HTError("支付已取消");
	}

	public static HTError getPayFailError()
	{
		Log.d("HTError", "getPayFailError");
		return new HTError("支付失败");
	}
}
