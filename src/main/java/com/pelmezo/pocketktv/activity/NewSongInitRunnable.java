/*
 * Runs one setup step for NewSongActivity, starting page scrolling once per app state, then
 * schedules the activity's reset task.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.data.AppState;

class NewSongInitRunnable implements Runnable {
    final NewSongActivity activity;

    NewSongInitRunnable(NewSongActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The shared flag makes the scroll start only once: the first run sets it to 1, so later
        // runs skip this.
        if (AppState.initFlags[0] == 0) {
            this.activity.startPageScroll();
            AppState.initFlags[0] = 1;
        }
        // Runs on every call, whatever the flag, so resetRunnable is queued 50 ms later each time.
        this.activity.handler.postDelayed(this.activity.resetRunnable, 50L);
    }
}
