package com.alvelor.base;

import android.app.Activity;

/**
 * Checks for a newer package and updates it. The target holds the update parameters as JSON.
 */
public interface IPackageUpdate {
	public boolean checkUpdate(String target, Activity activity);
}
