/* Stand-in for the Xiaomi game SDK: the kind of game. */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType
{
	online
}
