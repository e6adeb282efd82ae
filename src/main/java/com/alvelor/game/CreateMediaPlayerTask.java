/*
 * Builds a MediaPlayerView from the manager's activity, mediaPath and mCancel into
 * manager.mediaPlayerView, which CloseMediaPlayerTask later closes and clears.
 */
package com.alvelor.game;

import com.alvelor.media.MediaPlayerView;

final class CreateMediaPlayerTask implements Runnable {

	private MediaPlayerMgr manager;

	CreateMediaPlayerTask(MediaPlayerMgr mediaPlayerMgr) {
		this.manager = mediaPlayerMgr;
	}

	@Override
	public final void run() {
		manager.mediaPlayerView = new MediaPlayerView(manager.activity, manager.mediaPath, manager.mCancel);
	}

}
