/* Stand-in for the DataEye analytics SDK's account calls: each is reported through android.util.Log under the tag DCAccount, with its arguments. */
package com.dataeye;

import android.util.Log;

public class DCAccount
{
	public static void login(String accountId, String gameServer) { Log.d("DCAccount", "login " + accountId + " " + gameServer); }

	public static void setLevel(int level) { Log.d("DCAccount", "setLevel " + level); }

	public static void logout() { Log.d("DCAccount", "logout"); }
}
