/* Stand-in for the HT login and pay SDK: the game's name, short name and screen direction. */
package com.zaltevel.model;

import android.util.Log;

public class HTGameInfo
{
	public enum HTDirection
	{
		Portrait, Landscape
	}

	public String name;
	public String shortName;
	public HTDirection direction;

	public HTGameInfo(String name, String shortName, HTDirection direction)
	{
		Log.d("HTGameInfo", "HTGameInfo " + name + " " + shortName + " " + direction);
		this.name = name;
		this.shortName = shortName;
		this.direction = direction;
	}
}
