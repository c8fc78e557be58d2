/*
 * Closes the star popup once its slide-out ends. It dismisses the popup and clears the popup's
 * animating flag so a later slide can start. Only action 1 also notifies the broadcast handler.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class StarLevelAnimationListener implements Animation.AnimationListener {
	final StarLevelPopup popup;
	final int action;

	StarLevelAnimationListener(StarLevelPopup popup,int action) {
		this.popup = popup;
		this.action = action;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This triggers killing the dialog!
		popup.unregister();
		
		popup.animating = false;
		
		// Actions 0 and 2 only close the popup, and action 1 also sends message 42 after the
		// dismissal.
		if(action==1) {
			BroadCastServer.handler.sendEmptyMessage(42);
		} 
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
