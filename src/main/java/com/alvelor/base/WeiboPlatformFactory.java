/*
 * Creates share platforms by name through one shared factory. Unlike SdkPlatformFactory it gives
 * null rather than a fallback, so callers must check the result.
 */
package com.alvelor.base;

public class WeiboPlatformFactory
{
	private static WeiboPlatformFactory singleton = null;

	public static WeiboPlatformFactory getSingleton()
	{
		if (singleton == null)
		{
			singleton = new WeiboPlatformFactory();
		}
		return singleton;
	}

	/**
	 * Makes com.alvelor.weibo.<name>WeiboPlatform, so "Sina" gives SinaWeiboPlatform. Returns null
	 * when that class is missing or cannot be instantiated.
	 */
	public IWeiboPlatform createSdkPlatform(String name)
	{
		IWeiboPlatform platform = null;
		try
		{
			Class<?> cls = Class.forName("com.alvelor.weibo." + name + "WeiboPlatform");
			// The cast needs the loaded class to implement IWeiboPlatform.
			platform = (IWeiboPlatform) cls.newInstance();
		}
		catch (ClassNotFoundException | IllegalAccessException | InstantiationException e)
		{
		}
		return platform;
	}
}
