/*
 * Listener for the end of the message popup's slide-out animation. It unregisters the popup and
 * clears its hiding flag. In mode 1 it then sends handler message 55, but only once room config
 * has been received.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.BroadCastServer;

class MessageHideListener implements Animation.AnimationListener{
	final MessagePopup popup;
	MessageHideListener(MessagePopup popup){
		this.popup = popup;
	}
	public void onAnimationStart(Animation animation) {
		
	}
	public void onAnimationEnd(Animation animation) {
		popup.unregister();
		popup.hiding = false;
		// Only mode 1 has an extra step; other modes just close.
		switch(popup.mode){
		case 1:
			if(AppState.roomConfigReceived){
				BroadCastServer.handler.sendEmptyMessage(55);
			}
			break;
		}
	}
	public void onAnimationRepeat(Animation animation) {
		
	}
}
