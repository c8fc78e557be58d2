/*
 * Advances ThemeActivity's reveal sequence by one step per run. Each run increments animationIndex
 * and makes that step's group of themeLayouts visible with the entrance animation. It then reposts
 * the activity's startTask while the index is at most 6. Across steps 1 to 6 the groups cover
 * indices 0 through 20 of themeLayouts, each exactly once, with step 1 showing eight layouts and
 * step 4 just one.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;

class ThemeRevealRunnable implements Runnable {
	
	final ThemeActivity activity;
	
	ThemeRevealRunnable(ThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// The counter is shared with ThemeAnimationListener, which treats a value of 6 or more as
		// the end of the sequence.
		activity.animationIndex++;
		if(activity.animationIndex == 6) {
			activity.themeLayouts[16].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[16]);
			activity.themeLayouts[0].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[0]);
			activity.themeLayouts[20].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[20]);
		} else if(activity.animationIndex == 5) {
			activity.themeLayouts[1].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[1]);
			activity.themeLayouts[15].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[15]);
		} else if(activity.animationIndex == 4) {
			activity.themeLayouts[3].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[3]);
		} else if(activity.animationIndex == 2) {
			activity.themeLayouts[4].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[4]);
			activity.themeLayouts[9].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[9]);
			activity.themeLayouts[8].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[8]);
			activity.themeLayouts[18].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[18]);
		} else if(activity.animationIndex == 1) {
			activity.themeLayouts[7].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[7]);
			activity.themeLayouts[10].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[10]);
			activity.themeLayouts[6].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[6]);
			activity.themeLayouts[11].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[11]);
			activity.themeLayouts[5].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[5]);
			activity.themeLayouts[12].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[12]);
			activity.themeLayouts[13].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[13]);
			activity.themeLayouts[17].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[17]);
		} else if(activity.animationIndex == 3) {
			activity.themeLayouts[19].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[19]);
			activity.themeLayouts[2].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[2]);
			activity.themeLayouts[14].setVisibility(View.VISIBLE);
			activity.playEntranceAnimation(activity.themeLayouts[14]);
		}
		
		// After step 6 the index is still 6, so one more post follows. That run raises the index
		// to 7, matches no branch and posts nothing further, and so does any later run.
		if(activity.animationIndex <= 6) {
		    activity.handler.post(activity.startTask);
		}
	}
}
