/*
 * Polls the gallery's selected position on a background thread and calls nextPage or prevPage once
 * for each change in direction.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

class SingerLoopTask extends AsyncTask<String, Integer, String> {

    public SingerLoopTask(SingerActivity activity) {
        super();
        this.activity = activity;
    }

    final SingerActivity activity;
    
	/**
	 * Starts at 6000 to match the gallery's initial centre.
	 */
	int lastPosition = 6000;
	int currentPosition = 0;

	@Override
	protected String doInBackground(String... params) {

        long time = 100;

		// The loop ends only when the activity is finishing; it sleeps 100 ms only when the
		// position has not changed.
		while (true && activity.isFinishing() == false) {
			currentPosition = activity.selectedPosition;
			if (currentPosition > lastPosition) {
				activity.nextPage();
			} else if (currentPosition < lastPosition) {
				activity.prevPage();
			} else {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			lastPosition = currentPosition;
		}
		return null;
	}
}
