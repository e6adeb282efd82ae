/*
 * Drives ActivityMain's whole launch and its startup failure paths. The class does not extend
 * GameTestBase, so each test can change the network, files or storage before calling startGame.
 * Resource setup runs on its own thread, so every check first waits either for
 * Cocos2dxRenderer.isInit or for the latest alert dialog. The first test checks the effects of a
 * first launch: a shortcut broadcast, push init, native calls in a fixed order, copied resources
 * and the progress text. The others check the dialogs shown for no network, a failed resource copy
 * and removed external storage.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;
import java.util.List;

import com.zaltevel.eva.ksyun1.mi.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainLaunchTest
{
	@Test
	public void launchCopiesResourcesOnceAndStartsTheGame() throws Exception
	{
		// startGame also clears the listed static fields, so this launch starts from a fresh
		// state.
		ActivityMain activity = GameTestBase.startGame();
		GameTestBase.waitFor(Cocos2dxRenderer::isInit);

		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertTrue(GameTestBase.stubCalls("JPushInterface").contains("init"));
		assertTrue(GameTestBase.nativeCalls().contains("SetDefaultAlphaPixelFormat 1024 256"));
		// The fourth native call, index 3, must be the uninstall monitor set up with the package
		// name and URL.
		assertTrue(GameTestBase.nativeCalls().get(3).startsWith("InitUninstallMonitor com.zaltevel.eva.ksyun1.mi http://localhost/uninstall "));
		assertTrue(GameTestBase.nativeCalls().stream().anyMatch(call -> call.startsWith("InitCrashReport ")));
		assertTrue(activity.GetSdkPlatform() instanceof ZaltevelSdkPlatform);
		File copied = new File(Cocos2dxHelper.getExternalAssetPath(), "script/main.lua");
		assertTrue(copied.isFile());
		assertTrue(new File(Cocos2dxHelper.getExternalAssetPath(), "res/ui/main.cfg").isFile());
		// The tip text reaches " 100%" once the resource copy has finished.
		assertTrue(activity.mTipText.getText().toString().endsWith(" 100%"));
		assertTrue(GameTestBase.stubCalls("Cocos2dxActivity").contains("ClearBackground 1500"));

		// The same versionCode is not copied again.
		assertTrue(copied.delete());
		GameTestBase.startGame();
		GameTestBase.waitFor(Cocos2dxRenderer::isInit);
		assertFalse(copied.exists());
	}

	@Test
	public void noNetworkShowsTheDialogAndConfirmChecksAgain()
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the connected network so it can be restored before the dialog is confirmed.
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityMain activity = GameTestBase.startGame();
		GameTestBase.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.eyu_network_none), shadowOf(dialog).getMessage().toString());
		// While the dialog is up the game must not start.
		assertFalse(Cocos2dxRenderer.isInit());

		// The network comes back before the positive button is pressed, so the second check passes
		// and the launch goes on to start the renderer.
		shadowOf(cm).setActiveNetworkInfo(connected);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameTestBase.waitFor(Cocos2dxRenderer::isInit);
	}

	@Test
	public void failedCopyShowsTheUnzipFailDialog() throws Exception
	{
		File assets = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assets");
		// A regular file named "res" in the assets folder under the files directory makes the
		// resource copy fail.
		assertTrue(assets.mkdirs());
		assertTrue(new File(assets, "res").createNewFile());
		ActivityMain activity = GameTestBase.startGame();
		GameTestBase.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.eyu_unzip_res_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(Cocos2dxRenderer.isInit());
	}

	@Test
	public void unmountedStorageShowsTheNoSdcardDialog() throws Exception
	{
		ActivityMain activity = GameTestBase.startGame();
		GameTestBase.waitFor(Cocos2dxRenderer::isInit);
		// Storage is mounted for initResPath, then removed before ResourceInitThread runs, so only
		// the thread sees it unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Cocos2dxHelper.initResPath(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Thread init = activity.new ResourceInitThread();
		init.start();
		// join makes sure the thread has posted its dialog before the looper is pumped.
		init.join();
		GameTestBase.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.eyu_no_sdcard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
