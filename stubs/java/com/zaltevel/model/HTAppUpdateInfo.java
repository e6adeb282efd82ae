/* Stand-in for the HT login and pay SDK: an app update notice (the game's listener ignores it). */
package com.zaltevel.model;

public class HTAppUpdateInfo
{
}
