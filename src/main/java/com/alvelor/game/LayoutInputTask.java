/*
 * Moves the activity's edit text to a rectangle given as left, top, width and height.
 */
package com.alvelor.game;

final class LayoutInputTask implements Runnable {

	private ActivityMain activity;
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	LayoutInputTask(ActivityMain activity, int left, int top, int width, int height) {
		this.activity = activity;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		// layout takes right and bottom edges, so left 10 with width 200 gives right 210.
		ActivityMain.getEditText(activity).layout(left, top, left + width, top + height);
	}

}
