/*
 * Checks a remote JSON version file on a background thread and compares its version with the
 * installed versionCode, offering an update when it is higher. On request, a download thread
 * appends the APK to saveDir, resuming any partial file, and posts progress and errors to
 * DownloadHandler. On finish, installApk compares the MD5 and launches the installer. update()
 * must run first, because it sets url, baseUrl, saveDir and the static updateHandler that the
 * check thread posts to. The static handlers are shared by every instance.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvelor.base.IPackageUpdate;
import com.alvelor.base.LocationUtils;
import com.alvelor.impt.RelayNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager implements IPackageUpdate {
    /**
     * DOWNLOAD and UPDATE_CHECK_SUCCESS share the value 1, but they go to different handlers, so
     * they never collide.
     */
    private static final int DOWNLOAD = 1;  
    private static final int DOWNLOAD_FINISH = 2;  
    
    private static final int UPDATE_CHECK_SUCCESS = 1;
    private static final int UPDATE_CHECK_ERROR = 2;
    
    /**
     * Codes 3 to 8 are sent only to DownloadHandler, which maps each one to a dialog.
     */
    private static final int DOWNLOAD_STORAGE_ERROR = 3;
    private static final int DOWNLOAD_STORAGE_NO_WRITE = 4;
    private static final int DOWNLOAD_PACKAGE_VERIFY_FAIL = 5;
    private static final int DOWNLOAD_NET_ERROR = 6;
    private static final int DOWNLOAD_WRITE_ERROR = 7;
    private static final int DOWNLOAD_SERVER_ERROR = 8;

    private String url; 
    String baseUrl;
    private int progress;  
    
    private static UpdateHandler updateHandler = null;
    static DownloadHandler downloadHandler = null;
    HashMap<String, String> updateInfo;
    ProgressBar progressBar;  
    TextView progressText;
    Dialog progressDialog;  
    private String saveDir;  
    boolean cancelled = false;  
    /**
     * The connect timeout is in milliseconds and is replaced by the value passed to update().
     */
    private int timeout = 3000;
    Context mContext;

    public UpdateManager(Context context) {
		super();
		mContext = context;
	}

    /**
     * Returns 0 when the package cannot be found.
     */
    private static int getVersionCode(Context context) {  
        int versionCode = 0;  
        try {  
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);  
            versionCode = packageInfo.versionCode;  
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {  
        }  
        return versionCode;  
    }
    
    /**
     * The dialog is made non-cancelable after it is shown, so the user must pick one of the two
     * buttons.
     */
    static void showTipDialog(UpdateManager manager, int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.mContext);  
		builder.setTitle(MResource.getIdByName(manager.mContext, "string", "eyu_tip"));  
		builder.setMessage(messageId);  
		builder.setPositiveButton(MResource.getIdByName(manager.mContext, "string", "eyu_confirm"), new UpdateDialogOkListener(manager));  
		builder.setNegativeButton(MResource.getIdByName(manager.mContext, "string", "eyu_cancel"), new UpdateDialogCancelExitListener(manager));
		AlertDialog dialog = builder.create();  
		dialog.show();
		dialog.setCancelable(false);
    }
    
    /**
     * Sets cancelled to true, which ends the DownloadThread loop after its current chunk.
     */
    static void setUpdateFlag(UpdateManager manager, boolean cancel) {
    	manager.cancelled = true;
    }
    
    /**
     * Requires updateInfo from a successful check. On an MD5 mismatch the file is deleted and a
     * verify failure is posted, which shows a tip dialog. On a match the installer is started and
     * the native side is asked to exit.
     */
    static void installApk(UpdateManager manager) {
		File apkfile = new File(manager.saveDir, manager.updateInfo.get("name"));  
		if (!apkfile.isFile() || !apkfile.exists())
		{
			// A missing file returns silently, with no dialog.
			return;
		}
		// The comparison ignores case, so an upper-case hash in the version file still matches the
		// computed hash.
		if ((manager.updateInfo.get("md5").compareToIgnoreCase(LocationUtils.getFileMd5(manager.saveDir + "/" + manager.updateInfo.get("name"))) != 0))
		{
			apkfile.delete();
			downloadHandler.sendEmptyMessage(DOWNLOAD_PACKAGE_VERIFY_FAIL);
		}
		else
		{
			Intent installIntent = new Intent(Intent.ACTION_VIEW);  
			installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");  
			manager.mContext.startActivity(installIntent);
			
			RelayNative.doExit();
		}
    }
    
    static void showNoSdcardDialog(UpdateManager manager) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.mContext);  
		builder.setTitle(MResource.getIdByName(manager.mContext, "string", "eyu_tip"));  
		builder.setMessage(MResource.getIdByName(manager.mContext, "string", "eyu_download_nosdcard"));  
		// Confirm uses the same retry listener as the update prompt.
		builder.setPositiveButton(MResource.getIdByName(manager.mContext, "string", "eyu_confirm"), new UpdateDialogRetryListener(manager));  
		builder.setNegativeButton(MResource.getIdByName(manager.mContext, "string", "eyu_cancel"), new UpdateDialogExitListener(manager));
		AlertDialog dialog = builder.create();  
		dialog.show();
		dialog.setCancelable(false);
    }
    
    static void showUpdateDialog(UpdateManager manager) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.mContext);  
		builder.setTitle(MResource.getIdByName(manager.mContext, "string", "eyu_update_title"));  
		builder.setMessage(MResource.getIdByName(manager.mContext, "string", "eyu_update_content"));  
		builder.setPositiveButton(MResource.getIdByName(manager.mContext, "string", "eyu_update_btn_yes"), new UpdateDialogRetryListener(manager));  
		builder.setNegativeButton(MResource.getIdByName(manager.mContext, "string", "eyu_update_btn_no"), new UpdateAbortExitListener(manager));
		AlertDialog dialog = builder.create();  
		dialog.show();
		dialog.setCancelable(false);
    }
    
    /**
     * Builds the progress dialog from resources found by name and stores its bar and text in the
     * manager for DownloadHandler. downloadHandler is created before the thread starts because the
     * thread posts every result to it. That handler is bound to the calling thread's looper.
     */
    static void startUpdate(UpdateManager manager) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.mContext);  
		builder.setTitle(MResource.getIdByName(manager.mContext, "string", "eyu_update_title_ing"));  
		View view = LayoutInflater.from(manager.mContext).inflate(MResource.getIdByName(manager.mContext, "layout", "eyu_update_progress"), null);
		manager.progressBar = (ProgressBar) view.findViewById(MResource.getIdByName(manager.mContext, "id", "update_progress"));
		manager.progressText = (TextView) view.findViewById(MResource.getIdByName(manager.mContext, "id", "text_prg"));
		builder.setView(view);
		builder.setNegativeButton(MResource.getIdByName(manager.mContext, "string", "eyu_update_cancel"), new UpdateLaterExitListener(manager));
		manager.progressDialog = builder.create();  
		manager.progressDialog.show();
		manager.progressDialog.setCancelable(false);
		downloadHandler = new DownloadHandler(manager);
		manager.new DownloadThread().start();
    }
    
    /**
     * Runs the blocking isUpdate network call off the caller's thread and reports the result
     * through updateHandler.
     */
    private final class UpdateCheckThread extends Thread
	{
    	private UpdateManager owner;
    	
    	private UpdateCheckThread() {
    		this.owner = UpdateManager.this;
    	}

		@Override
		public final void run()
		{
			updateHandler.sendEmptyMessage(owner.isUpdate() ? UPDATE_CHECK_SUCCESS : UPDATE_CHECK_ERROR);
		}
	}
    
    private static final class UpdateHandler extends Handler {
    	private WeakReference<UpdateManager> managerRef;

		public UpdateHandler(UpdateManager manager) {
			this.managerRef = new WeakReference<UpdateManager>(manager);
		}

		@Override
		public final void handleMessage(Message msg) {
			UpdateManager manager = this.managerRef.get();

			switch (msg.what) {
			case UPDATE_CHECK_SUCCESS:
				showUpdateDialog(manager);
				break;  
			// A failed check or no newer version takes this path: old downloads are removed when
			// storage is mounted, then the native side is notified.
			case UPDATE_CHECK_ERROR:
				{
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						LocationUtils.deleteDirectory(manager.saveDir);
					}
					RelayNative.OnAutoPatch(1);
				}
				break;
			default:
				break;
			}
		}
    }
    
    private static final class DownloadHandler extends Handler {
    	private WeakReference<UpdateManager> managerRef;

		public DownloadHandler(UpdateManager manager) {
			this.managerRef = new WeakReference<UpdateManager>(manager);
		}

		@Override
		public final void handleMessage(Message msg) {
			UpdateManager manager = this.managerRef.get();
			
			switch (msg.what) {
			case DOWNLOAD:  
			{
				// For example, progress 42 is shown as "42%" next to the bar.
				String progressText = String.format("%d%%", manager.progress);
				manager.progressText.setText(progressText);  
				manager.progressBar.setProgress(manager.progress);  
				break;  
			}	
			case DOWNLOAD_FINISH:
				installApk(manager);
				break;  
			case DOWNLOAD_STORAGE_ERROR:
				showNoSdcardDialog(manager);
				break;
			case DOWNLOAD_STORAGE_NO_WRITE:
				showTipDialog(manager, MResource.getIdByName(manager.mContext, "string", "eyu_download_share"));
				break;
			case DOWNLOAD_PACKAGE_VERIFY_FAIL:
				showTipDialog(manager, MResource.getIdByName(manager.mContext, "string", "eyu_download_fail"));
				break;
			case DOWNLOAD_NET_ERROR:
				showTipDialog(manager, MResource.getIdByName(manager.mContext, "string", "eyu_download_net"));
				break;
			case DOWNLOAD_WRITE_ERROR:
				showTipDialog(manager, MResource.getIdByName(manager.mContext, "string", "eyu_download_write"));
				break;
			case DOWNLOAD_SERVER_ERROR:
				showTipDialog(manager, MResource.getIdByName(manager.mContext, "string", "eyu_download_server"));
				break;
			default:
				break;
			}
		}
    }
    
    private final class DownloadThread extends Thread {
    	private UpdateManager owner;
    	
    	private DownloadThread() {
    		this.owner = UpdateManager.this;
    	}
    	
    	/**
    	 * Each exit path leaves the progress dialog dismissed: the early returns dismiss it
    	 * themselves, and the others reach the dismiss at the end.
    	 */
    	public final void run() {
    		FileOutputStream fos = null;
    		InputStream is = null;

    		try {
    			String storageState = Environment.getExternalStorageState();
    			// MEDIA_SHARED maps to the no-write tip; any other unmounted state maps to the
    			// no-storage dialog.
    			if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
    				downloadHandler.sendEmptyMessage(
    						storageState.equals(Environment.MEDIA_SHARED)?DOWNLOAD_STORAGE_NO_WRITE:DOWNLOAD_STORAGE_ERROR);
    				owner.progressDialog.dismiss();
    				return;
    			}

    			URL url = new URL(owner.baseUrl + owner.updateInfo.get("url"));  
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			conn.setConnectTimeout(owner.timeout);

    			File file = new File(owner.saveDir);
    			if (!file.exists()) {
    				LocationUtils.makeDirectory(owner.saveDir);
    			}

    			File apkFile = new File(owner.saveDir, owner.updateInfo.get("name"));
    			long downloadSize = 0;
    			// Resume a partial download from the length already on disk
    			if (apkFile.isFile() && apkFile.exists()) {
    				downloadSize = apkFile.length();
    				// The size comes from the version file. A larger file on disk is deleted and
    				// the download restarts from zero. An equal size is treated as complete and
    				// goes straight to install. For example, 500 of 800 bytes on disk sends
    				// "bytes=500-".
    				int totalSize = Integer.parseInt(owner.updateInfo.get("size"));

    				if (downloadSize > totalSize) {
    					apkFile.delete();
    					downloadSize = 0;
    				} else if (downloadSize == totalSize) {
    					downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
    					owner.progressDialog.dismiss();
    					return;
    				}
    				conn.setRequestProperty("User-Agent", "NetFox");
    				conn.setRequestProperty("RANGE", String.format("bytes=%d-", downloadSize));
    			}

    			// Append mode makes resumed bytes follow the existing ones. When there is no file,
    			// a new one is started.
    			fos = new FileOutputStream(apkFile, true);

    			byte buf[] = new byte[1024];

    			conn.connect();
    			// Without a content length (chunked) the size from the version file is the total.
    			long totalSize = conn.getContentLength() < 0 ? Long.parseLong(owner.updateInfo.get("size")) : downloadSize + conn.getContentLength();
    			is = conn.getInputStream();

    			do {
    				int numread = is.read(buf);

    				// Progress is computed before the chunk just read is added, so it reflects
    				// earlier bytes; for example, 400 of 800 gives 50.
    				owner.progress = (int) (((float) downloadSize / (float) totalSize) * 100);
    				//update progress
    				downloadHandler.sendEmptyMessage(DOWNLOAD);

    				// Finish is posted when the stream ends or the total is reached. A cancel
    				// leaves the loop without posting finish.
    				if (numread <= 0 || downloadSize >= totalSize) {
    					downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
    					break;
    				}
    				fos.write(buf, 0, numread);
    				downloadSize += numread;
    			} while (!owner.cancelled);
    		} catch (java.net.MalformedURLException e) {
    			downloadHandler.sendEmptyMessage(DOWNLOAD_SERVER_ERROR);
    		} catch (java.net.SocketException e) {
    			downloadHandler.sendEmptyMessage(DOWNLOAD_NET_ERROR);
    		} catch (java.net.UnknownHostException e) {
    			downloadHandler.sendEmptyMessage(DOWNLOAD_NET_ERROR);
    		} catch (java.io.IOException e) {
    			downloadHandler.sendEmptyMessage(DOWNLOAD_WRITE_ERROR);
    		} finally {
    			try {                  
    				if (fos != null) {
    					fos.close();  
    				}
    				if (is != null) {
    					is.close();  
    				}
    			} catch (IOException e) {
    			}
    		}

    		owner.progressDialog.dismiss(); 
    	}
    }
    
    /**
     * Returns false only for a null activity; otherwise the check task runs on the UI thread with
     * the given options.
     */
    public boolean checkUpdate(String options, Activity activity) { 
    	if (activity == null) {
            return false;
        } else {
            activity.runOnUiThread(new UpdateCheckTask(this, options));
            return true;
        }
    } 
	/**
	 * Blocks on the network. It stores updateInfo for the later download, and any exception is
	 * logged and yields false.
	 */
	public boolean isUpdate() {
		int versionCode = getVersionCode(this.mContext);

		try {
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(this.timeout);

			InputStream inStream = conn.getInputStream();

			this.updateInfo = parseXml(inStream);
			conn.disconnect();

			// After a failed parse the map has no "version" entry, so parseInt throws, and the
			// catch below logs the error and returns false.
			if (this.updateInfo != null) {
				int newVerCode = Integer.parseInt(this.updateInfo.get("version"));
				if (newVerCode > versionCode) {
					return true;
				}
			} else {
				RelayNative.LogMsg(String.format("parseXml url %s fail", this.url));
			}
		} catch (Exception ex) {
			RelayNative.LogMsg(String
					.format("func: check package isUpdate, url is %s\nerror msg: %s",
							this.url, ex.getMessage()));
		}
		return false;
	}

	/**
	 * Reads the whole stream byte by byte and then parses it as JSON. Keys stored before a JSON
	 * error stay in the returned map, and the map is returned even when empty.
	 */
	public HashMap<String, String> parseXml(InputStream inStream) {
		HashMap<String, String> vInfo = new HashMap<String, String>();
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			while (true) {
				int ch = inStream.read();
				if (ch == -1) {
					break;
				}

				os.write(ch);
			}

			JSONObject versionJson = new JSONObject(os.toString());

			vInfo.put("url", versionJson.getString("url"));
			vInfo.put("version", versionJson.getString("version"));
			vInfo.put("md5", versionJson.getString("md5"));
			vInfo.put("size", versionJson.getString("size"));
			// The file name is the package name plus the version plus ".apk"; for example, version
			// "12" gives "<package>12.apk".
			vInfo.put("name", Cocos2dxHelper.getCocos2dxPackageName()
					+ versionJson.getString("version") + ".apk");
		} catch (JSONException e) {
			RelayNative.LogMsg(String.format(
					"get package version info fail msg: %s", e.getMessage()));
		} catch (IOException e) {
			RelayNative.LogMsg(String.format(
					"get package version info fail msg: %s", e.getMessage()));
		}
		return vInfo;
	}

	/**
	 * Entry point for the update flow. An empty updateUrl does nothing.
	 */
	public void update(String updateUrl, String baseUrl, int timeout) {
		if (!updateUrl.equalsIgnoreCase("")) {
			this.url = updateUrl;
			this.baseUrl = baseUrl;
			this.timeout = timeout;

			String cachePath = "/alvelor/";
			// Downloads go to external storage under "/alvelor/" followed by the package name.
			this.saveDir = (Environment.getExternalStorageDirectory() + cachePath + Cocos2dxHelper
					.getCocos2dxPackageName());

			// The handler is created on the calling thread, which therefore needs a Looper, before
			// the check thread can post to it.
			updateHandler = new UpdateHandler(this);

			new UpdateCheckThread().start();
		}
	}
}
