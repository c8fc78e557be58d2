/*
 * Waits, polling every 300 ms, until AppState.pendingRequest is null, then refreshes the play
 * cache; the sleep loop blocks whichever thread runs it.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.SelectedSongsPopup;

class PlayCacheRefreshTask implements Runnable {

	final BottomActivity activity;

	PlayCacheRefreshTask(BottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (AppState.pendingRequest != null) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		SelectedSongsPopup.refreshPlayCache(false);
	}

}
