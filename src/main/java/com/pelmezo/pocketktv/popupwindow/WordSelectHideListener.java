/*
 * Listener for the end of the word-select popup's slide-out. It unregisters the popup, which
 * dismisses it. It clears the animating flag so slideOut can run again, and sends handler message
 * 42 only when the stored action is 1.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class WordSelectHideListener implements Animation.AnimationListener{
	final WordSelectPopup popup;
	final int action;
	WordSelectHideListener(WordSelectPopup popup, int action){
		this.popup = popup;
		this.action = action;
	}

	public void onAnimationStart(Animation animation) {
		
	}
	public void onAnimationEnd(Animation animation) {
		popup.unregister();
		popup.animating = false;
		if(action == 1)
			BroadCastServer.handler.sendEmptyMessage(42);
	}
	public void onAnimationRepeat(Animation animation) {
		
	}
}
