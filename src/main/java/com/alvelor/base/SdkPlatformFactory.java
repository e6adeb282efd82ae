/*
 * Resolves the operator platform class by reflection from a type name and always returns a usable
 * ISdkPlatform.
 */
package com.alvelor.base;

/**
 * Makes the operator's platform, com.alvelor.game.<type>SdkPlatform, by name.
 */
public class SdkPlatformFactory
{
	private static SdkPlatformFactory instance = null;
	
	/**
	 * Creates the single factory on the first call and returns that same object afterwards.
	 */
	public static SdkPlatformFactory getSingleton()
	{
		if (instance == null)
		{
			// The factory holds no state, so sharing one instance only saves allocations.
			instance = new SdkPlatformFactory();
		}
		return instance;
	}
	
	/**
	 * Loads com.alvelor.game.<aType>SdkPlatform, e.g. "Zaltevel" gives ZaltevelSdkPlatform. A
	 * missing, inaccessible or abstract class gives a plain ISdkPlatform, whose calls do nothing.
	 */
	public ISdkPlatform createSdkPlatform(String aType)
	{
		ISdkPlatform platform = null;
		try {
			String className = "com.alvelor.game" + "." + aType + "SdkPlatform";
			Class<?> cls = Class.forName(className);
			// newInstance needs a public no-argument constructor, and the loaded class must extend
			// ISdkPlatform for the cast.
			platform = (ISdkPlatform) cls.newInstance();
		} catch (ClassNotFoundException cnfex) {
			// do nothing
		} catch (IllegalAccessException iaex) {
			// do nothing
		} catch (InstantiationException iex) {
			// do nothing
		}
		
		if (platform == null)
		{
			platform = new ISdkPlatform();
		}
		return platform;
	}
}
