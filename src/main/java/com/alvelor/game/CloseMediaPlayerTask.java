package com.alvelor.game;

final class CloseMediaPlayerTask implements Runnable {

	private MediaPlayerMgr manager;

	CloseMediaPlayerTask(MediaPlayerMgr mediaPlayerMgr) {
		this.manager = mediaPlayerMgr;
	}
	/**
	 * mediaPlayerView must be set. It is closed and cleared; closeMedia has already cleared the media path.
	 */
	@Override
	public final void run() {
		manager.mediaPlayerView.Close();
		manager.mediaPlayerView = null;
	}
}
