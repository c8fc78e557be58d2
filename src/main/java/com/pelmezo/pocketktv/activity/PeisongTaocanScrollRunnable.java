/*
 * Scrolls the set-meal list by activity.scrollDistance pixels at 30 ms per pixel; for example -27
 * px takes 810 ms, and abs keeps the duration positive for upward moves.
 */
package com.pelmezo.pocketktv.activity;

class PeisongTaocanScrollRunnable implements Runnable {
	final Drinks_PeisongTaocanInfoActivity activity;
	
	PeisongTaocanScrollRunnable(Drinks_PeisongTaocanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.smoothScrollBy(activity.scrollDistance, Math.abs(activity.scrollDistance*30));
	}

}
