/*
 * Runs doProcCheckUpdate against a loopback HttpServer that serves a version JSON and an APK and
 * can resume from a byte range. The download goes under external storage, so storage is mounted
 * before each test. A newer version shows the update dialog; once accepted, the partial file is
 * resumed, its md5 is checked without regard to case, an install intent starts and the process is
 * killed. A wrong md5 deletes the file and shows the download-fail dialog. The version "3" case
 * shows no dialog, removes the save folder and reports OnAutoPatch 1.
 */
package com.alvelor.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.alvelor.impt.RelayNative;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltevel.eva.ksyun1.mi.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** doProcCheckUpdate against a version file and an apk served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends GameTestBase
{
	/**
	 * 5000 bytes set to i*31, cut to a byte, so the content varies and a resume at the wrong
	 * offset would change the md5.
	 */
	private static final byte[] APK = new byte[5000];
	static
	{
		for (int i = 0; i < APK.length; i++)
			APK[i] = (byte) (i * 31);
	}

	private HttpServer server;
	/**
	 * volatile because the server's own thread reads what the test thread writes.
	 */
	private volatile String versionJson;

	@Before
	public void startServer() throws IOException
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port, read back when the URLs are built.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/version.json", ex -> send(ex, 200, versionJson.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/dl/game.apk", ex -> {
			// Answers "bytes=N-" with the rest of the apk, as a server that resumes does.
			String range = ex.getRequestHeaders().getFirst("Range");
			// Stripping non-digits turns "bytes=2000-" into 2000; without the header the whole
			// file is sent.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// A full answer is 200, and a resumed one is 206 carrying the bytes from the offset to
			// the end.
			send(ex, from == 0 ? 200 : 206, Arrays.copyOfRange(APK, from, APK.length));
		});
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException
	{
		// A resumed part comes chunked, without a length, as some servers send it.
		ex.sendResponseHeaders(status, status == 206 ? 0 : body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	/** A null timeOut leaves the key out. */
	private void checkUpdate(String version, String md5, String timeOut)
	{
		// The apk url is relative and is joined to downUrl; size is sent as the string "5000".
		versionJson = "{\"url\":\"game.apk\",\"version\":\"" + version + "\",\"md5\":\"" + md5 + "\",\"size\":\""
				+ APK.length + "\"}";
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The timeOut key appears only when a value is given, as "3000" in the download tests.
		RelayNative.doProcCheckUpdate("{\"versionUrl\":\"" + base + "/version.json\",\"downUrl\":\"" + base
				+ "/dl/\"" + (timeOut == null ? "" : ",\"timeOut\":\"" + timeOut + "\"") + "}");
	}

	/** Waits for the update dialog and answers yes. */
	private void acceptUpdate()
	{
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.eyu_update_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private File saveDir()
	{
		// Downloads live in alvelor/<package name> under external storage.
		return new File(Environment.getExternalStorageDirectory(), "alvelor/" + activity.getPackageName());
	}

	private File apk(String version)
	{
		// The file name is the package name followed by the version and ".apk".
		return new File(saveDir(), activity.getPackageName() + version + ".apk");
	}

	private static String md5(byte[] data) throws Exception
	{
		// %032x pads to 32 hex digits, so an md5 with leading zero bytes keeps them.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	@Test
	public void newerVersionResumesDownloadInstallsAndExits() throws Exception
	{
		File apk = apk("4");
		apk.getParentFile().mkdirs();
		// Writes the first 2000 bytes ahead of time, so the download must ask for "bytes=2000-"
		// and append the remaining 3000.
		Files.write(apk.toPath(), Arrays.copyOf(APK, 2000));
		// The md5 is sent in upper case, so the comparison must ignore case.
		checkUpdate("4", md5(APK).toUpperCase(), "3000");
		acceptUpdate();

		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The finished file matching the whole APK shows that the resumed part was appended at the
		// right offset.
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertEquals(100, ((UpdateManager) activity.GetPackageUpdate()).progressBar.getProgress());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void wrongMd5DeletesApkAndShowsVerifyFail() throws Exception
	{
		// The md5 of other bytes never matches the APK, so verification fails.
		checkUpdate("4", md5("other".getBytes(StandardCharsets.UTF_8)), "3000");
		acceptUpdate();

		String verifyFail = activity.getString(R.string.eyu_download_fail);
		// The update dialog comes first, so this waits until the latest dialog shows the
		// download-fail text.
		waitFor(() -> verifyFail.equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(apk("4").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void sameVersionClearsOldDownloadsAndGoesOn() throws Exception
	{
		File stale = apk("2");
		stale.getParentFile().mkdirs();
		// A leftover file for version 2 must be removed along with its folder when version 3 is
		// served.
		Files.write(stale.toPath(), APK);
		checkUpdate("3", md5(APK), null);

		waitFor(() -> nativeCalls().contains("OnAutoPatch 1"));
		assertFalse(saveDir().exists());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
