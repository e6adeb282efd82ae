/*
 * Keeps one lazily created manager that stores the media path and cancel flag, then posts create
 * and close tasks to the main looper so view work runs on the UI thread. playerMedia always runs
 * closeMedia first, so the close task is queued before the create task.
 */
package com.alvelor.game;

import android.os.Handler;
import android.os.Looper;

import com.alvelor.media.MediaPlayerView;

public class MediaPlayerMgr {
	private static MediaPlayerMgr instance = null;
	ActivityMain activity = null;
	MediaPlayerView mediaPlayerView = null;
	
	String mediaPath = null;
	boolean mCancel = false;

	/**
	 * Not synchronized; the first caller creates the instance and captures
	 * ActivityMain.GetInstance() only once.
	 */
	public static MediaPlayerMgr GetSingleton() {
		if (MediaPlayerMgr.instance == null) {
			MediaPlayerMgr.instance = new MediaPlayerMgr();
			
			MediaPlayerMgr.instance.activity = ActivityMain.GetInstance();
		}
		return MediaPlayerMgr.instance;
	}
	
	static void clearMediaPath(MediaPlayerMgr mgr, String path) {
		mgr.mediaPath = null;
	}
	
	public void closeMedia() {
		// A close task is posted only when a view exists; otherwise nothing is queued.
		if (mediaPlayerView != null) {
			clearMediaPath(this, null);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new CloseMediaPlayerTask(this));
		}
	}
	
	public void playerMedia(String path,boolean cancel) {
		closeMedia();
		
		// The fields are set before the create task is posted, and that task is given this
		// manager.
		mediaPath=path;
		mCancel=cancel;
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new CreateMediaPlayerTask(this));
	}
	
}
