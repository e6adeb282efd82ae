/* Stand-in for the Xiaomi game SDK: the orientation of its screens. */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation
{
	horizontal, vertical
}
