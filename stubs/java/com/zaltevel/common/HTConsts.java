/* Stand-in for the HT login and pay SDK: its flags. HTSDK_DEBUG is set by HTGameProxy.setDebugEnable. */
package com.zaltevel.common;

public class HTConsts
{
	public static boolean HTSDK_DEBUG = false;
}
