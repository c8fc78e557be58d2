package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.order.RoomOrderHelper;

class StartTask implements Runnable{
	final MessagePopup popup;
	StartTask(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
		RoomOrderHelper.sendStbCommand(1, 0);
	}
}
