/*
 * Stand-in for the game's native library (libgame, not built here): a Robolectric shadow that answers
 * RelayNative's native methods. Every call is written to android.util.Log under the tag RelayNative as
 * "<method> <arg> <arg> ...". DecryptData hands its bytes back as UTF-8 text, and DecryptFile and
 * OpenFile the named file's text (a relative name is read from the app's assets): nothing is
 * decrypted. The int natives return 0.
 */
package com.alvelor.impt;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RelayNative.class)
public class ShadowRelayNative
{
	private static void report(String method, Object... args)
	{
		StringBuilder msg = new StringBuilder(method);
		for (Object arg : args)
			msg.append(' ').append(arg);
		Log.d("RelayNative", msg.toString());
	}

	private static String readFile(String name)
	{
		try
		{
			InputStream in = name.startsWith("/") ? new FileInputStream(new File(name))
					: RuntimeEnvironment.getApplication().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			return "";
		}
	}

	@Implementation
	protected static void CloseCallboard()
	{
		report("CloseCallboard");
	}

	@Implementation
	protected static void OnFBShareRst(String result)
	{
		report("OnFBShareRst", result);
	}

	@Implementation
	protected static void OnQQShareRst(String result)
	{
		report("OnQQShareRst", result);
	}

	@Implementation
	protected static void OnWeixinShareRst(String result)
	{
		report("OnWeixinShareRst", result);
	}

	@Implementation
	protected static void SetDefaultAlphaPixelFormat(int totalMem, int availMem)
	{
		report("SetDefaultAlphaPixelFormat", totalMem, availMem);
	}

	@Implementation
	protected static void OnKeyboardShow(boolean shown, int timeoutSeconds)
	{
		report("OnKeyboardShow", shown, timeoutSeconds);
	}

	@Implementation
	protected static void OnInputString(String text)
	{
		report("OnInputString", text);
	}

	@Implementation
	protected static void OnAutoPatch(int status)
	{
		report("OnAutoPatch", status);
	}

	@Implementation
	protected static void OnMemoryLow()
	{
		report("OnMemoryLow");
	}

	@Implementation
	protected static void OnNetworkStatusChanged(int currentType, int previousType)
	{
		report("OnNetworkStatusChanged", currentType, previousType);
	}

	@Implementation
	protected static void OnAvaliableStorageSize(int sizeMb)
	{
		report("OnAvaliableStorageSize", sizeMb);
	}

	@Implementation
	protected static void OnProcUpdateMemroyInfo(int totalBytes, int availBytes, float ratio)
	{
		report("OnProcUpdateMemroyInfo", totalBytes, availBytes, ratio);
	}

	@Implementation
	protected static void LogMsg(String msg)
	{
		report("LogMsg", msg);
	}

	@Implementation
	protected static void OnLogin(int code, String loginInfo)
	{
		report("OnLogin", code, loginInfo);
	}

	@Implementation
	protected static void OnLogout()
	{
		report("OnLogout");
	}

	@Implementation
	protected static void OnPay(String result)
	{
		report("OnPay", result);
	}

	@Implementation
	protected static void OnServerLst(String serverList)
	{
		report("OnServerLst", serverList);
	}

	@Implementation
	protected static void StartIndicatorView()
	{
		report("StartIndicatorView");
	}

	@Implementation
	protected static void StopIndicatorView()
	{
		report("StopIndicatorView");
	}

	@Implementation
	protected static void OnGetKeychainItem(String value)
	{
		report("OnGetKeychainItem", value);
	}

	@Implementation
	protected static void OnMediaClose()
	{
		report("OnMediaClose");
	}

	@Implementation
	protected static void SetSdkFuncStatus(String funcName, boolean isAvailable)
	{
		report("SetSdkFuncStatus", funcName, isAvailable);
	}

	@Implementation
	protected static void Transmit(int in1, int in2, String in3)
	{
		report("Transmit", in1, in2, in3);
	}

	@Implementation
	protected static int GetCrashReportFd(Integer firstFd, Integer secondFd)
	{
		report("GetCrashReportFd", firstFd, secondFd);
		return 0;
	}

	@Implementation
	protected static int InitCrashReport(String filesDir, String docDir, int firstFd, int secondFd)
	{
		report("InitCrashReport", filesDir, docDir, firstFd, secondFd);
		return 0;
	}

	@Implementation
	protected static int InitUninstallMonitor(String packageName, String uninstallUrl, String userSerial)
	{
		report("InitUninstallMonitor", packageName, uninstallUrl, userSerial);
		return 0;
	}

	@Implementation
	protected static String DecryptData(byte[] data)
	{
		report("DecryptData", new String(data, StandardCharsets.UTF_8));
		return new String(data, StandardCharsets.UTF_8);
	}

	@Implementation
	protected static String DecryptFile(String path)
	{
		report("DecryptFile", path);
		return readFile(path);
	}

	@Implementation
	protected static String OpenFile(String path)
	{
		report("OpenFile", path);
		return readFile(path);
	}
}
