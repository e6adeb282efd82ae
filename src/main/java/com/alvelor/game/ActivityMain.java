/*
 * Main game activity. On creation it records first-launch state and sets up the SDK platform,
 * crash reporting and uninstall monitoring. A background thread then checks storage, copies
 * packaged assets and checks the network before letting the renderer start. Lifecycle, result and
 * back-press events go to the SDK platform and the Facebook manager, and the back key falls
 * through to WebviewMgr and then an exit dialog. Native code calls the public do and proc methods,
 * which move UI work to the main thread. The instance, SDK platform and update manager live in
 * static fields shared by all callers.
 */
package com.alvelor.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvelor.base.IPackageUpdate;
import com.alvelor.base.ISdkPlatform;
import com.alvelor.base.LocationUtils;
import com.alvelor.base.NetworkStatus;
import com.alvelor.base.SdkPlatformFactory;
import com.alvelor.facebook.FacebookMgr;
import com.alvelor.impt.RelayNative;
import com.alvelor.impt.UMengAgent;
import com.alvelor.pushmsg.PushMsgMgr;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends Cocos2dxActivity
  implements LocationUtils.CopyStatus
{
  /**
   * Set at the start of onCreate; GetInstance returns null before that.
   */
  static ActivityMain instance = null;
  private static String copyDir = "";
  private static String operatorType = "";
  static int timeoutSeconds = 300;
  private Cocos2dxEditText editText = null;
  /**
   * Last network type seen, starting at EY_NONE; procUpdateNetworkStatus reports it as the
   * previous type.
   */
  private NetworkStatus.EYNetType netType = NetworkStatus.EYNetType.EY_NONE;
  public Bundle mSavedInstanceState = null;
  /**
   * Parsed lazily from the operator's config.dat and reused by GetItemFromSdkConfig.
   */
  private JSONObject sdkConfig = null;
  /**
   * Filled from EY_OPERATOR_PATH meta-data in onInitResPath; the config.dat name is appended to it
   * directly, with no separator added.
   */
  private String operatorPath = null;
  private static int memLevel = 0;
  private static ISdkPlatform sdkPlatform = null;
  /**
   * True only on the first launch after install or data clear, read from the NewUser preference in
   * onCreate.
   */
  public static boolean IsNewUser = false;
  public static boolean IsCheckConversion = false;
  private static IPackageUpdate packageUpdate = null;

  static
  {
    // Loads the native library named game once, when the class is initialized.
    System.loadLibrary("game");
  }

  public static ActivityMain GetInstance()
  {
    return instance;
  }

  /**
   * Looks the edit text view up by resource name on first use and caches it on the activity.
   */
  static Cocos2dxEditText getEditText(ActivityMain activity)
  {
    if (activity.editText == null)
      activity.editText = (Cocos2dxEditText)activity.findViewById(MResource.getIdByName(activity, "id", "editText"));
    return activity.editText;
  }

  static int getMemLevel()
  {
    return memLevel;
  }

  /**
   * Sends the UMeng event only for first-launch users, and only when CHECK_CONVERSION meta-data is
   * enabled.
   */
  public static void SendConverion(String eventId)
  {
    if ((IsNewUser) && (IsCheckConversion))
      UMengAgent.onEvent(eventId);
  }

  /**
   * Finds the current user's serial through reflection on Process.myUserHandle and
   * UserManager.getSerialNumberForUser; returns null when the user service is missing or any
   * reflective step fails.
   */
  private String getUserSerial()
  {
    String serial = null;
    Object userManager = getSystemService(Context.USER_SERVICE);
    if (null == userManager)
    {
      Log.e("ActivityMain", "userManager not exsit !!!");
      return serial;
    }
    try
    {
      Method myUserHandle = android.os.Process.class.getMethod("myUserHandle");
      // myUserHandle is static, so the receiver passed to invoke is ignored.
      Object userHandle = myUserHandle.invoke(android.os.Process.class);
      Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", userHandle.getClass());
      serial = String.valueOf(((Long)getSerialNumberForUser.invoke(userManager, userHandle)).longValue());
    }
    catch (NoSuchMethodException e)
    {
    	 Log.e("ActivityMain", "", e);
    }
    catch (IllegalArgumentException e)
    {
    	 Log.e("ActivityMain", "", e);
    }
    catch (IllegalAccessException e)
    {
    	Log.e("ActivityMain", "", e);
    }
    catch (InvocationTargetException e)
    {
    	Log.e("ActivityMain", "", e);
    }
    return serial;
  }

  public void ClearBackground()
  {
    // An empty or missing splashDelayTime keeps the inherited delay; "1500" sets it to 1500, and a
    // non-numeric value throws NumberFormatException from Long.parseLong.
    String delayText = GetItemFromSdkConfig("splashDelayTime");
    long delayTime;
    if (delayText.compareToIgnoreCase("") == 0)
      delayTime = splashDelayTime;
    else
      delayTime = Long.parseLong(delayText);
    splashDelayTime = delayTime;
    super.ClearBackground();
  }

  /**
   * Decrypts and parses ini/misc.ini from the package on every call, with no caching; a missing
   * key or a parse error gives an empty string.
   */
  public String GetItemFromMiscIniConfig(String key)
  {
    String value = "";
    try
    {
      JSONObject miscIni = new JSONObject(RelayNative.DecryptData(LocationUtils.getStringFromPack("ini/misc.ini", this).getBytes()));
      value = miscIni.has(key) ? miscIni.getString(key) : "";
    }
    catch (JSONException e)
    {
    }
    return value;
  }

  public String GetItemFromSdkConfig(String key)
  {
    String value = "";
    // Until the renderer reports init, this returns an empty string without reading the file.
    if (Cocos2dxRenderer.isInit())
    {
      try
      {
        // If parsing fails the field stays null, so the next call reads and decrypts the file
        // again.
        if (this.sdkConfig == null)
          this.sdkConfig = new JSONObject(RelayNative.DecryptFile(this.operatorPath + "config.dat"));
        value = this.sdkConfig.has(key) ? this.sdkConfig.getString(key) : "";
      }
      catch (JSONException e)
      {
      }
    }
    return value;
  }

  public IPackageUpdate GetPackageUpdate()
  {
    if (packageUpdate == null)
      packageUpdate = new UpdateManager(this);
    return packageUpdate;
  }

  /**
   * Reads the operator type from EY_OPERATOR_TYPE meta-data while it is still empty, then builds
   * the platform once; later calls return that platform even if operatorType changes.
   */
  public ISdkPlatform GetSdkPlatform()
  {
    if ((operatorType == null) || (operatorType.equalsIgnoreCase("")))
    {
      try
      {
          operatorType = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("EY_OPERATOR_TYPE");
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
    }
    if (sdkPlatform == null)
    	sdkPlatform = SdkPlatformFactory.getSingleton().createSdkPlatform(operatorType);
    return sdkPlatform;
  }

  public void InitCrashReport()
  {
    String openCrashReport = GetInstance().GetItemFromMiscIniConfig("openCrashReport");
    // Runs only when openCrashReport parses as true, ignoring case; "yes" or an absent key skips
    // setup.
    if (("" != openCrashReport) && (Boolean.FALSE != Boolean.valueOf(openCrashReport)))
    {
      Integer firstFd = new Integer(0);
      Integer secondFd = new Integer(0);
      RelayNative.GetCrashReportFd(firstFd, secondFd);
      // Native code receives the private files directory and the external doc path with a trailing
      // slash.
      String filesDir = getDir("files", Context.MODE_PRIVATE).getPath();
      String docDir = Cocos2dxHelper.getExternalDocPath() + "/";
      RelayNative.InitCrashReport(filesDir, docDir, firstFd, secondFd);
    }
  }

  /**
   * The asset copy on the resource thread calls this, so the progress update is moved to the UI
   * thread.
   */
  public void OnCopyProgressChanged(int progress)
  {
    runOnUiThread(new UnzipProgressUpdater(this, progress));
  }

  /**
   * Returns true when internal storage is in use or external storage is mounted. Otherwise it
   * shows a non-cancelable dialog on the main thread and returns false, which stops resource init.
   */
  protected boolean checkExternalStorageState()
  {
    boolean bRet = true;
    if (Cocos2dxHelper.isUseExternalStorage())
    {
      String stateString = Environment.getExternalStorageState();
      if (!stateString.equals(Environment.MEDIA_MOUNTED))
      {
        // Resource init calls this off the main thread, and a dialog needs a looper.
        runOnUiThread(new Runnable() { public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
        builder.setTitle(MResource.getIdByName(getApplicationContext(), "string", "eyu_tip"));
        String messageName;
        // MEDIA_SHARED means the card is shared over USB mass storage, so it gets its own message.
        if (stateString.equals(Environment.MEDIA_SHARED))
          messageName = "eyu_sdcard_shared";
        else
          messageName = "eyu_no_sdcard";
        int messageId = MResource.getIdByName(getApplicationContext(), "string", messageName);
        builder.setMessage(messageId);
        int confirmId = MResource.getIdByName(getApplicationContext(), "string", "eyu_confirm");
        builder.setPositiveButton(confirmId, new ActivityExitConfirmListener(ActivityMain.this));
        int cancelId = MResource.getIdByName(getApplicationContext(), "string", "eyu_cancel");
        builder.setNegativeButton(cancelId, new ActivityExitCancelListener(ActivityMain.this));
        AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(false);
        }});
        // Returns false at once, without waiting for the user to answer the dialog.
        bRet = false;
      }
    }
    return bRet;
  }

  public void doCheckAvaliableStorageSize()
  {
    long nLocalSize = Cocos2dxHelper.isUseExternalStorage() ? LocationUtils.getAvailableExternalMemorySize(): LocationUtils.getAvailableInternalMemorySize();
    // The size is divided by 1024 twice with integer truncation, so 5,767,168 becomes 5, and the
    // result is then narrowed to int.
    RelayNative.OnAvaliableStorageSize((int)(nLocalSize / 1024L / 1024L));
  }

  public void doEditChgPos(int left, int top, int width, int height)
  {
	// Native callers may be off the main thread, so view changes are posted to the main looper.
	Handler handler = new Handler(Looper.getMainLooper());
    LayoutInputTask task = new LayoutInputTask(this, left, top, width, height);
	handler.post(task);
  }

  public void doProcKeepScreenOn(boolean isScreenOn)
  {
    instance.runOnUiThread(new ScreenFlagsUpdater(this, isScreenOn));
  }

  public void doReleaseFocus()
  {
	Handler handler = new Handler(Looper.getMainLooper());
    HideInputTask task = new HideInputTask(this);
	handler.post(task);
  }

  public void doSetFocus(String text, int limit, int inputMode)
  {
	Handler handler = new Handler(Looper.getMainLooper());
    ShowInputTask task = new ShowInputTask(this, inputMode, text);
	handler.post(task);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The SDK and the Facebook manager see the result before the base activity does.
    GetSdkPlatform().onActivityResult(requestCode, resultCode, data);
    FacebookMgr.GetInstance().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed()
  {
    // Each handler is asked in turn, and the first to return true consumes the key. Later handlers
    // are not asked, and the exit dialog appears only when none handled it.
    if ((!GetSdkPlatform().onBackPressed()) && (!FacebookMgr.GetInstance().onBackPressed()) && (!WebviewMgr.GetSingleton().onBackPressed()))
      showExitDialg();
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    GetSdkPlatform().onConfigurationChanged(newConfig);
  }

  /**
   * On the first launch only, asks the launcher to add a home-screen shortcut to this activity,
   * with duplicate set to false.
   */
  public void onCreatShortCut()
  {
    if (IsNewUser)
    {
      Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      int resId = MResource.getIdByName(getApplicationContext(), "string", "app_name");
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(resId));
      shortcutIntent.putExtra("duplicate", false);
      resId = MResource.getIdByName(getApplicationContext(), "drawable", "icon");
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, resId));
      Intent launchIntent = new Intent(Intent.ACTION_MAIN);
      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      launchIntent.setComponent(new ComponentName(getPackageName(), "com.alvelor.game.ActivityMain"));
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
      sendBroadcast(shortcutIntent);
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // InitCrashReport, reached later in this method, calls GetInstance, so the instance is set
    // first.
    this.mSavedInstanceState = savedInstanceState;
    instance = this;
    MobclickAgent.updateOnlineConfig(this);
    MobclickAgent.onError(this);
    UMengAgent.setActivityMain(this);
    SharedPreferences preferences = getSharedPreferences("SP", Context.MODE_PRIVATE);
    // Defaults to true and is stored as false at once, so only the first launch sees true;
    // onCreatShortCut below depends on this.
    IsNewUser = preferences.getBoolean("NewUser", true);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("NewUser", false);
    editor.commit();
    onCreatShortCut();
    PushMsgMgr.GetSingleton().onCreate();
    // Resource paths are set up before the base onCreate runs.
    Cocos2dxHelper.initResPath(this);
    super.onCreate(savedInstanceState);
    // If the SDK platform declines creation, none of the remaining setup or resource init runs.
    if (GetSdkPlatform().onActivityCreate(this, savedInstanceState)) {
      try
      {
    	  // useLowFormat holds JSON with integer totalMem and availMem, such as
    	  // {"totalMem":1024,"availMem":512}; a missing key or bad JSON skips the call.
    	  String useLowFormatStr = GetItemFromMiscIniConfig("useLowFormat");
          
    	  try {
    	        JSONObject useLowFormatJson = new JSONObject(useLowFormatStr);
    	        RelayNative.SetDefaultAlphaPixelFormat(useLowFormatJson.getInt("totalMem"), useLowFormatJson.getInt("availMem"));
    	      } catch (JSONException e) {}
    	  
        String uninstallUrl = GetItemFromMiscIniConfig("uninstallUrl");
        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        boolean checkUninstall = appInfo.metaData.getBoolean("CHECK_UNINSTALL");
        // The monitor starts only when CHECK_UNINSTALL meta-data is true and misc.ini gives a
        // non-empty uninstallUrl.
        if (checkUninstall && uninstallUrl != null && !uninstallUrl.isEmpty())
        {
          // The user serial is passed only from Android 4.2 on, where the user service exists;
          // older versions get null.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            RelayNative.InitUninstallMonitor(Cocos2dxHelper.getCocos2dxPackageName(), uninstallUrl, null);
          else
            RelayNative.InitUninstallMonitor(Cocos2dxHelper.getCocos2dxPackageName(), uninstallUrl, getUserSerial());
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
      InitCrashReport();
      // Storage checks, asset copying and the network check run off the main thread.
      new ResourceInitThread().start();
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    PushMsgMgr.GetSingleton().onDestroy();
    GetSdkPlatform().onDestroy();
    FacebookMgr.GetInstance().onDestroy();
    // Ends the whole process after the platform and managers are notified, so static state starts
    // fresh on the next launch.
    System.exit(0);
  }

  /**
   * Runs on the resource thread. It reads copy, operator and conversion settings from meta-data,
   * then copies the listed asset directories. Returns true only when the copy succeeds; a failed
   * copy also posts the unzip-failure dialog.
   */
  public boolean onInitResPath()
  {
    boolean bRet = false;
    try
    {
      ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      copyDir = appinfo.metaData.getString("EY_RES_COPY_DIR");
      operatorType = appinfo.metaData.getString("EY_OPERATOR_TYPE");
      operatorPath = appinfo.metaData.getString("EY_OPERATOR_PATH");
      Cocos2dxHelper.setExternalOperatorPath(this.operatorPath);
      IsCheckConversion = appinfo.metaData.getBoolean("CHECK_CONVERSION", false);
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    try
    {
      // EY_RES_COPY_DIR is comma separated: "res,script" becomes two entries, and an empty value
      // gives one empty entry.
      String copyDirs[] = copyDir.split(",");
      int versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
      SendConverion("ConversionLaunch");
      bRet = LocationUtils.CopyAssets(getPackageResourcePath(), Cocos2dxHelper.getExternalAssetPath(), copyDirs, versionCode, this);
      if (bRet)
      {
        SendConverion("ConversionUnpackSucc");
      }
      else
      {
        SendConverion("ConversionUnpackFail");
        Handler handler = new Handler(Looper.getMainLooper());
        UnzipFailDialogTask task = new UnzipFailDialogTask(this);
        handler.post(task);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return bRet;
  }

  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    GetSdkPlatform().onNewIntent(intent);
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    GetSdkPlatform().onPause();
    FacebookMgr.GetInstance().onPause();
  }

  protected void onRestart()
  {
    super.onRestart();
  }

  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
    GetSdkPlatform().onResume();
    FacebookMgr.GetInstance().onResume();
  }

  /**
   * Keeps the outgoing bundle before forwarding it.
   */
  public void onSaveInstanceState(Bundle outState)
  {
    this.mSavedInstanceState = outState;
    super.onSaveInstanceState(outState);
    GetSdkPlatform().onSaveInstanceState(outState);
    FacebookMgr.GetInstance().onSaveInstanceState(outState);
  }

  protected void onStart()
  {
    super.onStart();
    try
    {
      // Exceptions from the platform's onStart are swallowed, so the activity start continues.
      GetSdkPlatform().onStart();
    }
    catch (Exception e)
    {
    }
  }

  protected void onStop()
  {
    super.onStop();
    GetSdkPlatform().onStop();
  }

  public void procUpdateMemoryInfo(float ratio, int availKb, int totalKb)
  {
    ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    // The system low-memory flag triggers OnMemoryLow before the regular update.
    am.getMemoryInfo(mi);
    if (mi.lowMemory)
      RelayNative.OnMemoryLow();
    // Shifting left by 10 multiplies the kilobyte counts by 1024 in int arithmetic: 2048 becomes
    // 2,097,152, and counts of 2,097,152 or more wrap past Integer.MAX_VALUE.
    RelayNative.OnProcUpdateMemroyInfo(totalKb << 10, availKb << 10, ratio);
  }

  public void procUpdateNetworkStatus()
  {
    NetworkStatus network = new NetworkStatus(instance);
    NetworkStatus.EYNetType currentNet = network.getNetworkStatus();
    // Native code gets the new type and the stored previous one; the new type then becomes the
    // stored value.
    RelayNative.OnNetworkStatusChanged(currentNet.value(), this.netType.value());
    this.netType = currentNet;
  }

  /**
   * Replaces the shared update manager that GetPackageUpdate would otherwise create.
   */
  public void setPackageUpdate(IPackageUpdate update)
  {
    packageUpdate = update;
  }

  public void showExitDialg()
  {
    // A true result from doExit is taken to mean the platform handled the exit, so no dialog is
    // shown.
    boolean isExit = GetSdkPlatform().doExit();
    if (!isExit)
    {
      Handler handler = new Handler(Looper.getMainLooper());
      ExitDialogTask task = new ExitDialogTask(this);
      handler.post(task);
    }
  }

  /**
   * Background start-up sequence in which each step runs only if the one before it succeeded.
   */
  final class ResourceInitThread extends Thread
  {
    ActivityMain activity = null;

    ResourceInitThread()
    {
      this.activity = ActivityMain.this;
    }

    public final void run()
    {
      // Short-circuit evaluation means the asset copy never runs when storage is unavailable.
      if ((this.activity.checkExternalStorageState()) && (this.activity.onInitResPath()))
      {
    	NetworkStatus network = new NetworkStatus(instance);
        activity.netType = network.getNetworkStatus();
        // With no network the renderer is never enabled, and the dialog task receives this thread.
        if (NetworkStatus.EYNetType.EY_NONE == this.activity.netType)
        {
          activity.runOnUiThread(new NetworkErrorDialogTask(this));
        }
        else
        {
          // Native code gets the activity before the renderer is allowed to initialize.
          RelayNative.setActivityMain(this.activity);
          Cocos2dxRenderer.setCanInit();
        }
      }
    }
  }
}
