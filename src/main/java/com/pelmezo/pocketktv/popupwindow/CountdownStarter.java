/*
 * Runnable that starts a new CountdownTask for its popup, passing 300 to execute.
 */
package com.pelmezo.pocketktv.popupwindow;

class CountdownStarter implements Runnable{
	final MessagePopup popup;
	CountdownStarter(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
		new CountdownTask(popup).execute(300);
	}
}
