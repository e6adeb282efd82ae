package com.alvelor.game;

final class CloseMediaPlayerTask implements Runnable {

	private MediaPlayerMgr manager;

	CloseMediaPlayerTask(MediaPlayerMgr mediaPlayerMgr) {
		this.manager = mediaPlayerMgr;
	}
	/**
	 * mediaPlayerView must be set. Both it and the media path are cleared afterwards.
	 */
	@Override
	public final void run() {
		manager.mediaPlayerView.Close();
		manager.mediaPlayerView = null;
		MediaPlayerMgr.clearMediaPath(manager, null);
	}
}
