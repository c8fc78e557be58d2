/*
 * Runnable that saves the room config when serverMode is 3 and then slides the popup's layout out
 * of view.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class HideTask implements Runnable{
	final MessagePopup popup;
	HideTask(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
		if(AppState.serverMode == 3){
			RoomOrderHelper.saveConfig(popup.context);
		}
		
		popup.slideOut(popup.layout);
	}
}
