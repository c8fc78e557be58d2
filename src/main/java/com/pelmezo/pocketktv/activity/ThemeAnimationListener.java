/*
 * Sets ThemeActivity's animationFinished flag when an animation using this listener ends, but only
 * once the reveal step counter animationIndex has reached 6 or more.
 */
package com.pelmezo.pocketktv.activity;

import android.view.animation.Animation;

class ThemeAnimationListener implements Animation.AnimationListener {
	
	final ThemeActivity activity;
	
	ThemeAnimationListener(ThemeActivity aActivity) {
		super();
		this.activity = aActivity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if(activity.animationIndex >= 6) {
			activity.animationFinished = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
