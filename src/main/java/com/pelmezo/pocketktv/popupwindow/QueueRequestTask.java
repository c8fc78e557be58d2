/*
 * Posted by CountdownTask on each retry round; it sends RoomOrderHelper.sendStbCommand(1, 0).
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.order.RoomOrderHelper;

class QueueRequestTask implements Runnable{
	final MessagePopup popup;
	QueueRequestTask(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
		RoomOrderHelper.sendStbCommand(1, 0);
	}
}
