/*
 * Declares the single package-update check, given JSON options and the current activity.
 */
package com.alvelor.base;

import android.app.Activity;

/**
 * Checks for a newer package and updates it. The options hold the update parameters as JSON.
 */
public interface IPackageUpdate {
	public boolean checkUpdate(String options, Activity activity);
}
