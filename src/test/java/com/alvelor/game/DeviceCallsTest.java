/*
 * Calls RelayNative's device functions on a launched game and checks what reaches the native side
 * through nativeCalls(). The calls covered are keep-screen-on window flags, memory figures with a
 * low-memory signal, network type codes, free storage and the key chain store. Because launch
 * already logged calls, the checks look either for a single entry or only at the last entries of
 * the list.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.alvelor.impt.RelayNative;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest extends GameTestBase
{
	@Test
	public void keepScreenOnSetsAndClearsWindowFlags()
	{
		int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		RelayNative.doProcKeepScreenOn(true);
		idle();
		// Masking with both flags checks that both bits are set, whatever other window flags hold.
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		RelayNative.doProcKeepScreenOn(false);
		idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & flags);
	}

	@Test
	public void memoryInfoIsSentInBytesWithLowMemory()
	{
		// The sizes arrive multiplied by 1024 and in swapped order: 4096 becomes 4194304 and 2048
		// becomes 2097152.
		RelayNative.doProcUpdateMemoryInfo(0.5f, 2048, 4096);
		assertTrue(nativeCalls().contains("OnProcUpdateMemroyInfo 4194304 2097152 0.5"));
		// The default shadow memory info is not low, so OnMemoryLow only appears after lowMemory
		// is set.
		assertFalse(nativeCalls().contains("OnMemoryLow"));
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.lowMemory = true;
		shadowOf((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		RelayNative.doProcUpdateMemoryInfo(0.5f, 2048, 4096);
		assertTrue(nativeCalls().contains("OnMemoryLow"));
	}

	@Test
	public void networkCheckSendsNowAndBefore()
	{
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each network type is reported as a code: Wi-Fi 1, GSM and EDGE 2, UMTS 3, LTE and NR 4,
		// and no network 0.
		int[][] networks = { { ConnectivityManager.TYPE_WIFI, 0 }, { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GSM },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE }, { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE }, { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR } };
		for (int[] network : networks)
		{
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					network[0], network[1], true, NetworkInfo.State.CONNECTED));
			RelayNative.doProcCheckNetwork();
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		RelayNative.doProcCheckNetwork();
		List<String> calls = nativeCalls();
		// Each message gives the new code and then the previous one, so "2 1" is GSM after Wi-Fi;
		// the first previous code comes from the state before the loop.
		assertEquals(Arrays.asList("OnNetworkStatusChanged 1 2", "OnNetworkStatusChanged 2 1", "OnNetworkStatusChanged 2 2",
				"OnNetworkStatusChanged 3 2", "OnNetworkStatusChanged 4 3", "OnNetworkStatusChanged 4 4", "OnNetworkStatusChanged 0 4"),
				calls.subList(calls.size() - 7, calls.size()));
	}

	@Test
	public void storageSizeIsSentInMegabytes()
	{
		// The shadow's blocks are 4096 bytes, so 512 available blocks give 2 MB on external
		// storage and 768 give 3 MB on the data directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 512);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 900, 768);
		RelayNative.doCheckAvaliableStorageSize();
		// Which figure is sent depends on whether the helper uses external storage.
		assertTrue(nativeCalls().contains("OnAvaliableStorageSize " + (Cocos2dxHelper.isUseExternalStorage() ? 2 : 3)));
	}

	@Test
	public void keyChainStoresStringsAndKeepsThemOnBadJson()
	{
		// The number 7 is read back as the string "7".
		RelayNative.doSetKeyChainItem("{\"user\":\"ann\",\"level\":7}");
		// Bad JSON logs an error and keeps the values stored before.
		RelayNative.doSetKeyChainItem("{\"user\":");
		RelayNative.doGetKeyChainItem("level");
		RelayNative.doGetKeyChainItem("user");
		// A key that was never set gives an empty value.
		RelayNative.doGetKeyChainItem("gold");
		List<String> calls = nativeCalls();
		assertEquals(Arrays.asList("LogMsg setKeyChainItem error", "OnGetKeychainItem 7", "OnGetKeychainItem ann", "OnGetKeychainItem "),
				calls.subList(calls.size() - 4, calls.size()));
	}
}
