/*
 * Once an animation finishes, this listener unregisters the owning LanguagePopup and clears its
 * animating flag. Only when action is 1 does it also send an empty message 42 to
 * BroadCastServer.handler.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class AnimationEndListener implements Animation.AnimationListener {
	final LanguagePopup owner;
	final int action;

	AnimationEndListener(LanguagePopup owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.unregister();
		owner.animating = false;
		if (action == 1)
			BroadCastServer.handler.sendEmptyMessage(42);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
