/* Stand-in for the Xiaomi game SDK: the listener of a Mi payment, with its code (0 = paid). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener
{
	void finishPayProcess(int code);
}
