/*
 * Plays one media URI over the activity's content, in a layout inflated from named resources and
 * added hidden. Playback waits on the surface: surfaceCreated prepares the player synchronously,
 * then onPrepared sizes the surface to the video, shows the layout and starts playback.
 * surfaceDestroyed stops a playing player and remembers its position, which onPrepared seeks back
 * to if preparation runs again. Close releases the player, detaches the layout and reports through
 * RelayNative.OnMediaClose; it is reached from completion, from errors via completion, from
 * preparation failure or from the close button.
 */
package com.alvelor.media;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alvelor.game.ActivityMain;
import com.alvelor.game.MResource;
import com.alvelor.impt.RelayNative;

import java.io.IOException;

public class MediaPlayerView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
	private ActivityMain activityMain;
	private int videoWidth;
	private int videoHeight;
	private Display display;
	private RelativeLayout playerLayout;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private Button closeButton;
	private String mediaUrl;
	/**
	 * Playback position in milliseconds saved by surfaceDestroyed; 0 means start from the
	 * beginning.
	 */
	private int seekPosition;

	public MediaPlayerView(ActivityMain activityMain, String mediaUrl,
			boolean showCloseButton) 
	{
		this.activityMain = activityMain;
		this.mediaUrl = mediaUrl;
		seekPosition = 0;
		display = activityMain.getWindowManager().getDefaultDisplay();
		View v = LayoutInflater.from(activityMain).inflate(
				MResource.getIdByName(activityMain, "layout", "eyu_mediaview"),
				null);
		playerLayout = (RelativeLayout) v.findViewById(MResource
				.getIdByName(activityMain, "id", "mediaViewLayout"));
		surfaceView = (SurfaceView) v.findViewById(MResource.getIdByName(activityMain, "id", "mediaSurfaceView"));
		// Places this surface above the window's other surfaces so the video shows over the game
		// view.
		surfaceView.setZOrderMediaOverlay(true);
		surfaceHolder = this.surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.OPAQUE);
		// The buffer always matches the full display, while the on-screen size is set later in
		// onPrepared.
		surfaceHolder.setFixedSize(display.getWidth(), display.getHeight());
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		Log.v("Begin:::", "surfaceDestroyed called");
		try {
			// Data source errors are swallowed here. The player then stays unprepared, so
			// prepare() fails in surfaceCreated, which closes the view.
			mediaPlayer.setDataSource(this.activityMain, Uri.parse(mediaUrl));
			Log.v("Next:::", "surfaceDestroyed called");
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		
		if (showCloseButton) {
			closeButton = (Button) v.findViewById(MResource.getIdByName(
					activityMain, "id", "mediaClose"));
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new MediaCloseListener(this));
		}
		// Kept invisible until onPrepared, so nothing shows while preparation is pending or if it
		// fails.
		playerLayout.setVisibility(View.INVISIBLE);
		activityMain.addContentView(playerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Safe to call twice in effect: both fields are null after the first call, so OnMediaClose is
	 * sent at most once per view.
	 */
	public void Close() 
	{
		if (mediaPlayer != null) 
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playerLayout != null) 
		{
			if (closeButton != null) 
			{
				closeButton.setVisibility(View.INVISIBLE);
			}
			
			surfaceView.setVisibility(View.INVISIBLE);
			playerLayout.setVisibility(View.INVISIBLE);
			ViewGroup contentParent = (ViewGroup) playerLayout.getParent();
			// Detaches the layout from whatever parent addContentView gave it, which also ends the
			// surface.
			contentParent.removeView(playerLayout);
			surfaceHolder = null;
			surfaceView = null;
			closeButton = null;
			playerLayout = null;
			RelayNative.OnMediaClose();
		}
	}

	public void onCompletion(MediaPlayer mp) 
	{
		Close();
		Log.v("Play Over:::", "onComletion called");
	}

	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		Log.v("Play Error:::", "onError called");
		switch (what) 
		{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
			Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN :
			Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
		default:
			break;
		}

		// Returning false makes MediaPlayer call onCompletion next, so any error also ends in
		// Close.
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) 
	{
		return false;
	}

	public void onPrepared(MediaPlayer mp) 
	{
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		
		Log.d("prepared:::::::", videoWidth + ":" + videoHeight);

		// The smaller of the two scales is kept so the video fits inside the display; for a
		// 1920x1080 display and 640x480 video the scales are 3.0 and 2.25, giving a 1440x1080
		// surface.
		float widthScale = (float) display.getWidth() / videoWidth;
		float heightScale = (float) display.getHeight() / videoHeight;
		if(widthScale > heightScale)
		{
		    widthScale = heightScale;
		}
		
		RelativeLayout.LayoutParams surfaceViewLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		surfaceViewLayoutParams.width = (int) (widthScale * videoWidth);
		surfaceViewLayoutParams.height = (int) (widthScale * videoHeight);
		surfaceView.setLayoutParams(surfaceViewLayoutParams);
		mp.setDisplay(surfaceHolder);
		playerLayout.setVisibility(View.VISIBLE);
		mp.start();
		
		// The seek runs only after start and only when a position was saved; a fresh view starts
		// at 0.
		if (seekPosition > 0) {
		    mp.seekTo(seekPosition);
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
	    Log.v("Seek Completion", "onSeekComplete called");
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
	{
		Log.v("Video Size Change", "onVideoSizeChanged called");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) 
	{
		Log.v("Surface Change:::", "surfaceChanged called");
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		if (mediaUrl != null) 
		{
			try 
			{
				// prepare blocks until the source is ready and then calls onPrepared; any failure
				// closes the view at once.
				mediaPlayer.prepare();
			} 
			catch (IllegalArgumentException e) 
			{
				Close();
			}
			catch (IllegalStateException e) 
			{
				Close();
			}
			catch (IOException e) 
			{
				Close();
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// The null check covers callbacks arriving after Close, and the position is saved only
		// while playback is running.
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) 
		{
		    seekPosition = mediaPlayer.getCurrentPosition(); 
			mediaPlayer.stop();
		}
	}
}
