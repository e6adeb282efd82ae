/* Stand-in for the Xiaomi game SDK: a logged-in Mi account, its uid and session. */
package com.xiaomi.gamecenter.sdk.entry;

import android.util.Log;

public class MiAccountInfo
{
	private final long uid;
	private final String sessionId;

	public MiAccountInfo(long uid, String sessionId)
	{
		Log.d("MiAccountInfo", "MiAccountInfo " + uid + " " + sessionId);
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid()
	{
		Log.d("MiAccountInfo", "getUid");
		return uid;
	}

	public String getSessionId()
	{
		Log.d("MiAccountInfo", "getSessionId");
		return sessionId;
	}
}
