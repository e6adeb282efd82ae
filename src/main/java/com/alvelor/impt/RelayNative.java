/*
 * Connects native code to the Java side of the game. The native declarations are callbacks that
 * Java invokes to hand results back. The static do methods forward requests to the SDK platform
 * and to the webview, media, push, share and update managers. Most do methods reach their target
 * through the static activityMain, set by setActivityMain, and skip that call while it is null;
 * the webview, media, share and notification methods go straight to singletons without that check.
 * Key-value items are kept as strings in a private SharedPreferences file, and a read is answered
 * through OnGetKeychainItem rather than a return value.
 */
package com.alvelor.impt;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvelor.facebook.FacebookMgr;
import com.alvelor.game.ActivityMain;
import com.alvelor.game.MediaPlayerMgr;
import com.alvelor.game.WebviewMgr;
import com.alvelor.pushmsg.PushMsgMgr;
import com.alvelor.qq.QQMgr;
import com.alvelor.weibo.WeiboMgr;
import com.alvelor.weixin.WeixinMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RelayNative 
{
	/**
	 * Read directly by SdkInitRunnable as well as by this class; it stays null until
	 * setActivityMain runs.
	 */
	static ActivityMain activityMain = null;
	
	/**
	 * A later call replaces the activity used by every guarded method and by any SdkInitRunnable
	 * that has not yet run.
	 */
	public static void setActivityMain(ActivityMain mainSet)
	{
		activityMain = mainSet;
	}
	
	/**
	 * Declared native, so the bodies live outside Java; calling one before its implementation is
	 * registered throws UnsatisfiedLinkError.
	 */
	public static native void CloseCallboard();
	public static native void OnFBShareRst(String result);
	public static native void OnQQShareRst(String result);
	public static native void OnWeixinShareRst(String result);
	public static native void SetDefaultAlphaPixelFormat(int totalMem, int availMem);
	public static native void OnKeyboardShow(boolean shown, int timeoutSeconds);
	public static native void OnInputString(String text);
	public static native void OnAutoPatch(int status);
	public static native void OnMemoryLow();
	public static native void OnNetworkStatusChanged(int currentType, int previousType);
	public static native void OnAvaliableStorageSize(int sizeMb);
	public static native void OnProcUpdateMemroyInfo(int totalBytes, int availBytes, float ratio);
	public static native void LogMsg(String msg);
	public static native void OnLogin(int code,  String loginInfo);
	public static native void OnLogout();
	public static native void OnPay(String result);
	public static native void OnServerLst(String serverList);
	public static native void StartIndicatorView();
	public static native void StopIndicatorView();
	public static native void OnGetKeychainItem(String value);
	public static native void OnMediaClose();
	public static native void SetSdkFuncStatus(String funcName, boolean isAvailable);
	public static native void Transmit(int in1, int in2, String in3);
	public static native int GetCrashReportFd(Integer firstFd, Integer secondFd);
	public static native int InitCrashReport(String filesDir, String docDir, int firstFd, int secondFd);
	public static native int InitUninstallMonitor(String packageName, String uninstallUrl, String userSerial);
	public static native String DecryptData(byte[] data);
	public static native String DecryptFile(String path);
	public static native String OpenFile(String path);
	
	/**
	 * Answers synchronously: the platform's verdict for funcName goes back through
	 * SetSdkFuncStatus before this returns, and nothing is sent when activityMain is null.
	 */
	public static void doCheckSdkFunc(String funcName)
	{
		if(null != activityMain)
		{
			boolean isAvailable = activityMain.GetSdkPlatform().checkSdkFunc(funcName);
			SetSdkFuncStatus(funcName, isAvailable);
		}
	}
	
	/**
	 * Initialisation is posted to the UI thread rather than run on the caller's thread, and
	 * SdkInitRunnable reads activityMain again at the moment it runs.
	 */
	public static void doInitSdk(String initParam)
	{
		if(null != activityMain)
		{
			activityMain.runOnUiThread(new SdkInitRunnable(initParam));
		}
	}
	
	/**
	 * Order matters: platform teardown first, then the analytics session is closed, then the
	 * process is killed, after which nothing else in the process runs.
	 */
	public static void doExit()
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().onDestroy();
		}
		
		MobclickAgent.onKillProcess(activityMain);
		android.os.Process.killProcess(android.os.Process.myPid());	
	}
	
	/**
	 * Like the other platform methods here, the string is passed on unchanged and is not inspected
	 * in this class.
	 */
	public static void doLogin(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().login(info);
		}
	}
	
	public static void doPlayerInfo(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().PlayerInfo(info);
		}
	}
	
	public static void doLogout()
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().logout();
		}
	}
	
	public static void doEnterPlatform(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().enter(info);
		}
	}
	
	public static void doProcPay(String payInfo)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().pay(payInfo);
		}
	}
	
	public static void doSendPlayerInfo(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().sendPlayerInfo(info);
		}
	}
	
	public static void doQueryServerLst(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().queryServerLst(info);
		}
	}
	
	public static void doPopAdvert(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().popAdvert(info);
		}
	}
	
	public static void doLoginComplete(String loginInfo)
	{
		if(null != activityMain)
		{
			// The platform is notified before parsing, so it still sees an argument that is not
			// JSON. Only the push manager is skipped when no time can be read.
			activityMain.GetSdkPlatform().loginComplete(loginInfo);
			
			// parse json first
			try {
				// A plain number is the time itself.
				JSONObject args = loginInfo.matches("\\d+") ? new JSONObject() : new JSONObject(loginInfo);
				// Worked cases: "12345" gives an empty object and time "12345", so 12345 reaches
				// the push manager; {"time":"99"} gives 99; {"uid":1} has no time key, so
				// Long.valueOf gets the whole JSON text and throws NumberFormatException.
				String time = args.has("time") ? args.getString ("time") : loginInfo;
				PushMsgMgr.GetSingleton().loginComplete(Long.valueOf(time));
			} catch (JSONException | NumberFormatException e) {
			}
		}
	}
	
	/**
	 * This and the following webview, share and media methods do not check activityMain, so they
	 * run even before setActivityMain.
	 */
	public static void doCallBoard(String json)
	{
		WebviewMgr.GetSingleton().doCallBoard(json);
	}
	
	public static void doWeixinShare(String content)
	{
		WeixinMgr.GetInstance().doShareContext(content);
	}
	
	public static void doQQShare(String shareData)
	{
		QQMgr.GetInstance().shareQQ(shareData);
	}
	
	public static void doProcWeiboShare(String json)
	{
		WeiboMgr.GetSingleton().shareWeibo(json);
	}
	
	public static void doCloseCallBoard()
	{
		WebviewMgr.GetSingleton().doCloseCallboard();
	}
	
	public static void doOpenURL(String url)
	{
		WebviewMgr.GetSingleton().doOpenURL(url);
	}
	
	public static void doOpenUrlInRect(String json)
	{
		WebviewMgr.GetSingleton().doOpenUrlInRect(json);
	}
	
	/**
	 * Unparseable JSON leaves path empty and cancel false, and playerMedia is still called with
	 * those defaults; {"path":"a.mp4"} gives path "a.mp4" and cancel false.
	 */
	public static void doPlayerMedia(String json)
	{
		boolean cancel = false;
		String path = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			path = jsonObject.has("path") ? jsonObject.getString("path") : "";
			cancel = jsonObject.has("cancel") ? jsonObject.getBoolean("cancel"):false;
		} catch (JSONException e) {
		}
		
		MediaPlayerMgr.GetSingleton().playerMedia(path,cancel);
	}
	
	public static void doCloseMeida()
	{
		MediaPlayerMgr.GetSingleton().closeMedia();
	}
	
	public static void doCheckAvaliableStorageSize()
	{
		if(null != activityMain)
		{
			activityMain.doCheckAvaliableStorageSize();
		}
	}
	
	/**
	 * hasFocus is an int flag: any nonzero value sets focus using text, len and inputMode, while
	 * zero releases focus and ignores the other arguments.
	 */
	public static void doEditFocusChg(String text, int len, int inputMode, int hasFocus)
	{
		if(null != activityMain)
		{
			if(hasFocus != 0)
			{
				activityMain.doSetFocus(text, len, inputMode);
			}
			else
			{
				activityMain.doReleaseFocus();
			}
		}
	}
	
	public static void  doEditChgPos(int x, int y, int w, int h)
	{
		if(null != activityMain)
		{
			activityMain.doEditChgPos(x, y, w, h);
		}
	}
	
	/**
	 * The argument order is ratio, available, total, which differs from the native
	 * OnProcUpdateMemroyInfo (total, available, ratio).
	 */
	public static void  doProcUpdateMemoryInfo(float ratio, int availKb, int totalKb)
	{
		if(null != activityMain)
		{
			activityMain.procUpdateMemoryInfo(ratio, availKb, totalKb);
		}
	}
	
	public static void  doProcCheckNetwork()
	{
		if(null != activityMain)
		{
			activityMain.procUpdateNetworkStatus();
		}
	}
	
	public static void  doProcKeepScreenOn(boolean isKeep)
	{
		if(null != activityMain)
		{
			activityMain.doProcKeepScreenOn(isKeep);
		}
	}
	
	public static void  doProcCheckUpdate(String options)
	{
		if(null != activityMain)
		{
			// The activity is passed as the context that the update check works with.
			activityMain.GetPackageUpdate().checkUpdate(options, activityMain);
		}
	}
	
	public static void doBindAccount(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().bindAccount(info);
		}
	}
	
	public static void doDelAccount(String info)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().delAccount(info);
		}
	}
	
	public static void  doShareFB(String data)
	{
		FacebookMgr.GetInstance().shareFB(data);
	}
	
	public static void doAddLocalNotification(String json)
	{
		PushMsgMgr.GetSingleton().addLocalNotification(json);
	}
	
	public static void doCloseCloseWebPage()
	{
		WebviewMgr.GetSingleton().doCloseCloseWebPage();
	}
	
	public static void doDelLocalNotification(String json)
	{
		PushMsgMgr.GetSingleton().delLocalNotification(json);
	}
	
	public static void doGetKeyChainItem(String key)
	{
		if(null != activityMain)
		{
			// A missing key is reported to native code as an empty string.
			SharedPreferences sp = activityMain.getSharedPreferences("SP", Context.MODE_PRIVATE);   
			// Reads from the same private "SP" file that doSetKeyChainItem writes.
			OnGetKeychainItem(sp.getString(key, ""));
		}
	}
	
	/**
	 * Stores every top-level key of a JSON object as a string, so {"a":"x","b":2} saves a="x" and
	 * b="2".
	 */
	public static void doSetKeyChainItem(String json)
	{
		if(null != activityMain)
		{
			SharedPreferences sp = activityMain.getSharedPreferences("SP", Context.MODE_PRIVATE);   
			SharedPreferences.Editor editor = sp.edit();
			
			try 
			{
				JSONObject jsonObject = new JSONObject(json);
	
				@SuppressWarnings("unchecked")
				Iterator<String> iter = jsonObject.keys();
				while(iter.hasNext()) 
				{
					String key = iter.next(); 
					editor.putString(key, jsonObject.getString(key));
				}
			} 
			catch (JSONException e) 
			{
	            // A parse failure is reported only through the native log; the method does not
	            // throw.
	            RelayNative.LogMsg("setKeyChainItem error");
			}
	
			// commit writes synchronously and still runs when parsing failed.
			editor.commit();
		}
	}
	
}
