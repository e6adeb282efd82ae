/*
 * Robolectric tests that drive the Xiaomi channel code through RelayNative entry points, then
 * check what reaches the Mi, DataEye, JPush and HTGameProxy stubs and which native calls come
 * back. State builds up in a fixed order: initSdk passes CONFIG to doInitSdk; doLogin yields an
 * "OnLogin 0 " call; doLoginComplete with LOGIN then enters the game. Pay and logout tests need
 * that whole sequence first. Mi result codes are queued before each call with
 * MiCommplatform.setNextLoginCode or setNextPayCode. Assertions compare slices of the recorded
 * call lists, so calls made during setup don't interfere.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.alvelor.impt.RelayNative;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZaltevelSdkPlatformTest extends GameTestBase
{
	/**
	 * A format string whose %b takes the debug flag; with true, pay charges 1 and shows a toast
	 * (see debugModeShowsTheToastAndChargesOne).
	 */
	static final String CONFIG = "{\"name\":\"游戏\",\"shortName\":\"eva\",\"logEnable\":true,\"DebugEnable\":%b,\"FunctionMenu\":false}";
	/**
	 * Player data given to doLoginComplete: serverId s1 and userLevel 12 are what DataEye's login
	 * and setLevel later show.
	 */
	static final String LOGIN = "{\"serverId\":\"s1\",\"serverName\":\"一服\",\"accountId\":\"1001\",\"userName\":\"hero\","
			+ "\"userLevel\":\"12\",\"isFirstLogin\":true,\"time\":\"1500000000\"}";
	/**
	 * With goodsPrice 650 the Mi order gets setMiBi 6, and with 50 it gets setMiBi 1. goodsId is
	 * required: renaming that key makes the pay call post nothing.
	 */
	static final String PAY = "{\"goodsPrice\":\"650\",\"accountId\":\"1001\",\"orderId\":\"o7\",\"playerVipLevel\":\"2\",\"playerLevel\":\"12\","
			+ "\"playerParty\":\"p\",\"isVipCard\":\"false\",\"goodsId\":\"g60\",\"serverId\":\"s1\",\"goodName\":\"钻石\",\"accOperatorId\":\"xm\"}";

	static void initSdk(boolean debug)
	{
		RelayNative.doInitSdk(String.format(CONFIG, debug));
		idle();
	}

	/** Logs in and enters the game; returns the OnLogin JSON. */
	static JSONObject loginAndEnter() throws Exception
	{
		// The OnLogin JSON is read from the last native call right after doLogin, before
		// doLoginComplete runs. The "OnLogin 0 " prefix is checked, then stripped off and the rest
		// parsed.
		RelayNative.doLogin("");
		idle();
		String login = nativeCalls().get(nativeCalls().size() - 1);
		assertTrue(login, login.startsWith("OnLogin 0 "));
		RelayNative.doLoginComplete(LOGIN);
		idle();
		return new JSONObject(login.substring("OnLogin 0 ".length()));
	}

	static long count(List<String> calls, String prefix)
	{
		// Counts the entries that begin with prefix; an empty list gives 0.
		return calls.stream().filter(c -> c.startsWith(prefix)).count();
	}

	@Test
	public void initSetsUpMiAndDataEyeAndFollowsTheActivity()
	{
		initSdk(false);
		assertTrue(stubCalls("MiAppInfo").contains("setAppId mi-app-id"));
		assertTrue(stubCalls("MiAppInfo").contains("setAppKey mi-app-key"));
		assertTrue(stubCalls("DCAgent").contains("initConfig dataeye-app-id xiaomi"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onPause();
		activity.onResume();
		// Checks that debug and report mode are set before initConfig and that the activity's
		// pause and resume reach DataEye afterwards.
		assertEquals("[setDebugMode false, setReportMode 2, initConfig dataeye-app-id xiaomi, onPause, onResume]",
				stubCalls("DCAgent").toString());
	}

	@Test
	public void malformedExtendKeyShowsTheConfigurationError()
	{
		// Sets an extend key without the "|" separator, so DataEye init is skipped and the
		// configuration error from the dialog text is shown instead.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("HTSDK_EXTENDKEY", "dataeye-app-id");
		initSdk(false);
		assertEquals(0, count(stubCalls("DCAgent"), "initConfig"));
		assertEquals("请按 DataEye_AppID|DataEye_channel配置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void loginHandsTheMiPlayerToTheGame() throws Exception
	{
		initSdk(false);
		JSONObject login = loginAndEnter();
		String uid = login.getString("PlatformUserId");
		assertEquals("xm", login.getString("PlatformId"));
		// userId is "xm_" plus the Mi uid, and the non-empty extParam is the second field of the
		// MiAccountInfo the stub built.
		assertEquals("xm_" + uid, login.getString("userId"));
		assertFalse(login.getString("extParam").isEmpty());
		assertTrue(stubCalls("MiAccountInfo").get(0).startsWith("MiAccountInfo " + uid + " " + login.getString("extParam")));
	}

	@Test
	public void loginIsSkippedOnlyWhileLoggedInOutsideTheGame() throws Exception
	{
		initSdk(false);
		RelayNative.doLogin("");
		idle();
		// A second doLogin while logged in but not yet in the game must not call miLogin again.
		RelayNative.doLogin("");
		idle();
		assertEquals(1, count(stubCalls("MiCommplatform"), "miLogin"));
		RelayNative.doLoginComplete(LOGIN);
		// Once the game has been entered, doLogin starts a new login, giving a second OnLogin.
		RelayNative.doLogin("");
		idle();
		assertEquals(2, count(nativeCalls(), "OnLogin 0 "));
	}

	@Test
	public void miLoginCodesEndAsTheChannelMapsThem()
	{
		initSdk(false);
		int[] codes = { -18006, -1, -103, -104 };
		for (int code : codes)
		{
			MiCommplatform.setNextLoginCode(code);
			RelayNative.doLogin("");
			idle();
		}
		List<String> calls = nativeCalls();
		// Cuts the list at the first busy message, so calls from init don't shift the indices; if
		// that message is absent, indexOf gives -1 and subList throws.
		calls = calls.subList(calls.indexOf("LogMsg sdkloginError:正在执行，不要重复操作"), calls.size());
		assertEquals("[LogMsg sdkloginError:正在执行，不要重复操作, LogMsg sdkloginError:登录失败, LogMsg SdkLogoutError:注销失败, OnLogout]",
				calls.subList(0, 4).toString());
		// After the four queued codes have been used, the fifth outcome must be a successful
		// login.
		assertTrue(calls.get(4).startsWith("OnLogin 0 "));
	}

	@Test
	public void enteringTheGameReachesDataEyeAndTagsThePush() throws Exception
	{
		initSdk(false);
		JSONObject login = loginAndEnter();
		// Entering the game logs the DataEye account with userId and server s1, sets level 12 and
		// sets exactly one JPush tag with the eva_mi_ prefix.
		assertTrue(stubCalls("DCAccount").contains("login " + login.getString("userId") + " s1"));
		assertTrue(stubCalls("DCAccount").contains("setLevel 12"));
		assertEquals(1, count(stubCalls("JPushInterface"), "setAliasAndTags null [eva_mi_"));

		// There is no idle() here, so the new level must reach setLevel synchronously.
		RelayNative.doPlayerInfo("{\"newLevel\":\"15\"}");
		assertTrue(stubCalls("DCAccount").contains("setLevel 15"));
	}

	@Test
	public void logoutTellsTheGameAndOpensTheLoginAgain() throws Exception
	{
		initSdk(false);
		loginAndEnter();
		RelayNative.doLogout();
		idle();
		List<String> calls = nativeCalls();
		// Logout must end with OnLogout followed by a fresh OnLogin, as the last two calls.
		assertEquals("OnLogout", calls.get(calls.size() - 2));
		assertTrue(calls.get(calls.size() - 1).startsWith("OnLogin 0 "));
		assertTrue(stubCalls("DCAccount").contains("logout"));
	}

	@Test
	public void payIsUnpaidUntilTheMiCodeSaysPaid() throws Exception
	{
		initSdk(false);
		loginAndEnter();
		RelayNative.doProcPay(PAY);
		idle();
		assertTrue(stubCalls("MiBuyInfoOnline").contains("setMiBi 6"));
		assertTrue(stubCalls("MiBuyInfoOnline").contains("setCpUserInfo s1"));
		// With price 50 and no pay code queued, the order still goes out (setMiBi 1), but it ends
		// in SdkPayFailed and no OnPay.
		RelayNative.doProcPay(PAY.replace("\"650\"", "\"50\""));
		idle();
		assertTrue(stubCalls("MiBuyInfoOnline").contains("setMiBi 1"));
		assertTrue(nativeCalls().contains("LogMsg SdkPayFailed:支付失败"));
		assertEquals(0, count(nativeCalls(), "OnPay"));

		// Only after code 0 is queued does pay report OnPay with ret true.
		MiCommplatform.setNextPayCode(0);
		RelayNative.doProcPay(PAY);
		idle();
		assertTrue(nativeCalls().contains("OnPay {\"ret\":true}"));
	}

	@Test
	public void miPayCodesEndAsTheChannelMapsThem() throws Exception
	{
		initSdk(false);
		loginAndEnter();
		int start = nativeCalls().size();
		int[] codes = { -12, -18006, -102, -7 };
		for (int code : codes)
		{
			MiCommplatform.setNextPayCode(code);
			RelayNative.doProcPay(PAY);
			idle();
		}
		// Only the calls made after the login count: three failure logs in order, then one new
		// OnLogin, and exactly four calls in all.
		List<String> calls = nativeCalls().subList(start, nativeCalls().size());
		assertEquals("[LogMsg SdkPayFailed:支付已取消, LogMsg SdkPayFailed:正在执行，不要重复操作, LogMsg SdkPayFailed:您还没有登陆，请先登陆]",
				calls.subList(0, 3).toString());
		assertTrue(calls.get(3).startsWith("OnLogin 0 "));
		assertEquals(4, calls.size());
	}

	@Test
	public void rejectedPayJsonPostsNothing() throws Exception
	{
		initSdk(false);
		loginAndEnter();
		int calls = nativeCalls().size();
		RelayNative.doProcPay("not json");
		// Neither text that is not JSON nor a pay JSON lacking goodsId may add a native call or
		// reach doPay.
		RelayNative.doProcPay(PAY.replace("\"goodsId\"", "\"goods\""));
		idle();
		assertEquals(calls, nativeCalls().size());
		assertEquals(0, count(stubCalls("HTGameProxy"), "doPay"));
	}

	@Test
	public void debugModeShowsTheToastAndChargesOne() throws Exception
	{
		initSdk(true);
		loginAndEnter();
		RelayNative.doProcPay(PAY);
		idle();
		// In debug mode the toast names the chosen 6.0 yuan, while Mi is charged 1.
		assertEquals("当前为Debug模式，选择金额为6.0元，实际充值金额为1元。", ShadowToast.getTextOfLatestToast());
		assertTrue(stubCalls("MiBuyInfoOnline").contains("setMiBi 1"));
	}

	@Test
	public void exitUsesTheGameDialogBeforeInitAndThePlatformsAfter()
	{
		// Before init, back press shows the game's own exit dialog with the eyu_exit_tip text and
		// skips doExit; its negative button is clicked before moving on.
		activity.onBackPressed();
		idle();
		assertEquals(0, count(stubCalls("HTGameProxy"), "doExit"));
		AlertDialog own = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(MResource.getIdByName(activity, "string", "eyu_exit_tip")), shadowOf(own).getMessage());
		own.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		initSdk(false);
		// After init, the exit goes through HTGameProxy.doExit, which shows a different dialog.
		// Its positive button reports the exit, uploads DataEye data and kills the process.
		activity.showExitDialg();
		idle();
		assertEquals(1, count(stubCalls("HTGameProxy"), "doExit"));
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(platforms != own && platforms.isShowing());
		platforms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(stubCalls("DCAgent").contains("onKillProcessOrExit"));
		assertTrue(stubCalls("DCAgent").contains("uploadNow"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Records the calls that ZaltevelSdkPlatform leaves to the base. */
	static class RecordingPlatform extends ZaltevelSdkPlatform
	{
		final List<String> calls = new ArrayList<String>();

		/**
		 * enter records the call and still runs the base implementation; the other overrides only
		 * record.
		 */
		@Override public int enter(String s) { calls.add("enter " + s); return super.enter(s); }
		@Override public void sendPlayerInfo(String s) { calls.add("sendPlayerInfo " + s); }
		@Override public void queryServerLst(String s) { calls.add("queryServerLst " + s); }
		@Override public void popAdvert(String s) { calls.add("popAdvert " + s); }
		@Override public void bindAccount(String s) { calls.add("bindAccount " + s); }
		@Override public void delAccount(String s) { calls.add("delAccount " + s); }
	}

	@Test
	public void otherJobsReachThePlatform() throws Exception
	{
		RecordingPlatform platform = new RecordingPlatform();
		// The sdkPlatform field is static, hence set(null, ...). Replacing it routes the
		// RelayNative calls below to the recorder.
		Field field = ActivityMain.class.getDeclaredField("sdkPlatform");
		field.setAccessible(true);
		field.set(null, platform);
		RelayNative.doEnterPlatform("a");
		RelayNative.doSendPlayerInfo("b");
		RelayNative.doQueryServerLst("c");
		RelayNative.doPopAdvert("d");
		RelayNative.doBindAccount("e");
		RelayNative.doDelAccount("f");
		// doCheckSdkFunc does not go through the recorder; for "share" it answers with a
		// SetSdkFuncStatus native call set to false.
		RelayNative.doCheckSdkFunc("share");
		assertEquals("[enter a, sendPlayerInfo b, queryServerLst c, popAdvert d, bindAccount e, delAccount f]", platform.calls.toString());
		assertTrue(nativeCalls().contains("SetSdkFuncStatus share false"));
	}
}
