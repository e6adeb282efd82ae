package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alvelor.impt.RelayNative;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerMgrTest extends GameTestBase
{
	private static final String MOVIE = "/sdcard/opening.mp4";

	private View view(String name)
	{
		return activity.findViewById(MResource.getIdByName(activity, "id", name));
	}

	@Test
	public void cancelableVideoClosesOnItsButton()
	{
		RelayNative.doPlayerMedia("{\"path\":\"" + MOVIE + "\",\"cancel\":true}");
		idle();
		View close = view("mediaClose");
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
	}

	@Test
	public void videoWithoutCancelPlaysToCompletion()
	{
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MOVIE), new ShadowMediaPlayer.MediaInfo(1000, 0));
		RelayNative.doPlayerMedia("{\"path\":\"" + MOVIE + "\",\"cancel\":false}");
		idle();
		assertEquals(View.INVISIBLE, view("mediaClose").getVisibility());
		SurfaceView surface = (SurfaceView)view("mediaSurfaceView");
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		idle();
		assertEquals(View.VISIBLE, view("mediaViewLayout").getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
	}

	@Test
	public void closeMediaRemovesVideo()
	{
		RelayNative.doPlayerMedia("{\"path\":\"" + MOVIE + "\"}");
		idle();
		RelayNative.doCloseMeida();
		idle();
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
	}
}
