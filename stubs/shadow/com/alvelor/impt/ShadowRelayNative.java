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
	protected static void OnFBShareRst(String in1)
	{
		report("OnFBShareRst", in1);
	}

	@Implementation
	protected static void OnQQShareRst(String in1)
	{
		report("OnQQShareRst", in1);
	}

	@Implementation
	protected static void OnWeixinShareRst(String in1)
	{
		report("OnWeixinShareRst", in1);
	}

	@Implementation
	protected static void SetDefaultAlphaPixelFormat(int in1, int in2)
	{
		report("SetDefaultAlphaPixelFormat", in1, in2);
	}

	@Implementation
	protected static void OnKeyboardShow(boolean in1, int in2)
	{
		report("OnKeyboardShow", in1, in2);
	}

	@Implementation
	protected static void OnInputString(String in1)
	{
		report("OnInputString", in1);
	}

	@Implementation
	protected static void OnAutoPatch(int in1)
	{
		report("OnAutoPatch", in1);
	}

	@Implementation
	protected static void OnMemoryLow()
	{
		report("OnMemoryLow");
	}

	@Implementation
	protected static void OnNetworkStatusChanged(int in1, int in2)
	{
		report("OnNetworkStatusChanged", in1, in2);
	}

	@Implementation
	protected static void OnAvaliableStorageSize(int in1)
	{
		report("OnAvaliableStorageSize", in1);
	}

	@Implementation
	protected static void OnProcUpdateMemroyInfo(int in1, int in2, float in3)
	{
		report("OnProcUpdateMemroyInfo", in1, in2, in3);
	}

	@Implementation
	protected static void LogMsg(String in1)
	{
		report("LogMsg", in1);
	}

	@Implementation
	protected static void OnLogin(int in1, String in2)
	{
		report("OnLogin", in1, in2);
	}

	@Implementation
	protected static void OnLogout()
	{
		report("OnLogout");
	}

	@Implementation
	protected static void OnPay(String in1)
	{
		report("OnPay", in1);
	}

	@Implementation
	protected static void OnServerLst(String in1)
	{
		report("OnServerLst", in1);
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
	protected static void OnGetKeychainItem(String in1)
	{
		report("OnGetKeychainItem", in1);
	}

	@Implementation
	protected static void OnMediaClose()
	{
		report("OnMediaClose");
	}

	@Implementation
	protected static void SetSdkFuncStatus(String in1, boolean in2)
	{
		report("SetSdkFuncStatus", in1, in2);
	}

	@Implementation
	protected static void Transmit(int in1, int in2, String in3)
	{
		report("Transmit", in1, in2, in3);
	}

	@Implementation
	protected static int GetCrashReportFd(Integer in1, Integer in2)
	{
		report("GetCrashReportFd", in1, in2);
		return 0;
	}

	@Implementation
	protected static int InitCrashReport(String in1, String in2, int in3, int in4)
	{
		report("InitCrashReport", in1, in2, in3, in4);
		return 0;
	}

	@Implementation
	protected static int InitUninstallMonitor(String in1, String in2, String in3)
	{
		report("InitUninstallMonitor", in1, in2, in3);
		return 0;
	}

	@Implementation
	protected static String DecryptData(byte[] in1)
	{
		report("DecryptData", new String(in1, StandardCharsets.UTF_8));
		return new String(in1, StandardCharsets.UTF_8);
	}

	@Implementation
	protected static String DecryptFile(String in1)
	{
		report("DecryptFile", in1);
		return readFile(in1);
	}

	@Implementation
	protected static String OpenFile(String in1)
	{
		report("OpenFile", in1);
		return readFile(in1);
	}
}
