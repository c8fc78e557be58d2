/*
 * Runnable that redoes room setup and then closes the popup. It resets the layout, song flags and
 * stbInfo/stbResponded. It polls with handler messages, restarts the UDP service, reloads standby
 * media and polls again. Finally it sends STB command (1, 0) and schedules the popup's hideTask
 * one second later.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.model.ViewLayout;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.UdpServiceManager;

class RetryTask implements Runnable{
	final MessagePopup popup;
	RetryTask(MessagePopup popup){
		this.popup = popup;
	}
	public void run(){
    	if(AppState.currentLayout != null)
    		AppState.currentLayout = new ViewLayout();
    	RoomOrderHelper.clearSongFlags();
    	AppState.stbInfo = null;
    	AppState.stbResponded = false;
    	
    	// Sends messages 7 and 41 up to five times, 300 ms apart, and stops as soon as
    	// stbResponded turns true. This blocks the running thread for at most 5 × 300 = 1500 ms.
    	int retryCount = 5;
    	while(retryCount > 0){
    		retryCount--;
    		BroadCastServer.handler.sendEmptyMessage(7);
        	BroadCastServer.handler.sendEmptyMessage(41);
        	try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	if(AppState.stbResponded){
        		break;
        	}
    	}
    	
		// Set whether or not the poll above got a response.
		AppState.roomConfigReceived = true;
		
		UdpServiceManager.stopService();
		UdpServiceManager.startService();
      	
    	AppState.stbInfo = null;
    	RoomOrderHelper.loadStandbyMedia();
    	
    	// Cleared again so the second poll waits for a new response rather than the first one.
    	AppState.stbResponded = false;
    	
    	// Same bounded poll as above, but only message 7 is sent.
    	retryCount = 5;
    	while(retryCount > 0){
    		retryCount--;
        	BroadCastServer.handler.sendEmptyMessage(7);
        	try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	if(AppState.stbResponded){
        		break;
        	}
    	}
    	
    	RoomOrderHelper.sendStbCommand(1, 0);
    	
    	// Hides the popup 1000 ms later through the popup's own handler.
    	popup.handler.postDelayed(popup.hideTask, 1000);
	}
}
