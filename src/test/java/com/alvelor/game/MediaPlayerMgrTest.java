/*
 * Tests fullscreen video started from doPlayerMedia JSON carrying a path and a cancel flag. The
 * video's layout shows a close button only when cancel is true. Creating the surface prepares and
 * starts the player. The close button, completion, doCloseMeida, a file that cannot open or a
 * newer video each remove the layout and report OnMediaClose once. ShadowMediaPlayer is told about
 * each path beforehand, so the shadow player can play a 1000 ms clip or throw for a missing file.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alvelor.impt.RelayNative;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerMgrTest extends GameTestBase
{
	private static final String MOVIE = "/sdcard/opening.mp4";
	private static final String NEXT_MOVIE = "/sdcard/next.mp4";

	private View view(String name)
	{
		return activity.findViewById(MResource.getIdByName(activity, "id", name));
	}

	private static void play(String path, boolean cancel)
	{
		// Registers a 1000 ms clip with no preparation delay for the path, so the shadow player
		// can open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		RelayNative.doPlayerMedia("{\"path\":\"" + path + "\",\"cancel\":" + cancel + "}");
		idle();
	}

	/** Creates the video's surface, which prepares and starts the player. */
	private void showSurface()
	{
		SurfaceView surface = (SurfaceView)view("mediaSurfaceView");
		// Calls each registered callback directly, as the fake holder never reports a surface on
		// its own.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		idle();
	}

	/** A second video, asked for after the first, shows with its own path and cancel flag. */
	private void secondVideoShows(boolean cancel)
	{
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records every player created from here on, so a size of 1 means the second video built
		// exactly one player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		play(NEXT_MOVIE, cancel);
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(NEXT_MOVIE), players.get(0).getDataSource());
		assertNotNull(view("mediaViewLayout"));
		assertEquals(cancel ? View.VISIBLE : View.INVISIBLE, view("mediaClose").getVisibility());
		// Only the earlier video's close was reported; the new one is still open.
		assertEquals(1, Collections.frequency(nativeCalls(), "OnMediaClose"));
	}

	@Test
	public void cancelableVideoClosesOnItsButton()
	{
		play(MOVIE, true);
		View close = view("mediaClose");
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
		secondVideoShows(false);
	}

	@Test
	public void videoWithoutCancelPlaysToCompletion()
	{
		play(MOVIE, false);
		assertEquals(View.INVISIBLE, view("mediaClose").getVisibility());
		showSurface();
		assertEquals(View.VISIBLE, view("mediaViewLayout").getVisibility());
		// Advancing the looper 1 second lets the 1000 ms clip finish, and completion closes the
		// layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
		secondVideoShows(true);
	}

	@Test
	public void newVideoReplacesAPlayingOneAndCloseMediaRemovesIt()
	{
		play(MOVIE, true);
		showSurface();
		assertEquals(View.VISIBLE, view("mediaViewLayout").getVisibility());
		// Replacing the playing video already reports one OnMediaClose, which is why the explicit
		// close below makes the count 2.
		secondVideoShows(false);
		RelayNative.doCloseMeida();
		idle();
		assertNull(view("mediaViewLayout"));
		assertEquals(2, Collections.frequency(nativeCalls(), "OnMediaClose"));
	}

	@Test
	public void videoThatCannotOpenClosesWhenItsSurfaceComes()
	{
		// As on a device, prepare() without a data source throws.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Opening this path throws, so the close happens when the surface arrives and playback is
		// attempted.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/missing.mp4"), new IOException("no file"));
		RelayNative.doPlayerMedia("{\"path\":\"/sdcard/missing.mp4\",\"cancel\":false}");
		idle();
		showSurface();
		assertNull(view("mediaViewLayout"));
		assertTrue(nativeCalls().contains("OnMediaClose"));
	}
}
