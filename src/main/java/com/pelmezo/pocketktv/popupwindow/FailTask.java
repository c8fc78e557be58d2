/*
 * Runnable that puts the popup into a failed state after a room update. It shows the failure text,
 * resets the current layout and room, clears and saves the stored room when serverMode is 3, sends
 * handler messages 7, 41 and 51, and marks the popup inactive.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.model.ViewLayout;
import com.pelmezo.pocketktv.services.BroadCastServer;

class FailTask implements Runnable{
	final MessagePopup popup;
	FailTask(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
		popup.messageText.setText("房台更新失败，请重新选择房台！");
		// A null layout stays null; only an existing one is swapped for a fresh ViewLayout.
		if(AppState.currentLayout != null)
			AppState.currentLayout = new ViewLayout();
		AppState.currentRoom = "";
		if(AppState.serverMode == 3){
			AppState.savedRoomId = "";
			AppState.savedRoomName = "";
			RoomOrderHelper.saveConfig(popup.context);
		}
        BroadCastServer.handler.sendEmptyMessage(7);
        BroadCastServer.handler.sendEmptyMessage(41);
        BroadCastServer.handler.sendEmptyMessage(51);
        popup.active = false;
	}
}
