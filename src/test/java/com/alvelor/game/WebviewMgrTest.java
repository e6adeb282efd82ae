/*
 * Tests the pages WebviewMgr opens from native calls. A plain URL opens a full page with a loading
 * dialog and a bottom bar; the WebView is reused, and it is dropped when the page closes. JSON
 * with x, y, width and height places the WebView in that rectangle, with y counted from the bottom
 * of the screen. The callboard and the rectangle page close independently, and Back closes the
 * page, then the callboard, then asks to exit.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alvelor.impt.RelayNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebviewMgrTest extends GameTestBase
{
	private static final String PAGE = "file:///android_asset/notice.html";
	/**
	 * Places a 400 by 300 rectangle 10 px from the left and 100 px above the bottom.
	 */
	private static final String RECT = "{\"url\":\"" + PAGE + "\",\"x\":10,\"y\":100,\"width\":400,\"height\":300}";

	private int screenHeight()
	{
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	private static RelativeLayout.LayoutParams params(View view)
	{
		return (RelativeLayout.LayoutParams)view.getLayoutParams();
	}

	@Test
	public void plainUrlOpensFullPageLoadingUntilFinishedAndConfirmCloses()
	{
		RelayNative.doOpenURL(PAGE);
		idle();
		WebviewMgr mgr = WebviewMgr.GetSingleton();
		RelativeLayout page = mgr.webPageLayout;
		WebView web = mgr.webView;
		ProgressDialog loading = mgr.loadingDialog;
		// The bar is 8% of the screen height, cut to an int: on an 800 px screen it is 64, leaving
		// 736 for the WebView.
		int bar = (int)(screenHeight() * 0.08);
		assertTrue(page.isShown());
		assertTrue(loading.isShowing());
		assertEquals(screenHeight() - bar, params(web).height);
		// Child 2 of the page sits just below the WebView, at the bar; clicking it later closes
		// the page.
		assertEquals(screenHeight() - bar, params(page.getChildAt(2)).topMargin);

		RelayNative.doOpenURL(PAGE + "?next");
		idle();
		// A second URL loads into the same WebView instead of creating a new one.
		assertSame(web, mgr.webView);
		assertEquals(PAGE + "?next", shadowOf(web).getLastLoadedUrl());
		// onPageFinished is called by hand, since nothing loads in the test, and it dismisses the
		// loading dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE + "?next");
		idle();
		assertFalse(loading.isShowing());

		page.getChildAt(2).performClick();
		idle();
		assertFalse(page.isShown());
		assertNull(mgr.webView);
	}

	@Test
	public void jsonOpensPageInItsFrame()
	{
		RelayNative.doOpenURL(RECT);
		idle();
		WebView web = WebviewMgr.GetSingleton().webView;
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(10, params(web).leftMargin);
		// The top margin is the screen height minus y+height: minus 100+300, that is minus 400.
		assertEquals(screenHeight() - 400, params(web).topMargin);
		assertEquals(400, params(web).width);
		assertEquals(300, params(web).height);
	}

	@Test
	public void callboardAndRectPageShowAtRectangleUntilClosed()
	{
		RelayNative.doCallBoard(RECT);
		RelayNative.doOpenUrlInRect(RECT);
		idle();
		WebviewMgr mgr = WebviewMgr.GetSingleton();
		View board = mgr.callboardView;
		View rectPage = mgr.loadingView;
		for (View view : new View[] { board, rectPage })
		{
			WebView web = view.findViewById(MResource.getIdByName(activity, "id", "callboard_webview"));
			assertTrue(view.isShown());
			assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
			assertEquals(10, params(web).leftMargin);
			assertEquals(screenHeight() - 400, params(web).topMargin);
			// The bottom margin equals y, 100, because y is measured up from the bottom.
			assertEquals(100, params(web).bottomMargin);
		}
		RelayNative.doCloseCallBoard();
		idle();
		// Closing the callboard leaves the rectangle page open, and the reverse holds below.
		assertFalse(board.isShown());
		assertTrue(rectPage.isShown());
		RelayNative.doCloseCloseWebPage();
		idle();
		assertFalse(rectPage.isShown());

		RelayNative.doCallBoard("not json");
		// JSON that does not parse still asks the native side to stop its indicator.
		assertTrue(nativeCalls().contains("StopIndicatorView"));
	}

	@Test
	public void backClosesPageThenCallboardThenAsksToExit()
	{
		RelayNative.doCallBoard(RECT);
		RelayNative.doOpenURL(PAGE);
		idle();
		View page = WebviewMgr.GetSingleton().webPageLayout;
		View board = WebviewMgr.GetSingleton().callboardView;
		// Each Back closes only the topmost item: first the page, then the callboard, which
		// reports CloseCallboard.
		activity.onBackPressed();
		idle();
		assertFalse(page.isShown());
		assertTrue(board.isShown());
		activity.onBackPressed();
		idle();
		assertFalse(board.isShown());
		assertTrue(nativeCalls().contains("CloseCallboard"));
		activity.onBackPressed();
		idle();
		// With nothing left open, Back shows the exit prompt.
		assertEquals(activity.getString(MResource.getIdByName(activity, "string", "eyu_exit_tip")),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
