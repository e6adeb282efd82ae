/* Stand-in for the Xiaomi game SDK: the listener of a Mi login, with its code (0 = success). */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener
{
	void finishLoginProcess(int code, MiAccountInfo account);
}
