/*
 * Calls the platform's initSDK with the activity, the init string and the activity's saved
 * instance state, on whichever thread runs it.
 */
package com.alvelor.impt;

final class SdkInitRunnable implements Runnable 
{
	private final String initParam;
	
	SdkInitRunnable(String initParam)
	{
		this.initParam = initParam;
	}
	
	@Override
	public final void run() 
	{
		RelayNative.activityMain.GetSdkPlatform().initSDK(RelayNative.activityMain, this.initParam, 
				RelayNative.activityMain.mSavedInstanceState);
	}	
}
