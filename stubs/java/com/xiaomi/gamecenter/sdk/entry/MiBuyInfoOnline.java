/* Stand-in for the Xiaomi game SDK: an online game's order (the game's order id, its user info, the Mi coins to charge). */
package com.xiaomi.gamecenter.sdk.entry;

import android.util.Log;

public class MiBuyInfoOnline
{
	private String cpOrderId;
	private String cpUserInfo;
	private int miBi;

	public void setCpOrderId(String cpOrderId)
	{
		Log.d("MiBuyInfoOnline", "setCpOrderId " + cpOrderId);
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo)
	{
		Log.d("MiBuyInfoOnline", "setCpUserInfo " + cpUserInfo);
		this.cpUserInfo = cpUserInfo;
	}

	public void setMiBi(int miBi)
	{
		Log.d("MiBuyInfoOnline", "setMiBi " + miBi);
		this.miBi = miBi;
	}
}
