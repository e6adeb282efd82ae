/*
 * Click handler that closes its MediaPlayerView; the view attaches it to its optional close
 * button.
 */
package com.alvelor.media;

import android.view.View;

final class MediaCloseListener implements View.OnClickListener {
	private MediaPlayerView mediaView;

	MediaCloseListener(MediaPlayerView view) {this.mediaView = view;}
	public final void onClick(View v) {this.mediaView.Close();}
}
