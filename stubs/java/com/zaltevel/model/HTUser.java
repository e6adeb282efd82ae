/*
 * Stand-in for the HT login and pay SDK: a logged-in user (the SDK's user id, the channel key,
 * the channel's session token and the channel's user id).
 */
package com.zaltevel.model;

import android.util.Log;

public class HTUser
{
	public String userId;
	public String platformId;
	public String token;
	public String platformUserId;

	public HTUser(String userId, String platformId, String token, String platformUserId)
	{
		Log.d("HTUser", "HTUser " + userId + " " + platformId + " " + token + " " + platformUserId);
		this.userId = userId;
		this.platformId = platformId;
		this.token = token;
		this.platformUserId = platformUserId;
	}
}
