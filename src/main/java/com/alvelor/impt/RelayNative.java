package com.alvelor.impt;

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

/**
 * Static bridge between Java and native code. The native declarations are implemented outside
 * Java, and the do* methods forward requests to the activity, its SDK platform or manager
 * singletons.
 */
public class RelayNative 
{
	/**
	 * Most do* methods do nothing while this is null, so it must be set before those requests can
	 * take effect.
	 */
	static ActivityMain activityMain = null;
	
	public static void setActivityMain(ActivityMain mainSet)
	{
		activityMain = mainSet;
	}
	
	/**
	 * Calls into native code. A JNI native method throws UnsatisfiedLinkError if its library has
	 * not been loaded.
	 */
	public static native void CloseCallboard();
	public static native void OnFBShareRst(String in1);
	public static native void OnQQShareRst(String in1);
	public static native void OnWeixinShareRst(String in1);
	public static native void SetDefaultAlphaPixelFormat(int in1, int in2);
	public static native void OnKeyboardShow(boolean in1, int in2);
	public static native void OnInputString(String in1);
	public static native void OnAutoPatch(int in1);
	public static native void OnMemoryLow();
	public static native void OnNetworkStatusChanged(int in1, int in2);
	public static native void OnAvaliableStorageSize(int in1);
	public static native void OnProcUpdateMemroyInfo(int in1, int in2, float in3);
	public static native void LogMsg(String in1);
	public static native void OnLogin(int in1,  String in2);
	public static native void OnLogout();
	public static native void OnPay(String in1);
	public static native void OnServerLst(String in1);
	public static native void StartIndicatorView();
	public static native void StopIndicatorView();
	public static native void OnGetKeychainItem(String in1);
	public static native void OnMediaClose();
	public static native void SetSdkFuncStatus(String in1, boolean in2);
	public static native void Transmit(int in1, int in2, String in3);
	public static native int GetCrashReportFd(Integer in1, Integer in2);
	public static native int InitCrashReport(String in1, String in2, int in3, int in4);
	public static native int InitUninstallMonitor(String in1, String in2, String in3);
	public static native String DecryptData(byte[] in1);
	public static native String DecryptFile(String in1);
	public static native String OpenFile(String in1);
	
	public static void doCheckSdkFunc(String in1)
	{
		if(null != activityMain)
		{
			// The availability result is reported back to native code synchronously, under the
			// same function name.
			boolean isAvaliable = activityMain.GetSdkPlatform().checkSdkFunc(in1);
			SetSdkFuncStatus(in1, isAvaliable);
		}
	}
	
	public static void doInitSdk(String in1)
	{
		if(null != activityMain)
		{
			// Init is posted to the UI thread. SdkInitRunnable reads activityMain when it runs,
			// not when it is posted.
			activityMain.runOnUiThread(new SdkInitRunnable(in1));
		}
	}
	
	public static void doExit()
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().onDestroy();
		}
		
		// This runs outside the null check, so the analytics agent receives activityMain even when
		// it is null. The analytics call must come before killProcess, because nothing after that
		// line runs.
		MobclickAgent.onKillProcess(activityMain);
		android.os.Process.killProcess(android.os.Process.myPid());	
	}
	
	public static void doLogin(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().login(in1);
		}
	}
	
	public static void doPlayerInfo(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().PlayerInfo(in1);
		}
	}
	
	public static void doLogout()
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().logout();
		}
	}
	
	public static void doEnterPlatform(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().enter(in1);
		}
	}
	
	public static void doProcPay(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().pay(in1);
		}
	}
	
	public static void doSendPlayerInfo(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().sendPlayerInfo(in1);
		}
	}
	
	public static void doQueryServerLst(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().queryServerLst(in1);
		}
	}
	
	public static void doPopAdvert(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().popAdvert(in1);
		}
	}
	
	public static void doLoginComplete(String in1)
	{
		if(null != activityMain)
		{
			// The platform is notified before parsing, so it still sees an argument that is not
			// JSON. Only the push manager is skipped when no time can be read.
			activityMain.GetSdkPlatform().loginComplete(in1);
			
			// parse json first
			try {
				// A plain number is the time itself.
				JSONObject args = in1.matches("\\d+") ? new JSONObject() : new JSONObject(in1);
				String time = args.has("time") ? args.getString ("time") : in1;
				PushMsgMgr.GetSingleton().loginComplete(Long.valueOf(time));
			} catch (JSONException | NumberFormatException e) {
			}
		}
	}
	
	public static void doCallBoard(String in1)
	{
		WebviewMgr.GetSingleton().doCallBoard(in1);
	}
	
	public static void doWeixinShare(String in1)
	{
		WeixinMgr.GetInstance().doShareContext(in1);
	}
	
	public static void doQQShare(String in1)
	{
		QQMgr.GetInstance().shareQQ(in1);
	}
	
	public static void doProcWeiboShare(String in1)
	{
		WeiboMgr.GetSingleton().shareWeibo(in1);
	}
	
	public static void doCloseCallBoard()
	{
		WebviewMgr.GetSingleton().doCloseCallboard();
	}
	
	public static void doOpenURL(String in1)
	{
		WebviewMgr.GetSingleton().doOpenURL(in1);
	}
	
	public static void doOpenUrlInRect(String in1)
	{
		WebviewMgr.GetSingleton().doOpenUrlInRect(in1);
	}
	
	public static void doPlayerMedia(String in1)
	{
		boolean cancel = false;
		String path = "";
		try {
			JSONObject jsonObject = new JSONObject(in1);
			// Missing keys fall back to an empty path and cancel=false. The player is still called
			// with those defaults if the JSON fails to parse.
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
	
	public static void doEditFocusChg(String in1, int len, int swipeMode, int hasFocus)
	{
		if(null != activityMain)
		{
			// Any non-zero value counts as focus gained.
			if(hasFocus != 0)
			{
				activityMain.doSetFocus(in1, len, swipeMode);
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
	
	public static void  doProcUpdateMemoryInfo(float total, int avaliable, int isLowMemory)
	{
		if(null != activityMain)
		{
			activityMain.procUpdateMemoryInfo(total, avaliable, isLowMemory);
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
			activityMain.GetPackageUpdate().checkUpdate(options, activityMain);
		}
	}
	
	public static void doBindAccount(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().bindAccount(in1);
		}
	}
	
	public static void doDelAccount(String in1)
	{
		if(null != activityMain)
		{
			activityMain.GetSdkPlatform().delAccount(in1);
		}
	}
	
	public static void  doShareFB(String in1)
	{
		FacebookMgr.GetInstance().shareFB(in1);
	}
	
	public static void doAddLocalNotification(String in1)
	{
		PushMsgMgr.GetSingleton().addLocalNotification(in1);
	}
	
	public static void doCloseCloseWebPage()
	{
		WebviewMgr.GetSingleton().doCloseCloseWebPage();
	}
	
	public static void doDelLocalNotification(String in1)
	{
		PushMsgMgr.GetSingleton().delLocalNotification(in1);
	}
	
	public static void doGetKeyChainItem(String in1)
	{
		if(null != activityMain)
		{
			// Mode 0 is MODE_PRIVATE. A missing key is reported to native code as an empty string.
			SharedPreferences sp = activityMain.getSharedPreferences("SP", 0);   
			OnGetKeychainItem(sp.getString(in1, ""));
		}
	}
	
	public static void doSetKeyChainItem(String json)
	{
		if(null != activityMain)
		{
			SharedPreferences sp = activityMain.getSharedPreferences("SP", 0);   
			SharedPreferences.Editor editor = sp.edit();
			
			try 
			{
				// Every value is stored as a string, and getString converts numbers and booleans
				// to their text form.
				JSONObject jsonObject = new JSONObject(json);
	
				@SuppressWarnings("unchecked")
				Iterator<String> iter = jsonObject.keys();
				while(iter.hasNext()) 
				{
					String key = (String)iter.next(); 
					editor.putString(key, jsonObject.getString(key));
				}
			} 
			catch (JSONException e) 
			{
	            RelayNative.LogMsg("setKeyChainItem error");
			}
	
			// This runs after the catch, so keys put before a JSONException are still committed.
			// commit() writes synchronously.
			editor.commit();
		}
	}
	
}
